package com.privevel.kekebo.tiktok;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The recommended feed (TikTok2Fragment) as a page activity of BottomNavTiktokMainActivity.
 */
public class TikTok2Activity extends AppCompatActivity {

    private TikTok2Fragment mFragment;
    private boolean mLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new TikTok2Fragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The feed loads once its view exists; in a pager it would load when first shown.
        if (!mLoaded) {
            mLoaded = true;
            mFragment.addData(null);
        }
    }

    public void playVideo() {
        mFragment.playVideoNewLast();
    }

    public void stopVideo() {
        mFragment.stopVideoNewLast();
    }
}
