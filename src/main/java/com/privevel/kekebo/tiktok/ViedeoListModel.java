/*
 * Maps a response with a code, a msg and a data object whose rows list holds the videos. Each row
 * carries a video's id, owner id, title, cover image, play URL, counts and flags, plus a nested
 * user with nickname, avatar and shop id. The top level and data offer only getters, while rows
 * and users have setters, so rows can be edited in place before a page is passed on.
 */
package com.privevel.kekebo.tiktok;

import java.util.List;

/**
 * One page of short videos under data.rows; a page is also passed between screens as JSON.
 */
public class ViedeoListModel {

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

        /**
         * Stays null when nothing assigns it, so callers check it before iterating.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int id;
            private String user_id;
            private String title;
            private String image;
            private String play_url;
            /**
             * An int here, while TiktokBean keeps clicklike as a String, so copying a row into a
             * page needs a conversion.
             */
            private int clicklike;
            /**
             * The comment count and the follow flag arrive as strings, while isLike is an int.
             */
            private String commentCount;
            private String isFollow;
            private int isLike;
            private int topweigh;
            /**
             * Named shop_goods_count here but shop_goods_counts in TiktokBean, so copying maps the
             * fields by hand.
             */
            private int shop_goods_count;
            private int shop_course_count;
            /**
             * The nested user can be null, so reading nickname, avatar or shop_id through it needs
             * a null check first.
             */
            private UserBean user;

            public int getId() {
                return id;
            }

            /**
             * The setters only assign; they do no checks or conversion, so any value, including
             * null, is stored as given.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPlay_url() {
                return play_url;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }

            public int getClicklike() {
                return clicklike;
            }

            public void setClicklike(int clicklike) {
                this.clicklike = clicklike;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public String getIsFollow() {
                return isFollow;
            }

            public void setIsFollow(String isFollow) {
                this.isFollow = isFollow;
            }

            public int getIsLike() {
                return isLike;
            }

            public void setIsLike(int isLike) {
                this.isLike = isLike;
            }

            public int getTopweigh() {
                return topweigh;
            }

            public void setTopweigh(int topweigh) {
                this.topweigh = topweigh;
            }

            public int getShop_goods_count() {
                return shop_goods_count;
            }

            public void setShop_goods_count(int shop_goods_count) {
                this.shop_goods_count = shop_goods_count;
            }

            public int getShop_course_count() {
                return shop_course_count;
            }

            public void setShop_course_count(int shop_course_count) {
                this.shop_course_count = shop_course_count;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public static class UserBean {

                private String nickname;
                private String avatar;
                /**
                 * A string, matching TiktokBean.shopId, so it copies across without conversion.
                 */
                private String shop_id;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getShop_id() {
                    return shop_id;
                }

                public void setShop_id(String shop_id) {
                    this.shop_id = shop_id;
                }
            }
        }
    }
}
