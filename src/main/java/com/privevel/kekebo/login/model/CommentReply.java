/*
 * A read-only model with getters only, nested so that a reply's author is reached as
 * getData().getRows().get(i).getUser().
 */
package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * One page of replies to a video comment under data.rows; createtime is in seconds.
 */
public class CommentReply {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<RowsDTO> rows;

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {

            private String content;
            /**
             * Multiply by 1000 for a Java millisecond time; e.g. 1,000 s becomes 1,000,000 ms. A
             * long keeps that product from overflowing.
             */
            private long createtime;
            private UserDTO user;

            public String getContent() {
                return content;
            }

            public long getCreatetime() {
                return createtime;
            }

            public UserDTO getUser() {
                return user;
            }

            public static class UserDTO {

                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
