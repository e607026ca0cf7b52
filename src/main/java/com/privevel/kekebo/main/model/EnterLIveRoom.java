/*
 * Builds the outgoing socket message for joining a live room. The caller fills a DataDTO through
 * its setters, then passes it with a type string to the constructor. The inner object has no
 * getters, so only reflection, such as a JSON serialiser, can read its fields back out.
 */
package com.privevel.kekebo.main.model;

/**
 * Socket message sent when entering a live room: a type and the user under data.
 */
public class EnterLIveRoom {

    private String type;
    private DataDTO data;

    public EnterLIveRoom(String type, DataDTO data) {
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
        private String nickname;
        private String avatar;

        public DataDTO() {
        }

        public void setLive_id(String live_id) {
            this.live_id = live_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
