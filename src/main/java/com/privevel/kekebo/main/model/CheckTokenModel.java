package com.privevel.kekebo.main.model;

/**
 * Token check response; data.expires_in is the number of seconds the token has left.
 */
public class CheckTokenModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int expires_in;

        public int getExpires_in() {
            return expires_in;
        }
    }
}
