/*
 * Built from a type and a DataDTO; the DataDTO starts empty and gets its live and user ids through
 * setters, so either id stays null if its setter is never called.
 */
package com.privevel.kekebo.main.model;

/**
 * Socket message that asks for the sensitive words of a live room.
 */
public class WrodSensitiveModel {

    private String type;
    private DataDTO data;

    public WrodSensitiveModel(String type, DataDTO data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String live_id;
        private String user_id;

        public DataDTO() {
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
