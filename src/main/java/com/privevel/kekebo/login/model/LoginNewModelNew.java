/*
 * Holds one response: a code, a message, a time string and a DataBean describing one account, with
 * nested LiveBean and ShopBean objects for two sub-records. Every class is a plain holder. Fields
 * are private and exposed through matching getters and setters, and nothing validates, copies or
 * converts them. Snake_case names such as group_id and getGroup_id are kept as written, so a
 * field-name mapper such as Gson reads keys with the same spelling. Only wrapper, String, Object
 * and bean types are used, never primitives, so any value can be null and callers must check
 * before unboxing or dereferencing.
 */
package com.privevel.kekebo.login.model;

public class LoginNewModelNew {

    /**
     * Integer, not int, so a missing code stays null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    private String time;
    /**
     * Null when the response carries no data object, so check it before calling DataBean
     * accessors.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 56 fields, mostly Integer and String. Five are typed Object, and two (live and shop) are
     * nested beans.
     */
    public static class DataBean {

        /**
         * The id fields here are 32-bit Integer, so they hold values only up to 2147483647. Gson,
         * for example, rejects a larger number instead of truncating it.
         */
        private Integer id;
        private Integer group_id;
        private String username;
        private String nickname;
        /**
         * A String, so leading zeros and a plus sign survive; an Integer would drop them.
         */
        private String mobile;
        private String avatar;
        private String image;
        /**
         * Typed Object, so the mapper chooses the runtime type. With Gson a JSON object becomes a
         * map, a number a Double and a string a String, so callers must check the type before
         * casting.
         */
        private Object detail;
        private String bio;
        /**
         * Amounts are strings, so decimal text is kept exactly. Parse them, for example with
         * BigDecimal, before any arithmetic.
         */
        private String money;
        private String virtualmoney;
        /**
         * openid and appopenid are Object, while minopenid and uniopenid are String. A String
         * field fails to map if the input holds an object there, so keep these types unless the
         * input changes.
         */
        private Object openid;
        private String minopenid;
        private Object appopenid;
        private String uniopenid;
        /**
         * An Integer status code. Compare it with equals or after a null check, because == on two
         * Integer objects compares references outside the cached range -128 to 127.
         */
        private Integer checkstatus;
        /**
         * Held as plain text, with no check on its content.
         */
        private String token;
        /**
         * createtime, expiretime and expires_in are Integer, so they hold whole numbers only. This
         * class does not fix their units.
         */
        private Integer createtime;
        private Integer expiretime;
        private Integer expires_in;
        private Integer category_id;
        private Integer agent_id;
        private Integer organ_id;
        private Integer topshop_id;
        private Integer parent_id;
        private Integer shop_id;
        private Integer live_id;
        /**
         * Integer codes: null means the value was absent, which is not the same as 0.
         */
        private Integer live_auth;
        private Integer upload_auth;
        private Integer shop_auth;
        private Integer level;
        /**
         * ratio and the discount strings below are text, so a value like "0.85" stays exactly as
         * written until it is parsed.
         */
        private String ratio;
        private String onlycode;
        private Integer auth_status;
        /**
         * Text like money, so parse it before any arithmetic rather than summing it directly.
         */
        private String auth_price;
        /**
         * Object like detail, so check its runtime type before use.
         */
        private Object endtime;
        private String platform_discount_goods;
        private String platform_discount_course;
        private String discount_goods;
        private String discount_course;
        /**
         * This goods value is Object, while discount_company_course is String, so the paired names
         * do not share a type.
         */
        private Object discount_company_goods;
        private String discount_company_course;
        private String street;
        /**
         * Coordinates are kept as text. Double.parseDouble turns them into numbers but throws
         * NumberFormatException on empty or malformed text.
         */
        private String lng;
        private String lat;
        /**
         * The status fields from here to share_points_num are Integer, so each can be null when
         * absent; unbox them only after a check.
         */
        private Integer onlinestatus;
        private Integer resell_check_status;
        private Integer resell_live_auth_status;
        private Integer company_live_auth_status;
        private Integer share_points_status;
        private Integer share_points_num;
        /**
         * A nested record, null if absent. Its money and virtualmoney are text like the fields
         * above, while points is an Integer.
         */
        private LiveBean live;
        /**
         * A nested record holding a name and an image string; null if absent.
         */
        private ShopBean shop;
        /**
         * Another Integer id, with the same 32-bit range as id.
         */
        private Integer key_id;
        /**
         * A mixed-case name among snake_case fields, so a field-name mapper expects exactly the
         * key commitInfoStatus.
         */
        private Integer commitInfoStatus;
        /**
         * Whole numbers only. With Gson, a fractional value such as 1.5 in the input fails to map
         * to this Integer.
         */
        private Integer rate;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * Accessors keep the field's underscore, as in getGroup_id, so bean-style tools see a
         * property named group_id.
         */
        public Integer getGroup_id() {
            return group_id;
        }

        public void setGroup_id(Integer group_id) {
            this.group_id = group_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns whatever object the mapper stored, with no conversion.
         */
        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getVirtualmoney() {
            return virtualmoney;
        }

        public void setVirtualmoney(String virtualmoney) {
            this.virtualmoney = virtualmoney;
        }

        public Object getOpenid() {
            return openid;
        }

        public void setOpenid(Object openid) {
            this.openid = openid;
        }

        public String getMinopenid() {
            return minopenid;
        }

        public void setMinopenid(String minopenid) {
            this.minopenid = minopenid;
        }

        public Object getAppopenid() {
            return appopenid;
        }

        public void setAppopenid(Object appopenid) {
            this.appopenid = appopenid;
        }

        public String getUniopenid() {
            return uniopenid;
        }

        public void setUniopenid(String uniopenid) {
            this.uniopenid = uniopenid;
        }

        public Integer getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(Integer checkstatus) {
            this.checkstatus = checkstatus;
        }

        /**
         * Returns the stored token unchanged. Nothing here trims it or compares expiretime with
         * the current time.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Integer getCreatetime() {
            return createtime;
        }

        public void setCreatetime(Integer createtime) {
            this.createtime = createtime;
        }

        public Integer getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(Integer expiretime) {
            this.expiretime = expiretime;
        }

        public Integer getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(Integer expires_in) {
            this.expires_in = expires_in;
        }

        public Integer getCategory_id() {
            return category_id;
        }

        public void setCategory_id(Integer category_id) {
            this.category_id = category_id;
        }

        public Integer getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(Integer agent_id) {
            this.agent_id = agent_id;
        }

        public Integer getOrgan_id() {
            return organ_id;
        }

        public void setOrgan_id(Integer organ_id) {
            this.organ_id = organ_id;
        }

        public Integer getTopshop_id() {
            return topshop_id;
        }

        public void setTopshop_id(Integer topshop_id) {
            this.topshop_id = topshop_id;
        }

        public Integer getParent_id() {
            return parent_id;
        }

        public void setParent_id(Integer parent_id) {
            this.parent_id = parent_id;
        }

        public Integer getShop_id() {
            return shop_id;
        }

        public void setShop_id(Integer shop_id) {
            this.shop_id = shop_id;
        }

        public Integer getLive_id() {
            return live_id;
        }

        public void setLive_id(Integer live_id) {
            this.live_id = live_id;
        }

        public Integer getLive_auth() {
            return live_auth;
        }

        public void setLive_auth(Integer live_auth) {
            this.live_auth = live_auth;
        }

        public Integer getUpload_auth() {
            return upload_auth;
        }

        public void setUpload_auth(Integer upload_auth) {
            this.upload_auth = upload_auth;
        }

        public Integer getShop_auth() {
            return shop_auth;
        }

        public void setShop_auth(Integer shop_auth) {
            this.shop_auth = shop_auth;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public Integer getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(Integer auth_status) {
            this.auth_status = auth_status;
        }

        public String getAuth_price() {
            return auth_price;
        }

        public void setAuth_price(String auth_price) {
            this.auth_price = auth_price;
        }

        public Object getEndtime() {
            return endtime;
        }

        public void setEndtime(Object endtime) {
            this.endtime = endtime;
        }

        public String getPlatform_discount_goods() {
            return platform_discount_goods;
        }

        public void setPlatform_discount_goods(String platform_discount_goods) {
            this.platform_discount_goods = platform_discount_goods;
        }

        public String getPlatform_discount_course() {
            return platform_discount_course;
        }

        public void setPlatform_discount_course(String platform_discount_course) {
            this.platform_discount_course = platform_discount_course;
        }

        public String getDiscount_goods() {
            return discount_goods;
        }

        public void setDiscount_goods(String discount_goods) {
            this.discount_goods = discount_goods;
        }

        public String getDiscount_course() {
            return discount_course;
        }

        public void setDiscount_course(String discount_course) {
            this.discount_course = discount_course;
        }

        public Object getDiscount_company_goods() {
            return discount_company_goods;
        }

        public void setDiscount_company_goods(Object discount_company_goods) {
            this.discount_company_goods = discount_company_goods;
        }

        public String getDiscount_company_course() {
            return discount_company_course;
        }

        public void setDiscount_company_course(String discount_company_course) {
            this.discount_company_course = discount_company_course;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public Integer getOnlinestatus() {
            return onlinestatus;
        }

        public void setOnlinestatus(Integer onlinestatus) {
            this.onlinestatus = onlinestatus;
        }

        public Integer getResell_check_status() {
            return resell_check_status;
        }

        public void setResell_check_status(Integer resell_check_status) {
            this.resell_check_status = resell_check_status;
        }

        public Integer getResell_live_auth_status() {
            return resell_live_auth_status;
        }

        public void setResell_live_auth_status(Integer resell_live_auth_status) {
            this.resell_live_auth_status = resell_live_auth_status;
        }

        public Integer getCompany_live_auth_status() {
            return company_live_auth_status;
        }

        public void setCompany_live_auth_status(Integer company_live_auth_status) {
            this.company_live_auth_status = company_live_auth_status;
        }

        public Integer getShare_points_status() {
            return share_points_status;
        }

        public void setShare_points_status(Integer share_points_status) {
            this.share_points_status = share_points_status;
        }

        public Integer getShare_points_num() {
            return share_points_num;
        }

        public void setShare_points_num(Integer share_points_num) {
            this.share_points_num = share_points_num;
        }

        /**
         * Returns the stored nested object itself, so changes made through it are seen by this
         * DataBean.
         */
        public LiveBean getLive() {
            return live;
        }

        public void setLive(LiveBean live) {
            this.live = live;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public Integer getKey_id() {
            return key_id;
        }

        public void setKey_id(Integer key_id) {
            this.key_id = key_id;
        }

        public Integer getCommitInfoStatus() {
            return commitInfoStatus;
        }

        public void setCommitInfoStatus(Integer commitInfoStatus) {
            this.commitInfoStatus = commitInfoStatus;
        }

        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

        /**
         * Three values held separately from DataBean's own money and virtualmoney, so the two sets
         * can differ.
         */
        public static class LiveBean {

            private String money;
            private String virtualmoney;
            private Integer points;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getVirtualmoney() {
                return virtualmoney;
            }

            public void setVirtualmoney(String virtualmoney) {
                this.virtualmoney = virtualmoney;
            }

            /**
             * Integer, so it is null rather than 0 when absent.
             */
            public Integer getPoints() {
                return points;
            }

            public void setPoints(Integer points) {
                this.points = points;
            }
        }

        /**
         * Two strings, each null until set.
         */
        public static class ShopBean {

            private String shopname;
            private String shopimage;

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getShopimage() {
                return shopimage;
            }

            public void setShopimage(String shopimage) {
                this.shopimage = shopimage;
            }
        }
    }
}
