/*
 * Holds code, msg and a DataBean whose money and points are both strings.
 */
package com.privevel.kekebo.login.model;

/**
 * Response envelope whose data carries an amount of money and points.
 */
public class BaseModleThree {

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

    public static class DataBean {

        /**
         * Both values stay text as received, so callers parse them before any arithmetic.
         */
        private String money;
        private String points;

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }
    }
}
