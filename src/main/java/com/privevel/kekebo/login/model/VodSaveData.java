package com.privevel.kekebo.login.model;

/**
 * Result of saving or deleting a playback.
 */
public class VodSaveData {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
