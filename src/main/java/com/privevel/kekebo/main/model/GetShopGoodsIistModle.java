package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of a shop's goods; only the number of rows is read.
 */
public class GetShopGoodsIistModle {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<Object> rows;

        public List<Object> getRows() {
            return rows;
        }
    }
}
