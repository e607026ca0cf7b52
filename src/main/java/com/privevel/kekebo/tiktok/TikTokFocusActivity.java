package com.privevel.kekebo.tiktok;

/**
 * The following ("focus") feed page: the same page as TikTokGuanActivity under the name the host looks it up by.
 */
public class TikTokFocusActivity extends TikTokGuanActivity {
}
