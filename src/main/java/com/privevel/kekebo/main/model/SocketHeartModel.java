package com.privevel.kekebo.main.model;

/**
 * Socket heartbeat: a type and the user under data.
 */
public class SocketHeartModel {

    private String type;
    private DataDTO data;

    public SocketHeartModel(String type, DataDTO data) {
        this.type = type;
        this.data = data;
    }

    public static class DataDTO {

        private String user_id;

        public DataDTO(String user_id) {
            this.user_id = user_id;
        }
    }
}
