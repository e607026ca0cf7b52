/*
 * Holds code, msg and a paged list under data.rows; each row has an int id, four discount strings,
 * createtime and updatetime as text, and a nested CompanyUserDTO with nickname and avatar. The
 * four discounts pair up as my and son, each with a goods and a course value, so one row gives
 * both sides of a cooperation for both kinds of item.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of shop cooperations under data.rows, with both sides' discounts.
 */
public class ShopCoperateList {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<RowsDTO> rows;

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {

            private int id;
            /**
             * All four discounts are strings, so computing with them needs parsing first, and
             * parsing null or non-numeric text throws.
             */
            private String my_discount_goods;
            private String my_discount_course;
            private String son_discount_goods;
            private String son_discount_course;
            private String createtime;
            private String updatetime;
            /**
             * company_user is null when nothing set it, so reading the nickname or avatar through
             * getCompany_user needs a null check.
             */
            private CompanyUserDTO company_user;

            public int getId() {
                return id;
            }

            public String getMy_discount_goods() {
                return my_discount_goods;
            }

            public String getMy_discount_course() {
                return my_discount_course;
            }

            public String getSon_discount_goods() {
                return son_discount_goods;
            }

            public String getSon_discount_course() {
                return son_discount_course;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public CompanyUserDTO getCompany_user() {
                return company_user;
            }

            public static class CompanyUserDTO {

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
}
