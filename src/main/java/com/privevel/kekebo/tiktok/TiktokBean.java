package com.privevel.kekebo.tiktok;

/**
 * One page of the vertical video pager, filled by hand from a video list row.
 */
public class TiktokBean {

    public int id;
    public String videoId;
    public String title;
    public String coverImgUrl;
    public String dynamicCover;
    public String videoPlayUrl;
    public String videoDownloadUrl;
    public String authorId;
    public String authorName;
    public String authorImgUrl;
    public String userId;
    public String shopId;
    public String focusStatus;
    public String clicklike;
    public String commentCount;
    public int likeCount;
    public int isLike;
    public int isAccess;
    public int shop_goods_counts;
    public int shop_course_count;
}
