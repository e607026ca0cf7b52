// Stand-in for citypicker (com.lljjcoder.citywheel): settings of the custom-data city picker.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.ArrayList;
import java.util.List;

public class CustomConfig {

    private final String title;
    private final List<CustomCityData> cityData;
    private final int customItemLayout;
    private final int customItemTextViewId;

    private CustomConfig(Builder builder) {
        title = builder.title;
        cityData = builder.cityData;
        customItemLayout = builder.customItemLayout;
        customItemTextViewId = builder.customItemTextViewId;
    }

    public String getTitle() {
        return title;
    }

    public List<CustomCityData> getCityData() {
        return cityData;
    }

    public int getCustomItemLayout() {
        return customItemLayout;
    }

    public int getCustomItemTextViewId() {
        return customItemTextViewId;
    }

    public static class Builder {

        private String title;
        private List<CustomCityData> cityData = new ArrayList<>();
        private int customItemLayout;
        private int customItemTextViewId;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        // The picker shows each level as a scrolling list dialog, so there is no wheel height to set.
        public Builder visibleItemsCount(int count) {
            // The count is dropped here, whereas the library keeps it for its wheel views.
            return this;
        }

        public Builder setCityData(List<CustomCityData> cityData) {
            this.cityData = cityData;
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            customItemLayout = layoutId;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            customItemTextViewId = textViewId;
            return this;
        }

        // List dialogs never wrap around, so the cyclic flags have nothing to change.
        public Builder provinceCyclic(boolean cyclic) {
            // This flag and the two below are all discarded, whereas in the library each one sets
            // whether that level's wheel wraps around.
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public CustomConfig build() {
            return new CustomConfig(this);
        }
    }
}
