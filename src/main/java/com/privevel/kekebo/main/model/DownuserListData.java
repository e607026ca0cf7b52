/*
 * Carries one page of downline users under data.rows, each with a uid, nickname, avatar and a
 * sub-user count as a string. select is a local flag with a setter; a parsed row has it false
 * unless the response sends the key. This lets a list track ticked rows on the same objects it
 * displays.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of downline users under data.rows; select is the local check state of the list.
 */
public class DownuserListData {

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

            private String uid;
            private String nickname;
            private String avatar;
            /**
             * The count arrives as a string; parse it before any arithmetic.
             */
            private String sonUserCount;
            private boolean select;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSonUserCount() {
                return sonUserCount;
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
