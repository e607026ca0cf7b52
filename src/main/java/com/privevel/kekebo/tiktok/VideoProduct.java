/*
 * Holds a response whose data carries one product's id, type, name, image and special price, all
 * as strings. The class has only getters, so code outside it cannot change the values.
 */
package com.privevel.kekebo.tiktok;

/**
 * The product linked to a video, under data.
 */
public class VideoProduct {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String product_id;
        private String product_type;
        private String name;
        private String image;
        /**
         * The price is a string, so any arithmetic on it needs parsing first.
         */
        private String special_price;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_type() {
            return product_type;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSpecial_price() {
            return special_price;
        }
    }
}
