/*
 * Holds one row of table note_password. NotePasssWordDao fills the package-private fields straight
 * from the cursor and reads them when inserting. Other packages use the accessors.
 */
package com.privevel.kekebo.utils.sqlUtils;

/**
 * 表 note_password 的一行：密码登录用过的账号和密码（isEncrypt 为 0 表示明文）
 */
public class NotePassWord {
    /**
     * Assigned only when the row is read from the database, so an object built with new keeps 0.
     */
    int id;
    String userName;
    String passWord;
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

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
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
