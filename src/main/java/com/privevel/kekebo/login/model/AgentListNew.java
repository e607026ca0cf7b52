/*
 * Holds a list response: code and msg, then data as a list of DataDTO items rather than an object
 * with rows. Each item nests a category, a camera, its owner user and a location, reached through
 * getters such as getUser().getNickname(). Only type and the camera's playUrl have setters, so
 * they are the only values a caller can change through this class after it is filled.
 */
package com.privevel.kekebo.login.model;

import java.util.List;

/**
 * Live rooms and shops of a list page, as a list under data; each item carries its owner, camera and location.
 */
public class AgentListNew {

    /**
     * Boxed, so it can be null; comparing it with an int unboxes it and throws on null.
     */
    private Integer code;
    private String msg;
    /**
     * A plain list, with no page wrapper around the items.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String id;
        /**
         * The owner id is a number, while id and shop_id are strings.
         */
        private int user_id;
        private String shop_id;
        private String title;
        private String image;
        /**
         * One of the two values callers may overwrite after parsing.
         */
        private String type;
        /**
         * Kept as text; this class does no number conversion on it.
         */
        private String distance;
        private int personnum;
        /**
         * likeSum and worksNum are strings while personnum is an int, so only personnum can be
         * used in arithmetic without parsing.
         */
        private String likeSum;
        private String worksNum;
        /**
         * Boxed like code, so a null value throws if unboxed.
         */
        private Integer ispassword;
        private int is_telecamera;
        private int playback_status;
        /**
         * activity_status, activity_cycle and top_status stay strings; any comparison must be done
         * as text.
         */
        private String activity_status;
        private String activity_cycle;
        private String top_status;
        private String shopname;
        private String shopimage;
        /**
         * Counts come as plain ints and read as 0 when not set.
         */
        private int shop_goods_count;
        private int shop_course_count;
        /**
         * The nested objects may be absent, so callers check each for null before reading inside
         * it.
         */
        private CategoryDTO category;
        private TelecameraDTO telecamera;
        private UserDTO user;
        private UseraccessDTO useraccess;

        public String getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDistance() {
            return distance;
        }

        public int getPersonnum() {
            return personnum;
        }

        public String getLikeSum() {
            return likeSum;
        }

        public String getWorksNum() {
            return worksNum;
        }

        public Integer getIspassword() {
            return ispassword;
        }

        public int getIs_telecamera() {
            return is_telecamera;
        }

        public int getPlayback_status() {
            return playback_status;
        }

        public String getActivity_status() {
            return activity_status;
        }

        public String getActivity_cycle() {
            return activity_cycle;
        }

        public String getTop_status() {
            return top_status;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopimage() {
            return shopimage;
        }

        public int getShop_goods_count() {
            return shop_goods_count;
        }

        public int getShop_course_count() {
            return shop_course_count;
        }

        public CategoryDTO getCategory() {
            return category;
        }

        public TelecameraDTO getTelecamera() {
            return telecamera;
        }

        public UserDTO getUser() {
            return user;
        }

        public UseraccessDTO getUseraccess() {
            return useraccess;
        }

        public static class CategoryDTO {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * The play address can be replaced after parsing through setPlayUrl.
         */
        public static class TelecameraDTO {

            private String playUrl;

            public String getPlayUrl() {
                return playUrl;
            }

            public void setPlayUrl(String playUrl) {
                this.playUrl = playUrl;
            }
        }

        public static class UserDTO {

            private String nickname;
            private String avatar;
            private String mobile;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }
        }

        public static class UseraccessDTO {

            /**
             * lat and lng are strings, so they must be parsed before any distance or map
             * arithmetic.
             */
            private String lat;
            private String lng;
            private String street;

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getStreet() {
                return street;
            }
        }
    }
}
