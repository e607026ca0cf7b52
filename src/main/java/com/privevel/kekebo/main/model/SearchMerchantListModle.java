/*
 * Holds code and a flat list of DataBean, one per merchant found, each with id, merchant_id, an
 * int instatus and a nested UserBean with nickname and avatar. instatus is the only field with a
 * setter, so a row's status can change in place without a new request, while every other field
 * keeps what it held when the object was built.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * Merchants found by a search, as a list under data; instatus is updated locally after an invitation.
 */
public class SearchMerchantListModle {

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
        private String merchant_id;
        private int instatus;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public int getInstatus() {
            return instatus;
        }

        public void setInstatus(int instatus) {
            this.instatus = instatus;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String nickname;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
