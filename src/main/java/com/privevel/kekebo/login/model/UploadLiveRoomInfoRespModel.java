package com.privevel.kekebo.login.model;

/**
 * Result of saving a live room's details, with its id under data.
 */
public class UploadLiveRoomInfoRespModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
