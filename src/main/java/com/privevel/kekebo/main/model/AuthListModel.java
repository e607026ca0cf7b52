/*
 * Describes one page of authorisation requests. Each row in data.rows carries the requesting
 * user's id, a status, a memo, timestamps and two int flags, plus two nested users: the sender
 * under user and the receiver under touser. UserBean and TouserBean have the same shape but stay
 * separate types, one for each key. All fields are read-only here, so a row reflects only what the
 * server sent.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of authorisation requests under data.rows, each with the requesting user and the target user.
 */
public class AuthListModel {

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

            /**
             * Only reflection can fill these private fields, since nothing here assigns them, so
             * their names, odd spellings included, follow the response keys.
             */
            private String form_user_id;
            private String status;
            private String memo;
            private String createtime;
            private String updatetime;
            /**
             * buttonStatus and iconStatus are ints while status is a string; the two flags are
             * read as numbers with no conversion.
             */
            private int buttonStatus;
            private int iconStatus;
            private UserBean user;
            private TouserBean touser;

            public String getForm_user_id() {
                return form_user_id;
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

            public String getUpdatetime() {
                return updatetime;
            }

            public int getButtonStatus() {
                return buttonStatus;
            }

            public int getIconStatus() {
                return iconStatus;
            }

            public UserBean getUser() {
                return user;
            }

            public TouserBean getTouser() {
                return touser;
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

            public static class TouserBean {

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
