package com.privevel.kekebo.login.model;

/**
 * Result of liking a live room.
 */
public class LikeLiveModel {

    private int code;

    public int getCode() {
        return code;
    }
}
