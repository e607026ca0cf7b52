/*
 * Holds code and data.total; the total is a string, so using it as a count needs parsing, which
 * throws on null or non-numeric text.
 */
package com.privevel.kekebo.main.model;

/**
 * Number of active merchants under data.total.
 */
public class MerchantActiveNum {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String total;

        public String getTotal() {
            return total;
        }
    }
}
