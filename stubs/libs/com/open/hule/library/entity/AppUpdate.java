// Stand-in for AppUpdate (com.open.hule.library): the new version's download URL and description.
package com.open.hule.library.entity;

public class AppUpdate {
    private final String newVersionUrl;
    private final String updateInfo;

    private AppUpdate(Builder builder) {
        newVersionUrl = builder.newVersionUrl;
        updateInfo = builder.updateInfo;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Unlike the library's builder, this one takes no settings beyond the URL and the update text.
     */
    public static class Builder {
        private String newVersionUrl;
        private String updateInfo;

        public Builder newVersionUrl(String newVersionUrl) {
            this.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder updateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(this);
        }
    }
}
