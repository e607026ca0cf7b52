/*
 * Holds code and a DataBean with a room's id, title and image, all strings with getters only; the
 * id is text rather than a number.
 */
package com.privevel.kekebo.main.model;

/**
 * A live room's id, title and cover image under data.
 */
public class LiveInfo {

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
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}
