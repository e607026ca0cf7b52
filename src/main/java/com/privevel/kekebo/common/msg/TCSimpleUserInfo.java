package com.privevel.kekebo.common.msg;

/**
 * A live room member as shown in the chat and the audience list.
 */
public class TCSimpleUserInfo {

    public String userid;
    public String nickname;
    public String headpic;

    public TCSimpleUserInfo(String userid, String nickname, String headpic) {
        this.userid = userid;
        this.nickname = nickname;
        this.headpic = headpic;
    }
}
