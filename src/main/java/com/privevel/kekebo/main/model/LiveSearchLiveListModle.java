/*
 * Holds code and a flat list of DataBean, one per live room found; unlike the paged models, data
 * here is the list itself with no rows wrapper. Each room carries its ids, title, image, type,
 * distance, time and viewer count as strings, two int flags, three contract fields and
 * user_c_id_text, plus a nested TelecameraBean and UserBean.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * Live rooms found by a search, as a list under data.
 */
public class LiveSearchLiveListModle {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String user_id;
        private String shop_id;
        private String title;
        private String image;
        private String type;
        private String distance;
        private String createtime;
        /**
         * personnum is the viewer count kept as text; to use it as a number it must be parsed, and
         * parsing null or non-numeric text throws.
         */
        private String personnum;
        /**
         * ispassword and is_telecamera are ints while the contract fields are strings, so the
         * flags are compared as numbers and the contract fields by string content.
         */
        private int ispassword;
        private int is_telecamera;
        private String contract_auth;
        private String contract_status;
        private String contract_checkstatus;
        private String user_c_id_text;
        /**
         * telecamera holds only a play address and user holds nickname, avatar and mobile; either
         * reference stays null when nothing set it, so reading through them needs a null check.
         */
        private TelecameraBean telecamera;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getDistance() {
            return distance;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPersonnum() {
            return personnum;
        }

        public int getIspassword() {
            return ispassword;
        }

        public int getIs_telecamera() {
            return is_telecamera;
        }

        public String getContract_auth() {
            return contract_auth;
        }

        public String getContract_status() {
            return contract_status;
        }

        public String getContract_checkstatus() {
            return contract_checkstatus;
        }

        public String getUser_c_id_text() {
            return user_c_id_text;
        }

        public TelecameraBean getTelecamera() {
            return telecamera;
        }

        public UserBean getUser() {
            return user;
        }

        public static class TelecameraBean {

            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }
        }

        public static class UserBean {

            private String nickname;
            private String avatar;
            private String mobile;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
