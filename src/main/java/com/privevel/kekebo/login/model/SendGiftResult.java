package com.privevel.kekebo.login.model;

/**
 * Result of sending a gift, with the sender's remaining virtual money under data.
 */
public class SendGiftResult {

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

        private String userVirtualMoney;

        public String getUserVirtualMoney() {
            return userVirtualMoney;
        }
    }
}
