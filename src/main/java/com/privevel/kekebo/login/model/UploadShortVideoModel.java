package com.privevel.kekebo.login.model;

/**
 * Result of uploading a short video: error is 0 on success and msg holds the video's id and addresses.
 */
public class UploadShortVideoModel {

    private int error;
    private MsgBean msg;

    public int getError() {
        return error;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {

        private String video_id;
        private String url;
        private String pic;

        public String getVideo_id() {
            return video_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPic() {
            return pic;
        }
    }
}
