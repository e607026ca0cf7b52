/*
 * A result code plus a DataBean with the user's id, group, nickname, gender, money, recommend
 * value and check status, readable only through getters.
 */
package com.privevel.kekebo.login.model;

/**
 * The logged-in user's profile under data.
 */
public class UserEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        /**
         * group_id is a String here, while the registration record holds it as an int.
         */
        private String group_id;
        private String nickname;
        private int gender;
        /**
         * money is kept as a String, so any arithmetic needs parsing first.
         */
        private String money;
        private String recommend;
        private int livecheckstatus;

        public String getId() {
            return id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public String getMoney() {
            return money;
        }

        public String getRecommend() {
            return recommend;
        }

        public int getLivecheckstatus() {
            return livecheckstatus;
        }
    }
}
