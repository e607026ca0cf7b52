/*
 * A mutable comment row for a multi-type list: getItemType returns 1 for every instance, and the
 * comment's replies sit in secondLevelBeans, which starts as an empty list so callers can add to
 * it without a null check. The setters let a caller build the row from a server reply and update
 * the like state in place.
 */
package com.privevel.kekebo.login.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * A video comment shown as item type 1 of the comment list, with its replies in secondLevelBeans.
 * position is its index in the list of comments, positionCount the running count of list rows up to it.
 */
public class FirstLevelBean implements MultiItemEntity {

    private String id;
    private String content;
    private long createTime;
    private String headImg;
    private String userName;
    private int isLike;
    private int likeCount;
    /**
     * Kept apart from secondLevelBeans, so adding replies to that list does not change it.
     */
    private int totalCount;
    private int position;
    private int positionCount;
    private List<SecondLevelBean> secondLevelBeans = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public List<SecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    /**
     * Replaces the list object itself; passing null makes getSecondLevelBeans return null.
     */
    public void setSecondLevelBeans(List<SecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
