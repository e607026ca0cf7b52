/*
 * Holds code, msg and a DataBean with two int discounts, the contract's own and the parent's;
 * unlike the string discounts in MerchantSignPrice they need no parsing, and each stays 0 if
 * nothing sets it.
 */
package com.privevel.kekebo.main.model;

/**
 * The contract discount and the parent's discount under data.
 */
public class QueryContractDiscountModle {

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

        private int discount;
        private int parentdiscount;

        public int getDiscount() {
            return discount;
        }

        public int getParentdiscount() {
            return parentdiscount;
        }
    }
}
