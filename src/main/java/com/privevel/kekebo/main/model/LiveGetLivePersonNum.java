package com.privevel.kekebo.main.model;

/**
 * Number of viewers of a live room under data.
 */
public class LiveGetLivePersonNum {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int viewer_count;

        public int getViewer_count() {
            return viewer_count;
        }
    }
}
