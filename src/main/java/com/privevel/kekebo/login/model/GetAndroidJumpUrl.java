/*
 * Holds one response: a numeric code, a message, a time string and a nested DataDTO of named
 * string values. It has no logic, only getters and setters. If a field-name mapper such as Gson
 * fills it (OnlineNumModel in this package uses Gson annotations), the JSON keys must match these
 * field names exactly, including case, because nothing here renames them. data is null when the
 * response carries no such object, so check it before calling DataDTO getters.
 */
package com.privevel.kekebo.login.model;

public class GetAndroidJumpUrl {

    /**
     * Boxed, so it is null rather than 0 when the value is absent. Compare it with equals, or
     * unbox it only after a null check.
     */
    private Integer code;
    private String msg;
    /**
     * Kept as text; nothing here parses it.
     */
    private String time;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Fifteen independent strings, each null until set. No field depends on another.
     */
    public static class DataDTO {

        /**
         * The field's case differs from its accessor's (ComInfo, getComInfo). A mapper that works
         * on fields needs the key ComInfo, while one that works on bean properties would look for
         * comInfo.
         */
        private String ComInfo;
        private String renzheng;
        private String livecour;
        private String liveshop;
        /**
         * Capitalised like ComInfo, unlike livecour and liveshop above. Renaming any field to a
         * uniform style changes the key it maps to.
         */
        private String LiveCourItem;
        private String MyUser;
        private String Shop;
        /**
         * The same rule applies here: for field-based mapping the key must be BaseUrl with a
         * capital B.
         */
        private String BaseUrl;
        private String XiaoDian;
        private String GoodItem;
        private String shouyi;
        private String recharge;
        private String ZhiBoShop;
        private String LiveGoodItem;
        private String ppbRecharge;

        public String getComInfo() {
            return ComInfo;
        }

        public void setComInfo(String ComInfo) {
            this.ComInfo = ComInfo;
        }

        public String getRenzheng() {
            return renzheng;
        }

        public void setRenzheng(String renzheng) {
            this.renzheng = renzheng;
        }

        public String getLivecour() {
            return livecour;
        }

        public void setLivecour(String livecour) {
            this.livecour = livecour;
        }

        public String getLiveshop() {
            return liveshop;
        }

        public void setLiveshop(String liveshop) {
            this.liveshop = liveshop;
        }

        public String getLiveCourItem() {
            return LiveCourItem;
        }

        public void setLiveCourItem(String LiveCourItem) {
            this.LiveCourItem = LiveCourItem;
        }

        public String getMyUser() {
            return MyUser;
        }

        public void setMyUser(String MyUser) {
            this.MyUser = MyUser;
        }

        public String getShop() {
            return Shop;
        }

        public void setShop(String Shop) {
            this.Shop = Shop;
        }

        public String getBaseUrl() {
            return BaseUrl;
        }

        public void setBaseUrl(String BaseUrl) {
            this.BaseUrl = BaseUrl;
        }

        public String getXiaoDian() {
            return XiaoDian;
        }

        public void setXiaoDian(String XiaoDian) {
            this.XiaoDian = XiaoDian;
        }

        public String getGoodItem() {
            return GoodItem;
        }

        public void setGoodItem(String GoodItem) {
            this.GoodItem = GoodItem;
        }

        public String getShouyi() {
            return shouyi;
        }

        public void setShouyi(String shouyi) {
            this.shouyi = shouyi;
        }

        public String getRecharge() {
            return recharge;
        }

        public void setRecharge(String recharge) {
            this.recharge = recharge;
        }

        public String getZhiBoShop() {
            return ZhiBoShop;
        }

        public void setZhiBoShop(String ZhiBoShop) {
            this.ZhiBoShop = ZhiBoShop;
        }

        public String getLiveGoodItem() {
            return LiveGoodItem;
        }

        public void setLiveGoodItem(String LiveGoodItem) {
            this.LiveGoodItem = LiveGoodItem;
        }

        public String getPpbRecharge() {
            return ppbRecharge;
        }

        public void setPpbRecharge(String ppbRecharge) {
            this.ppbRecharge = ppbRecharge;
        }
    }
}
