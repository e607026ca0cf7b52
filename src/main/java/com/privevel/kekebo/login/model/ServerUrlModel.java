package com.privevel.kekebo.login.model;

/**
 * Server list response; data carries the API address to use.
 */
public class ServerUrlModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String api_url;

        public String getApi_url() {
            return api_url;
        }
    }
}
