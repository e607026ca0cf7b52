/*
 * Models a paged signing-application response: code and msg describe the call, and each row under
 * getData().getRows() joins the application's own values with four nested objects for the active
 * party, the passive party, the merchant's shop and the live room. Each nested object is a
 * separate field that may be null, so reads such as getActive().getNickname() or
 * getLivelist().getTitle() need a null check when a row lacks it. Active and passive hold the same
 * two fields but are separate classes, so one cannot be passed where the other is expected.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of signing applications under data.rows, with both parties, the shop and the live room.
 */
public class SignApplyModel {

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
             * All ids are Strings even where they look numeric, so compare them with equals rather
             * than ==.
             */
            private String id;
            private String merchant_id;
            private String active_id;
            private String passive_id;
            /**
             * status is a String, so checks against it compare text with equals.
             */
            private String status;
            /**
             * payer is the only int among the row's own values, so it reads 0 when absent, unlike
             * the String fields, which read null.
             */
            private int payer;
            /**
             * Price, amount, day count and the three discounts are Strings; parse them before
             * arithmetic, for example Double.parseDouble on amount, and expect
             * NumberFormatException on a blank or non-numeric value.
             */
            private String price;
            private String amount;
            private String daycount;
            private String discount;
            private String shopdiscount;
            private String carriersdiscount;
            private String createtime;
            private ActiveBean active;
            private PassiveBean passive;
            private MerchantlistBean merchantlist;
            private LivelistBean livelist;

            public String getId() {
                return id;
            }

            public String getMerchant_id() {
                return merchant_id;
            }

            public String getActive_id() {
                return active_id;
            }

            public String getPassive_id() {
                return passive_id;
            }

            public String getStatus() {
                return status;
            }

            public int getPayer() {
                return payer;
            }

            public String getPrice() {
                return price;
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

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            public static class PassiveBean {

                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            public static class MerchantlistBean {

                private String shopname;

                public String getShopname() {
                    return shopname;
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
