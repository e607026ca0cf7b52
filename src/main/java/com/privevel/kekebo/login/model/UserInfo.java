/*
 * A result code plus a DataBean whose id and nickname are both Strings, null when absent, read
 * through getters only.
 */
package com.privevel.kekebo.login.model;

/**
 * A user's id and nickname under data.
 */
public class UserInfo {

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
        private String nickname;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
