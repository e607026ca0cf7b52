/*
 * Holds code and a DataBean with the advertisement bio and images, both as plain strings; the
 * images come in one string field rather than a list, so any splitting is left to the caller.
 */
package com.privevel.kekebo.main.model;

/**
 * A user's advertisement text and images under data.
 */
public class GetUserInfoModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String advertisement_bio;
        private String advertisement_images;

        public String getAdvertisement_bio() {
            return advertisement_bio;
        }

        public String getAdvertisement_images() {
            return advertisement_images;
        }
    }
}
