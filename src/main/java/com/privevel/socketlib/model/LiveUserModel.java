package com.privevel.socketlib.model;

/**
 * Socket message that binds the user to the live room connection: a type and the user under data.
 */
public class LiveUserModel {

    private String type;
    private DataDTO data;

    public LiveUserModel(String type, DataDTO data) {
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
