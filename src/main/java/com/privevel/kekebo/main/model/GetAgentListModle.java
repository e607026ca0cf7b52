/*
 * Describes one page of agents. Each row in data.rows holds the agent's uid, ratio, distance,
 * street, coordinates, sub-count and two cooperation status strings. A nested user gives nickname,
 * avatar, image, bio and detail. Only RowsBean and its UserBean implement Serializable, so a
 * single row can go into an Intent extra while the page and wrapper cannot. Every value is a
 * string, including lat, lng, distance and ratio, so any arithmetic needs parsing first.
 */
package com.privevel.kekebo.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of agents under data.rows; a row is passed on to the next screen as an extra.
 */
public class GetAgentListModle {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * Serializable must reach the nested user too. Without it on UserBean, writing a row into
         * an extra would fail when the user field is written.
         */
        public static class RowsBean implements Serializable {

            private String uid;
            private String ratio;
            private String distance;
            private String street;
            /**
             * Coordinates come as text; convert both with the same parser before building a
             * location or comparing distances.
             */
            private String lat;
            private String lng;
            private String sonCount;
            private String cooperate_status;
            private String cooperate_checkstatus;
            private UserBean user;

            public String getUid() {
                return uid;
            }

            public String getRatio() {
                return ratio;
            }

            public String getDistance() {
                return distance;
            }

            public String getStreet() {
                return street;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }

            public String getSonCount() {
                return sonCount;
            }

            public String getCooperate_status() {
                return cooperate_status;
            }

            public String getCooperate_checkstatus() {
                return cooperate_checkstatus;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean implements Serializable {

                private String nickname;
                private String avatar;
                private String image;
                private String bio;
                private String detail;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getImage() {
                    return image;
                }

                public String getBio() {
                    return bio;
                }

                public String getDetail() {
                    return detail;
                }
            }
        }
    }
}
