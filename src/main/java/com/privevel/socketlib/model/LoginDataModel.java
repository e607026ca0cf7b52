package com.privevel.socketlib.model;

/**
 * Chat socket request of a given type for a user, such as fetching the contact list.
 */
public class LoginDataModel {

    private String type;
    private String uid;

    public LoginDataModel(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }
}
