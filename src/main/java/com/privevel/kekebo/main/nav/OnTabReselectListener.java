package com.privevel.kekebo.main.nav;

/**
 * Implemented by a tab's fragment that wants to react when its tab is tapped again.
 */
public interface OnTabReselectListener {
    void onTabReselect();
}
