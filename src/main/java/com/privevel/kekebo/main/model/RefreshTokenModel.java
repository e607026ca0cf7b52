/*
 * Holds code and a DataBean with a single token string; reading it goes getData then getToken, and
 * getData returns null if no data object was set.
 */
package com.privevel.kekebo.main.model;

/**
 * Token refresh response; data.token replaces the stored token.
 */
public class RefreshTokenModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
