/*
 * Holds code and a paged list under data.rows; each RowsDTO has user_id at row level and the
 * nickname one step down in a nested UserDTO. Reading a nickname goes getRows, getUser,
 * getNickname, and the middle step returns null when no user object was set.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of the users in a live room under data.rows.
 */
public class LiveUserKickModel {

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

            private String user_id;
            private UserDTO user;

            public String getUser_id() {
                return user_id;
            }

            public UserDTO getUser() {
                return user;
            }

            public static class UserDTO {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
