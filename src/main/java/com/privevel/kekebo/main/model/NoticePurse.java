package com.privevel.kekebo.main.model;

/**
 * Socket message about the red packet of a live room; status says whether one is on.
 */
public class NoticePurse {

    private int status;

    public int getStatus() {
        return status;
    }
}
