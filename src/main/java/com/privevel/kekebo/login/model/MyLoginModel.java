/*
 * Holds the login envelope of code, msg and a DataBean with the account's ids, permission values,
 * merchant bindings and session token. Every member is read through getters only, so values change
 * only when a new response is parsed. Most ids come as ints, while binding_merchant_id and
 * binding_merchant_ids stay strings as received.
 */
package com.privevel.kekebo.login.model;

/**
 * Login response (password or SMS code): the user record, its role ids and the issued token under data.
 */
public class MyLoginModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The logged-in user. Keys are the server's snake_case names; checkstatus is 1 once an operator
     * account is approved. The times are seconds.
     */
    public static class DataBean {

        private int id;
        private int user_id;
        private int group_id;
        private String username;
        private String nickname;
        private String mobile;
        private String avatar;
        private int score;
        /**
         * A String inside DataBean, separate from the envelope's int code.
         */
        private String code;
        private int merchant_id;
        private int company_id;
        private int shop_id;
        private int agent_id;
        private int live_id;
        /**
         * live_auth, upload_auth and shop_auth are plain ints; this class does not interpret them.
         */
        private int live_auth;
        private int upload_auth;
        private int shop_auth;
        private String binding_merchant_id;
        /**
         * One string even in its plural form, not a list; any splitting is left to the caller.
         */
        private String binding_merchant_ids;
        private int onlinestatus;
        private int checkstatus;
        private String token;
        /**
         * An int of seconds; convert with createtime * 1000L, since as an int product any value
         * above 2,147,483 overflows.
         */
        private int createtime;
        private int expiretime;
        /**
         * Kept next to expiretime; neither value is checked in this class.
         */
        private int expires_in;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getScore() {
            return score;
        }

        public String getCode() {
            return code;
        }

        public int getMerchant_id() {
            return merchant_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getAgent_id() {
            return agent_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public int getLive_auth() {
            return live_auth;
        }

        public int getUpload_auth() {
            return upload_auth;
        }

        public int getShop_auth() {
            return shop_auth;
        }

        public String getBinding_merchant_id() {
            return binding_merchant_id;
        }

        public String getBinding_merchant_ids() {
            return binding_merchant_ids;
        }

        public int getOnlinestatus() {
            return onlinestatus;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public String getToken() {
            return token;
        }

        public int getCreatetime() {
            return createtime;
        }

        public int getExpiretime() {
            return expiretime;
        }

        public int getExpires_in() {
            return expires_in;
        }
    }
}
