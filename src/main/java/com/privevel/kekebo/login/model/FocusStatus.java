package com.privevel.kekebo.login.model;

/**
 * Result of following or unfollowing a user.
 */
public class FocusStatus {

    private int code;

    public int getCode() {
        return code;
    }
}
