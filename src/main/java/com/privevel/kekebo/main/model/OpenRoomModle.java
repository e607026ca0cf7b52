package com.privevel.kekebo.main.model;

/**
 * Result of opening a live room.
 */
public class OpenRoomModle {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
