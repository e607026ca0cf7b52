/*
 * Holds code and an unread count under data; the count is a String, so a badge needing a number
 * must parse it, and data may be null.
 */
package com.privevel.kekebo.main.model;

/**
 * Number of unread system notices under data.
 */
public class SystemNoticeModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String noReadCount;

        public String getNoReadCount() {
            return noReadCount;
        }
    }
}
