/*
 * Holds one video's display and interaction values; unlike the response models around it, every
 * field has a setter, so a screen can change likes, follow state or comment count in place and
 * pass the updated object on. The author's avatar sits two levels down as
 * getUser().getUser().getAvatar(), and each level may be null.
 */
package com.privevel.kekebo.main.model;

/**
 * One short video passed between screens as JSON, with its author under user.user.
 */
public class VideoItemModle {

    private String id;
    private String user_id;
    private String title;
    private String image;
    private String play_url;
    /**
     * clicklike, isLike and isAccess are ints that read 0 when absent, whereas commentCount and
     * isFollow are Strings that read null, so checks on the two groups differ.
     */
    private int clicklike;
    private String commentCount;
    private String isFollow;
    private int isLike;
    private int isAccess;
    /**
     * user wraps a second user object, UserBeanX, rather than holding the avatar directly,
     * matching the nesting of the JSON this class is read from.
     */
    private UserBean user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public int getIsAccess() {
        return isAccess;
    }

    public void setIsAccess(int isAccess) {
        this.isAccess = isAccess;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        private UserBeanX user;

        public UserBeanX getUser() {
            return user;
        }

        public void setUser(UserBeanX user) {
            this.user = user;
        }

        /**
         * Only the avatar is kept for the author.
         */
        public static class UserBeanX {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
