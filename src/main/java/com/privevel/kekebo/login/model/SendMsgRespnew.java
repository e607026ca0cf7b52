package com.privevel.kekebo.login.model;

/**
 * A video's comment count under data.worksCommentNum, and the new comment's id under data.id.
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
        private String id;

        public int getWorksCommentNum() {
            return worksCommentNum;
        }

        public String getId() {
            return id;
        }
    }
}
