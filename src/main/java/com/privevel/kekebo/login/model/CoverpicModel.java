package com.privevel.kekebo.login.model;

/**
 * The address of an uploaded cover picture under data.url.
 */
public class CoverpicModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
