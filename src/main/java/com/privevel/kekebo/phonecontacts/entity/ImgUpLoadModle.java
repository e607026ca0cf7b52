package com.privevel.kekebo.phonecontacts.entity;

/**
 * Upload response: url is the stored file's path on the server, fullurl the same with the host.
 */
public class ImgUpLoadModle {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String fullurl;

        public String getUrl() {
            return url;
        }

        public String getFullurl() {
            return fullurl;
        }
    }
}
