/*
 * Holds code, msg and a paged list under data.rows; each row has id, title, play_url and password
 * as strings. createtime is a boxed Integer, so it can be null, and unboxing it then throws
 * NullPointerException. Being in seconds, it must be multiplied by 1000L to get milliseconds, e.g.
 * 90 becomes 90000; multiplying by the int 1000 instead overflows for any value above 2147483.
 */
package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * One page of saved playbacks under data.rows; createtime is in seconds.
 */
public class SaveVodList {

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

            private String id;
            private String title;
            private String play_url;
            private String password;
            private Integer createtime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPlay_url() {
                return play_url;
            }

            public String getPassword() {
                return password;
            }

            public Integer getCreatetime() {
                return createtime;
            }
        }
    }
}
