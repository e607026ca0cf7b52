/*
 * Holds one page of child shops: a status code, a message and data.rows. Each row gives the shop's
 * id, name, shop name, image, city and agent name as strings, and a contract status as an int. The
 * class has getters only, so a row keeps whatever the server sent.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of child shops under data.rows, with their contract status.
 */
public class ChildShopListModle {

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

            private String id;
            private String name;
            private String shopname;
            private String shopimage;
            private String city;
            private String agent_name;
            /**
             * The only numeric field of a row; a missing key leaves it at 0, which can't be told
             * apart from a sent 0.
             */
            private int contract_status;

            public String getId() {
                return id;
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

            public String getCity() {
                return city;
            }

            public String getAgent_name() {
                return agent_name;
            }

            public int getContract_status() {
                return contract_status;
            }
        }
    }
}
