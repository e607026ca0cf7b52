package com.privevel.kekebo.main.model;

/**
 * Result of deleting a saved playback.
 */
public class DeleteLive {

    private int code;

    public int getCode() {
        return code;
    }
}
