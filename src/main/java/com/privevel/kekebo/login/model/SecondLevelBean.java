/*
 * Mutable row model for a multi-type list; unlike the response models, every field has a setter,
 * so a list can build and update entries in place. Besides the reply's text, time, author and like
 * state, it stores index fields that nothing here recalculates, so callers must set them.
 */
package com.privevel.kekebo.login.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A reply to a video comment shown as item type 2 of the comment list.
 * position is the index of its comment, childPosition its index among that comment's replies.
 */
public class SecondLevelBean implements MultiItemEntity {

    private String id;
    private String firstId;
    private String content;
    private long createTime;
    private String headImg;
    private String userName;
    private String replyUserName;
    /**
     * isReply and isLike are ints rather than booleans, so callers test their values instead of
     * truth.
     */
    private int isReply;
    private int isLike;
    /**
     * likeCount is independent of isLike: setIsLike does not touch it, so changing the like state
     * means setting both.
     */
    private int likeCount;
    private int totalCount;
    /**
     * position, childPosition and positionCount are plain stored ints; no setter checks their
     * range or keeps them in step with each other.
     */
    private int position;
    private int childPosition;
    private int positionCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstId() {
        return firstId;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    /**
     * Returns 2 for every instance whatever its fields hold, so all objects of this class share
     * one view type in the multi-item list.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
