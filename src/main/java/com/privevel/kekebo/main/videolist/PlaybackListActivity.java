/*
 * Builds both tab fragments in onCreate from the intent extras and hands them to a ViewPager
 * through an inline FragmentPagerAdapter. The TabLayout then takes its tab labels from that
 * adapter, so TITLES and the pages array must keep the same length and order.
 */
package com.privevel.kekebo.main.videolist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privevel.kekebo.R;

/**
 * Replays of a live room (extras liveId, authorId) in two tabs: saved replays and recordings not
 * saved yet. The root view is ll_container, where the unsaved tab shows its save popup.
 */
public class PlaybackListActivity extends AppCompatActivity {
    /**
     * Tab labels by page index: getPageTitle reads TITLES[position] with the same index as pages,
     * so index 0 labels the SavePlaybackFragment and index 1 the UnsavePlaybackFragment.
     */
    private static final String[] TITLES = {"已保存", "未保存"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_list);
        String liveId = getIntent().getStringExtra("liveId");
        String authorId = getIntent().getStringExtra("authorId");
        // The saved tab gets both ids and the unsaved tab only the live id; getStringExtra yields
        // null for an extra the caller left out.
        Fragment[] pages = {SavePlaybackFragment.newInstance(authorId, liveId), UnsavePlaybackFragment.newInstance(liveId)};
        ViewPager pager = findViewById(R.id.playback_list_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds the off-screen page at STARTED, so only the
        // visible tab reaches onResume.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page the FragmentManager does not
                // already hold, so after recreation the restored fragment is used instead of this
                // array's entry.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = findViewById(R.id.playback_list_tabs);
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // paging in step.
        tabs.setupWithViewPager(pager);
        findViewById(R.id.playback_list_back).setOnClickListener(v -> finish());
    }
}
