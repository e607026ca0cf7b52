/*
 * Holds a status code and, under data, paired counts for five levels, one to five, each with a
 * shop count and a user count. The counts arrive as strings, so callers must parse them before
 * doing arithmetic, and a missing key leaves its getter returning null.
 */
package com.privevel.kekebo.main.model;

/**
 * Response with the shop and user counts of each agent level under data.
 */
public class AgentDownCount {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Fields come in pairs per level. No setter or constructor assigns them, so only
         * reflection fills them and each name must match its response key.
         */
        private String shoponeCount;
        private String shoponeUserCount;
        private String shoptwoCount;
        private String shoptwoUserCount;
        private String shopthreeCount;
        private String shopthreeUserCount;
        private String shopfourCount;
        private String shopfourUserCount;
        private String shopfiveCount;
        private String shopfiveUserCount;

        public String getShoponeCount() {
            return shoponeCount;
        }

        public String getShoponeUserCount() {
            return shoponeUserCount;
        }

        public String getShoptwoCount() {
            return shoptwoCount;
        }

        public String getShoptwoUserCount() {
            return shoptwoUserCount;
        }

        public String getShopthreeCount() {
            return shopthreeCount;
        }

        public String getShopthreeUserCount() {
            return shopthreeUserCount;
        }

        public String getShopfourCount() {
            return shopfourCount;
        }

        public String getShopfourUserCount() {
            return shopfourUserCount;
        }

        public String getShopfiveCount() {
            return shopfiveCount;
        }

        public String getShopfiveUserCount() {
            return shopfiveUserCount;
        }
    }
}
