package com.privevel.kekebo.main.model;

/**
 * Socket message that mutes a user in a live room; the same shape comes back when a user is muted.
 */
public class ForbiddenWordModel {

    private String type;
    private DataDTO data;

    public ForbiddenWordModel(String type, DataDTO data) {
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

        private String user_id;
        private String live_id;

        public DataDTO(String user_id, String live_id) {
            this.user_id = user_id;
            this.live_id = live_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getLive_id() {
            return live_id;
        }
    }
}
