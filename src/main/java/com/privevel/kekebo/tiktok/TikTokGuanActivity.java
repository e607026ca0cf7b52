package com.privevel.kekebo.tiktok;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The following feed (TikTokGuanFragment) as a page activity of BottomNavTiktokMainActivity.
 */
public class TikTokGuanActivity extends AppCompatActivity {

    private TikTokGuanFragment mFragment;
    private boolean mLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = new TikTokGuanFragment();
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
