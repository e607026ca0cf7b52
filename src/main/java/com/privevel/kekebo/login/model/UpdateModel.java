package com.privevel.kekebo.login.model;

/**
 * Latest app version response: version name, release notes, download path and whether the update
 * is forced (enforce != 0).
 */
public class UpdateModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String newversion;
        private String content;
        private String downloadurl;
        private int enforce;

        public String getNewversion() {
            return newversion;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getEnforce() {
            return enforce;
        }
    }
}
