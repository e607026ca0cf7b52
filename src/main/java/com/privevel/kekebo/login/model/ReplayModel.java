/*
 * Read-only view of one page of comments: a result code, a total count and a list of rows, each
 * with its text, time, reply flag and author.
 */
package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * One page of a video's comments under data.rows; sonList is 1 when a comment has replies.
 */
public class ReplayModel {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * A long count of all comments, independent of how many rows this page carries.
         */
        private long total;
        /**
         * Null when the response omits rows, so an empty page and a missing list are not the same.
         */
        private List<RowsDTO> rows;

        public long getTotal() {
            return total;
        }

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {

            private String id;
            private String content;
            private long createtime;
            private int sonList;
            /**
             * The author's nickname and avatar; null when the row has no user object.
             */
            private UserDTO user;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getSonList() {
                return sonList;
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
