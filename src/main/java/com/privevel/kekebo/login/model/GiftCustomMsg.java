/*
 * A mutable holder for one gift event: the gift's id, name and picture address, the send time, and
 * the sender's id, name and picture. Every field is a string, including giftTime.
 */
package com.privevel.kekebo.login.model;

/**
 * A sent gift, passed to the live room as a custom message in JSON; giftTime is in milliseconds.
 */
public class GiftCustomMsg {

    private String giftId;
    private String giftName;
    private String giftUrl;
    /**
     * Text rather than a number; e.g. String.valueOf(System.currentTimeMillis()) on sending and
     * Long.parseLong on receipt before comparing times.
     */
    private String giftTime;
    private String userId;
    private String userName;
    private String userPic;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(String giftTime) {
        this.giftTime = giftTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
