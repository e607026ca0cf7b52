/*
 * A mutable holder whose six String fields each have their own getter and setter; no constructor
 * takes them, so a value is present only after its setter runs, and any field never set stays
 * null. Nothing here checks the text of the path or webpageUrl.
 */
package com.privevel.kekebo.main.model;

/**
 * What is shared to a WeChat mini program: title, description, path, page and thumbnail addresses.
 */
public class MiniProgramData {

    private String userName;
    private String path;
    private String title;
    private String descrintion;
    private String webpageUrl;
    private String thumbData;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescrintion() {
        return descrintion;
    }

    public void setDescrintion(String descrintion) {
        this.descrintion = descrintion;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }
}
