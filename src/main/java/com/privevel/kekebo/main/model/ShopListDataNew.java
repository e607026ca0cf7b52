/*
 * Models a paged live-product response with no code field, so success cannot be checked from this
 * object; each row wraps its product in product_info, read as getProduct_info().getTitle() and so
 * on, which throws NullPointerException if that object is absent.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of live products under data.rows, each with its product under product_info.
 */
public class ShopListDataNew {

    private DataBean data;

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
             * Primitive int, so an absent value reads as 0.
             */
            private int live_status;
            /**
             * Both time values are kept as Strings, so any arithmetic on them needs the caller to
             * parse them first.
             */
            private String product_hour;
            private String millisecond_time;
            private ProductInfoBean product_info;

            public int getLive_status() {
                return live_status;
            }

            public String getProduct_hour() {
                return product_hour;
            }

            public String getMillisecond_time() {
                return millisecond_time;
            }

            public ProductInfoBean getProduct_info() {
                return product_info;
            }

            public static class ProductInfoBean {

                private String title;
                private String image;
                /**
                 * Kept as a String, so it is shown as sent and must be parsed before any price
                 * arithmetic.
                 */
                private String special_price;

                public String getTitle() {
                    return title;
                }

                public String getImage() {
                    return image;
                }

                public String getSpecial_price() {
                    return special_price;
                }
            }
        }
    }
}
