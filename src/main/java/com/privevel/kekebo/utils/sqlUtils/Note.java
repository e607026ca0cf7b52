/*
 * Holds one row of table note as plain fields. NoteDao reads and writes the package-private fields
 * directly, and other packages use the accessors.
 */
package com.privevel.kekebo.utils.sqlUtils;

/**
 * 表 note 的一行：登录用过的手机号
 */
public class Note {
    /**
     * Filled only when NoteDao reads a row back. There is no setter, so a Note built with new
     * keeps 0.
     */
    int id;
    String userName;
    int isEncrypt;
    String createTime;
    String updateTime;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
