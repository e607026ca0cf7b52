/*
 * Wraps one page of users under an agent: a status code, a message and data.rows. Each row carries
 * a nickname, an avatar and creation and update times, all as strings. rows is null when the
 * response lacks it, so callers should check before iterating.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of the users below an agent, under data.rows.
 */
public class AgentDownList {

    private int code;
    private String msg;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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

            private String nickname;
            private String avatar;
            /**
             * Times stay as the server's strings; nothing here parses them.
             */
            private String createtime;
            private String updatetime;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getUpdatetime() {
                return updatetime;
            }
        }
    }
}
