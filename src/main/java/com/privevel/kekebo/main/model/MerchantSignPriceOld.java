/*
 * Holds code, msg and a DataBean with price and count; both are strings rather than numbers, and
 * nothing here checks their format.
 */
package com.privevel.kekebo.main.model;

/**
 * The signing price and count under data.
 */
public class MerchantSignPriceOld {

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

        private String price;
        private String count;

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }
    }
}
