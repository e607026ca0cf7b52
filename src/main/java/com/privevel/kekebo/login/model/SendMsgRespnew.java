package com.privevel.kekebo.login.model;

/**
 * A video's comment count under data.worksCommentNum.
 */
public class SendMsgRespnew {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int worksCommentNum;

        public int getWorksCommentNum() {
            return worksCommentNum;
        }
    }
}
