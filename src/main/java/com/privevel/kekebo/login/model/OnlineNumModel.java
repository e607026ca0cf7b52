/*
 * Holds a response whose fields Gson fills by the key in each SerializedName annotation. Java
 * names such as cId can therefore change without changing the JSON keys.
 */
package com.privevel.kekebo.login.model;

import com.google.gson.annotations.SerializedName;

public class OnlineNumModel {

    /**
     * Primitive int fields stay 0 when their key is missing, so a 0 cannot be told apart from an
     * absent value.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("time")
    public String time;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("c_id")
        public int cId;
        @SerializedName("title")
        public String title;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("user_loc")
        public String userLoc;
        @SerializedName("createtime")
        public int createtime;
        @SerializedName("updatetime")
        public int updatetime;
        @SerializedName("id")
        public int id;
        /**
         * Typed Object, so its runtime type depends on the input; check it before casting.
         */
        @SerializedName("play_url")
        public Object playUrl;
        @SerializedName("type")
        public int type;
        /**
         * A String, unlike the int counts around it, so a numeric room id arrives as text.
         */
        @SerializedName("room_id")
        public String roomId;
        @SerializedName("viewer_count")
        public int viewerCount;
        @SerializedName("cover_pic")
        public String coverPic;
        @SerializedName("online_count")
        public int onlineCount;
        @SerializedName("max_count")
        public int maxCount;
        @SerializedName("look_count")
        public int lookCount;
        @SerializedName("num")
        public int num;
        /**
         * Object like playUrl, so it may be null or any mapped type.
         */
        @SerializedName("agent_id")
        public Object agentId;
    }
}
