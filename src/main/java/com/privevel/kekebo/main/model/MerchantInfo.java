/*
 * Holds code and a DataBean with a merchant's advertisement bio, images and telephone as strings,
 * plus the company id one level down in AccessBean. Reading the company id goes getData,
 * getAccess, getCompany_id, and either of the first two steps returns null when that object was
 * never set.
 */
package com.privevel.kekebo.main.model;

/**
 * A merchant's advertisement details under data, with its company under data.access.
 */
public class MerchantInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String advertisement_bio;
        private String advertisement_images;
        private String advertisement_telephone;
        private AccessBean access;

        public String getAdvertisement_bio() {
            return advertisement_bio;
        }

        public String getAdvertisement_images() {
            return advertisement_images;
        }

        public String getAdvertisement_telephone() {
            return advertisement_telephone;
        }

        public AccessBean getAccess() {
            return access;
        }

        public static class AccessBean {

            private String company_id;

            public String getCompany_id() {
                return company_id;
            }
        }
    }
}
