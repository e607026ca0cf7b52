/*
 * Carries the same id, title and image as LiveInfo, plus content, money and access_id. money is
 * kept as a string, so any arithmetic needs parsing first, while access_id is an int that stays 0
 * if nothing sets it.
 */
package com.privevel.kekebo.main.model;

/**
 * A live room's details under data, as shown when the room is opened again.
 */
public class LiveInfoNew {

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
        private String title;
        private String content;
        private String image;
        private String money;
        private int access_id;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getMoney() {
            return money;
        }

        public int getAccess_id() {
            return access_id;
        }
    }
}
