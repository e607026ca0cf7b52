package com.privevel.websocketim.bean;

/**
 * One chat message; createtime is in seconds, picpath is set for pictures and duration for voice.
 */
public class MessageBean {

    private String from_uid;
    private String from_avatar;
    private String msg;
    private String picpath;
    private String duration;
    private String createtime;
    private String type;

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getDuration() {
        return duration;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getType() {
        return type;
    }
}
