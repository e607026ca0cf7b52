/*
 * Holds code and a DataBean with likeNum kept as a string, so a caller parses it before adding to
 * it.
 */
package com.privevel.kekebo.login.model;

/**
 * A video's like count under data.likeNum.
 */
public class LickCountModelnew {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String likeNum;

        public String getLikeNum() {
            return likeNum;
        }
    }
}
