package com.privevel.kekebo.main.model;

import java.util.List;

/**
 * List of types under data; each item has a name and an image.
 */
public class AllTypeModel {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
