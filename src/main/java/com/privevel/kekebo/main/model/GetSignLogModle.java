/*
 * Holds a paged signing log: data holds a rows list, and each RowsBean carries the entry's type
 * both as a string (type) and as an int (typer), plus status, memo and a createtime kept as text.
 * Unlike most of the other responses, no code or msg is kept at the top level.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of signing log entries under data.rows.
 */
public class GetSignLogModle {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String type;
            private int typer;
            private String status;
            private String memo;
            private String createtime;

            public String getType() {
                return type;
            }

            public int getTyper() {
                return typer;
            }

            public String getStatus() {
                return status;
            }

            public String getMemo() {
                return memo;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
