/*
 * Models a paged product response read as getData().getRows(); only select has a setter, so the
 * other fields are filled by something that writes the private fields directly, and a missing data
 * or rows reaches the caller as null.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of products under data.rows; select is the local selection state.
 */
public class ShopListData {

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

            private String id;
            private String title;
            private String image;
            /**
             * Starts false unless the filler sets it, and afterwards changes only through
             * setSelect, so the selection lives on this row object.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
