/*
 * Holds code and a DataBean whose rows list the gifts, each with an id, name, image address and
 * price.
 */
package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * The gifts that can be sent in a live room, under data.rows.
 */
public class GiftModelFromServer {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * A string, as is giftId in GiftCustomMsg, so it can be copied across unchanged.
             */
            private String id;
            private String name;
            private String image;
            /**
             * Text as received; it must be parsed before any arithmetic.
             */
            private String price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
