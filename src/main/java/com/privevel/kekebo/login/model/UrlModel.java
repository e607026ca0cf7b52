/*
 * A result code plus a DataBean of six independent String addresses, all read through getters with
 * no setters.
 */
package com.privevel.kekebo.login.model;

/**
 * Addresses of the web pages shown in the main tabs, under data.
 */
public class UrlModel {

    private int code;
    /**
     * Null when the response has no data object, in which case none of the addresses can be read.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each address stays null when its key is absent; no default or validation is applied.
         */
        private String wode;
        private String yiliaotoutiao;
        private String zhengshubanli;
        private String mobileshopzsjs;
        private String mobileshopzsyx;
        private String mobileshopdsp;

        public String getWode() {
            return wode;
        }

        public String getYiliaotoutiao() {
            return yiliaotoutiao;
        }

        public String getZhengshubanli() {
            return zhengshubanli;
        }

        public String getMobileshopzsjs() {
            return mobileshopzsjs;
        }

        public String getMobileshopzsyx() {
            return mobileshopzsyx;
        }

        public String getMobileshopdsp() {
            return mobileshopdsp;
        }
    }
}
