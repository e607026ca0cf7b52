/*
 * Models a paged signing response shaped like SignApplyModel but with its own row type: rows carry
 * no id, price or payer, and add memo, updatetime, expiretime and two int display flags, while the
 * nested parties also carry mobile and the merchant also carries agent_name. Rows are read as
 * getData().getRows(), and code and msg describe the call. Each nested object may be null, so
 * chained reads such as getMerchantlist().getAgent_name() need a null check first.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of signings under data.rows, with both parties, the shop and the live room.
 */
public class SignListModel {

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
             * This row type has no id field of its own; the three ids it does hold are Strings, so
             * compare them with equals.
             */
            private String active_id;
            private String merchant_id;
            private String passive_id;
            private String status;
            private String memo;
            /**
             * Amount, day count and discounts are Strings and need parsing before arithmetic; a
             * blank value makes Integer.parseInt or Double.parseDouble throw
             * NumberFormatException.
             */
            private String amount;
            private String daycount;
            private String discount;
            private String shopdiscount;
            private String carriersdiscount;
            /**
             * The three timestamps are Strings in whatever format the response uses, so ordering
             * them as text is only right if that format sorts lexically.
             */
            private String createtime;
            private String updatetime;
            private String expiretime;
            /**
             * Primitive ints, so an absent flag reads as 0 rather than null; the meaning of each
             * value is not encoded in this class.
             */
            private int buttonStatus;
            private int iconStatus;
            private ActiveBean active;
            private PassiveBean passive;
            private MerchantlistBean merchantlist;
            private LivelistBean livelist;

            public String getActive_id() {
                return active_id;
            }

            public String getMerchant_id() {
                return merchant_id;
            }

            public String getPassive_id() {
                return passive_id;
            }

            public String getStatus() {
                return status;
            }

            public String getMemo() {
                return memo;
            }

            public String getAmount() {
                return amount;
            }

            public String getDaycount() {
                return daycount;
            }

            public String getDiscount() {
                return discount;
            }

            public String getShopdiscount() {
                return shopdiscount;
            }

            public String getCarriersdiscount() {
                return carriersdiscount;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public String getExpiretime() {
                return expiretime;
            }

            public int getButtonStatus() {
                return buttonStatus;
            }

            public int getIconStatus() {
                return iconStatus;
            }

            public ActiveBean getActive() {
                return active;
            }

            public PassiveBean getPassive() {
                return passive;
            }

            public MerchantlistBean getMerchantlist() {
                return merchantlist;
            }

            public LivelistBean getLivelist() {
                return livelist;
            }

            public static class ActiveBean {

                private String nickname;
                private String avatar;
                /**
                 * mobile exists here and on PassiveBean but not on SignApplyModel's party types,
                 * so code moving between the two models cannot rely on it.
                 */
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

            public static class PassiveBean {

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

            public static class MerchantlistBean {

                private String shopname;
                /**
                 * agent_name sits beside shopname on the merchant object, and either reads null
                 * when absent.
                 */
                private String agent_name;

                public String getShopname() {
                    return shopname;
                }

                public String getAgent_name() {
                    return agent_name;
                }
            }

            public static class LivelistBean {

                private String title;

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
