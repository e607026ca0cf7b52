/*
 * Holds code, msg and a DataBean with two discounts, one for goods and one for courses. Both
 * discounts are strings, so comparing or computing with them needs parsing to a number first.
 */
package com.privevel.kekebo.main.model;

/**
 * The platform's goods and course discounts under data.
 */
public class MerchantSignPrice {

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

        private String platform_discount_goods;
        private String platform_discount_course;

        public String getPlatform_discount_goods() {
            return platform_discount_goods;
        }

        public String getPlatform_discount_course() {
            return platform_discount_course;
        }
    }
}
