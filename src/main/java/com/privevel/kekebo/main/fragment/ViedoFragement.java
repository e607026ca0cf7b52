package com.privevel.kekebo.main.fragment;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * Video tab: the same web page fragment, defaulting to the video page url stored as "vieourl".
 */
public class ViedoFragement extends HeadlinesFragment {

    @Override
    protected String defaultUrl() {
        return SPStaticUtils.getString("vieourl");
    }
}
