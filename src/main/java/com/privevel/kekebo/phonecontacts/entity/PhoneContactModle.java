/*
 * Every field has a getter and none has a setter, so the values are set from outside this class.
 * code stays 0, and data and rows stay null, when the reply leaves them out.
 */
package com.privevel.kekebo.phonecontacts.entity;

import java.util.List;

/**
 * One page of contacts under data.rows, each with its user id.
 */
public class PhoneContactModle {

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

            private int uid;

            public int getUid() {
                return uid;
            }
        }
    }
}
