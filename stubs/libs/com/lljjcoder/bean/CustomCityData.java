// Stand-in for citypicker (com.lljjcoder.bean): one province, city or district with its children.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomCityData {

    private final String id;
    private final String name;
    private final List<CustomCityData> list = new ArrayList<>();

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }

    // Shown as the row text by the picker's ArrayAdapter.
    @Override
    public String toString() {
        return name;
    }
}
