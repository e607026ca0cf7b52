/*
 * Describes one page of cooperation requests. Each row in data.rows has a string status, a memo,
 * creation and update times and two int flags. It also holds the goods and course discounts for
 * the company, the agent and shop levels one to five, and the company and agent users as nested
 * beans. Every discount is a pair of strings, so showing them all reads fourteen getters per row.
 * The class exposes getters only and has no logic.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of cooperation requests under data.rows, with the discount of every level and both parties.
 */
public class CoomperateListModel {

    /**
     * code and msg sit beside data at the top level; nothing here checks either one.
     */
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

            private String status;
            private String memo;
            private String createtime;
            private String updatetime;
            /**
             * Plain ints; a row without these keys reads 0 for both.
             */
            private int buttonStatus;
            private int iconStatus;
            /**
             * Discounts arrive as strings, so callers must convert them before comparing or
             * summing. A value such as "9.5" stays text here, and a missing one is null.
             */
            private String company_discount_goods;
            private String company_discount_course;
            private String agent_discount_goods;
            private String agent_discount_course;
            /**
             * Shop discounts keep the same goods-then-course order for each level from one to
             * five, matching the count pairs in AgentDownCount.
             */
            private String shopone_discount_goods;
            private String shopone_discount_course;
            private String shoptwo_discount_goods;
            private String shoptwo_discount_course;
            private String shopthree_discount_goods;
            private String shopthree_discount_course;
            private String shopfour_discount_goods;
            private String shopfour_discount_course;
            private String shopfive_discount_goods;
            private String shopfive_discount_course;
            /**
             * The two parties are separate nested types with the same nickname and avatar fields;
             * either is null when the response leaves its key out.
             */
            private CompanyUserBean company_user;
            private AgentUserBean agent_user;

            public String getStatus() {
                return status;
            }

            public String getMemo() {
                return memo;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public int getButtonStatus() {
                return buttonStatus;
            }

            public int getIconStatus() {
                return iconStatus;
            }

            public String getCompany_discount_goods() {
                return company_discount_goods;
            }

            public String getCompany_discount_course() {
                return company_discount_course;
            }

            public String getAgent_discount_goods() {
                return agent_discount_goods;
            }

            public String getAgent_discount_course() {
                return agent_discount_course;
            }

            public String getShopone_discount_goods() {
                return shopone_discount_goods;
            }

            public String getShopone_discount_course() {
                return shopone_discount_course;
            }

            public String getShoptwo_discount_goods() {
                return shoptwo_discount_goods;
            }

            public String getShoptwo_discount_course() {
                return shoptwo_discount_course;
            }

            public String getShopthree_discount_goods() {
                return shopthree_discount_goods;
            }

            public String getShopthree_discount_course() {
                return shopthree_discount_course;
            }

            public String getShopfour_discount_goods() {
                return shopfour_discount_goods;
            }

            public String getShopfour_discount_course() {
                return shopfour_discount_course;
            }

            public String getShopfive_discount_goods() {
                return shopfive_discount_goods;
            }

            public String getShopfive_discount_course() {
                return shopfive_discount_course;
            }

            public CompanyUserBean getCompany_user() {
                return company_user;
            }

            public AgentUserBean getAgent_user() {
                return agent_user;
            }

            /**
             * Nickname and avatar of the company party; it has only getters, so it is read-only
             * once filled.
             */
            public static class CompanyUserBean {

                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            /**
             * Same shape as CompanyUserBean, kept as its own type for the agent_user key.
             */
            public static class AgentUserBean {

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
