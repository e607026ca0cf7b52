/*
 * Holds code and a DataDTO describing one product: id, type, name, image and special_price as
 * strings, and endtime as a long. Because endtime is in milliseconds it compares directly with
 * System.currentTimeMillis(); for example, an endtime 30000 greater than now leaves 30 seconds.
 */
package com.privevel.kekebo.main.model;

/**
 * The product shown to the audience of a live room, under data; endtime is in milliseconds.
 */
public class LiveShopAudientModle {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String product_id;
        private String product_type;
        private String name;
        private String image;
        private String special_price;
        private long endtime;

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

        public long getEndtime() {
            return endtime;
        }
    }
}
