/*
 * Holds one page of fans. Each row in data.rows gives the fan's user id, a nested user with
 * nickname and avatar, and an int isFollow. isFollow alone has a setter, so a screen can change a
 * row's follow state in place without reloading the page.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of fans under data.rows.
 */
public class FansListModel {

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

            private String user_id;
            /**
             * Stored as an int, not a boolean; a missing key yields 0.
             */
            private int isFollow;
            private UserBean user;

            public String getUser_id() {
                return user_id;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {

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
