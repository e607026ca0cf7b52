package com.privevel.kekebo.main.model;

/**
 * Socket message that claims the red packet of a live room.
 */
public class SetLiveActivityMoney {

    private String type;
    private String live;
    private String user_id;

    public void setType(String type) {
        this.type = type;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
