/*
 * Holds one page of users below a distributor. data.rows lists each user's id, username, nickname
 * and avatar, plus an int checked field. checked is the only field with a setter, so a list screen
 * can change it per row while the rest stays as received.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of the users below a distributor, under data.rows.
 */
public class DisDownlistModel {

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

            private String id;
            private String username;
            private String nickname;
            private String avatar;
            private int checked;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            /**
             * Starts at 0 when the response has no such key.
             */
            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }
        }
    }
}
