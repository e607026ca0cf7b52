/*
 * Has no code or msg field, unlike the other envelopes, so any status the response carries is not
 * read. DistributorCheckVideoListActivity reads getData().getRows() from it and hands the rows to
 * its adapter.
 */
package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * One page of videos waiting for a distributor's check, under data.rows; createtime is in seconds.
 */
public class DistrbutorCheckVideoModle {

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

            private String title;
            private String image;
            private String play_url;
            /**
             * Review status kept as a string, so it is compared as text.
             */
            private String checkstatus;
            /**
             * A long, so multiplying by 1000 for milliseconds cannot overflow.
             */
            private long createtime;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getPlay_url() {
                return play_url;
            }

            public String getCheckstatus() {
                return checkstatus;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
