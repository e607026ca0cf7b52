package com.privevel.kekebo.main.model;

/**
 * Socket message telling a user they may not enter the live room.
 */
public class NoinliveModel {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
