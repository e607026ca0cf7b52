/*
 * A result code plus a DataBean describing a video author: follow state, counts, shop totals, and
 * two nested beans. One holds the shop name; the other holds the user's nickname, avatar and
 * service phone. All values are read through getters only.
 */
package com.privevel.kekebo.login.model;

/**
 * A video author's page under data: counts, shop and profile.
 */
public class VideoUserInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        private int shop_id;
        /**
         * isFollow is an int and topStatus a String; neither is converted to a boolean here.
         */
        private int isFollow;
        private String topStatus;
        /**
         * countFans is an int while countFollow and countClick are Strings, so the three counts
         * can't be combined without parsing.
         */
        private int countFans;
        private String countFollow;
        private String countClick;
        private int shop_goods_count;
        private int shop_course_count;
        /**
         * shop and user are null when the response omits them, independent of shop_id, a plain int
         * that reads 0 when absent.
         */
        private ShopBean shop;
        private UserBean user;

        public String getUid() {
            return uid;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public String getTopStatus() {
            return topStatus;
        }

        public int getCountFans() {
            return countFans;
        }

        public String getCountFollow() {
            return countFollow;
        }

        public String getCountClick() {
            return countClick;
        }

        public int getShop_goods_count() {
            return shop_goods_count;
        }

        public int getShop_course_count() {
            return shop_course_count;
        }

        public ShopBean getShop() {
            return shop;
        }

        public UserBean getUser() {
            return user;
        }

        public static class ShopBean {

            private String shopname;

            public String getShopname() {
                return shopname;
            }
        }

        public static class UserBean {

            private String nickname;
            private String avatar;
            private String service_phone;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getService_phone() {
                return service_phone;
            }
        }
    }
}
