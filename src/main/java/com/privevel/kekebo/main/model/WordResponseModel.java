package com.privevel.kekebo.main.model;

/**
 * Socket message with the comma-separated sensitive words under data.value.
 */
public class WordResponseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
