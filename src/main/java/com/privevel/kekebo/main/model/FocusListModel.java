/*
 * Mirrors FansListModel for the users being followed. Each row in data.rows gives the followed
 * user's id under follower_id, their nickname and avatar under follower, and an int isFollow. As
 * in the fans list, isFollow is the only mutable field, so a list can change one row's state in
 * place.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of followed users under data.rows.
 */
public class FocusListModel {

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
             * Here the id and nested keys are named for the follower, while the fans list uses
             * user_id and user, so the two models cannot share one row type.
             */
            private String follower_id;
            private int isFollow;
            private FollowerBean follower;

            public String getFollower_id() {
                return follower_id;
            }

            public int getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public FollowerBean getFollower() {
                return follower;
            }

            public static class FollowerBean {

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
