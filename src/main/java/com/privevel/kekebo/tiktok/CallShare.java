package com.privevel.kekebo.tiktok;

/**
 * What a video page of the feed asks its screen to do: share, open the comments, open the author's page.
 */
public interface CallShare {
    void shareToWx(String url, String title, String picurl, String desc);

    void shareToWxMini(String url, String title, String picurl, String desc, String videoid);

    void showComment(String videoId, String pos);

    void jumpUserInfo(String id);
}
