/*
 * Models a paged shop list: code and msg describe the call, and each row under getData().getRows()
 * holds the shop's identity, its display values, goods and course counts, two contract fields, and
 * nested category and user objects holding just a name and an avatar. Nested objects may be null,
 * so getCategory().getName() and getUser().getAvatar() need a null check first.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of shops under data.rows, with their category, owner and contract status.
 */
public class TeacherForShopModle {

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

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            /**
             * id and user_id are Strings while shop_id is an int, so they compare differently:
             * equals for the first two and == for shop_id, which reads 0 when absent.
             */
            private String id;
            private String user_id;
            private int shop_id;
            private String name;
            private String shopname;
            private String shopimage;
            /**
             * distance and personNum are Strings shown as sent; parse them before sorting or
             * comparing by value.
             */
            private String distance;
            private String personNum;
            /**
             * Counts are ints that read 0 when absent, so a missing count looks the same as a shop
             * with none.
             */
            private int shop_goods_count;
            private int shop_course_count;
            /**
             * Both contract fields are Strings compared as text; their values come from the
             * response.
             */
            private String contract_status;
            private String contract_checkstatus;
            private CategoryBean category;
            private UserBean user;

            public String getId() {
                return id;
            }

            public String getUser_id() {
                return user_id;
            }

            public int getShop_id() {
                return shop_id;
            }

            public String getName() {
                return name;
            }

            public String getShopname() {
                return shopname;
            }

            public String getShopimage() {
                return shopimage;
            }

            public String getDistance() {
                return distance;
            }

            public String getPersonNum() {
                return personNum;
            }

            public int getShop_goods_count() {
                return shop_goods_count;
            }

            public int getShop_course_count() {
                return shop_course_count;
            }

            public String getContract_status() {
                return contract_status;
            }

            public String getContract_checkstatus() {
                return contract_checkstatus;
            }

            public CategoryBean getCategory() {
                return category;
            }

            public UserBean getUser() {
                return user;
            }

            public static class CategoryBean {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class UserBean {

                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
