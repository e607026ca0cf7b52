package com.privevel.kekebo.login.model;

/**
 * Result of entering a live room: the viewing log id, the access id and the like count under data.
 */
public class EnterExitLiveModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String lookLogId;
        private String accessId;
        private String likeCount;

        public String getLookLogId() {
            return lookLogId;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getLikeCount() {
            return likeCount;
        }
    }
}
