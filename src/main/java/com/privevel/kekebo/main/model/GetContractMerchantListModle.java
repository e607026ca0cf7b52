/*
 * Holds one page of merchants under contract. Each row of data.rows gives a merchant id, a nested
 * merchantlist with shop name and image, and a boolean check. check is the one settable field,
 * used to keep a selection on the row objects themselves. It reads false for each freshly parsed
 * row unless the response carries it.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of merchants under contract, under data.rows; check is the local selection state.
 */
public class GetContractMerchantListModle {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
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

            private String merchant_id;
            private boolean check;
            private MerchantlistBean merchantlist;

            public String getMerchant_id() {
                return merchant_id;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * Null when the row has no merchantlist key, so reading the shop name needs a check
             * first.
             */
            public MerchantlistBean getMerchantlist() {
                return merchantlist;
            }

            public static class MerchantlistBean {

                private String shopname;
                private String shopimage;

                public String getShopname() {
                    return shopname;
                }

                public String getShopimage() {
                    return shopimage;
                }
            }
        }
    }
}
