package com.privevel.websocketim.activity;

/**
 * IM credentials of the signed-in user, set before the IM login.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();
    private String userId;
    private String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
