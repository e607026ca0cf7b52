package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * Live category list. Callers may add their own entries, such as an "all" item built in code.
 */
public class GetLiveTypeModle {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
