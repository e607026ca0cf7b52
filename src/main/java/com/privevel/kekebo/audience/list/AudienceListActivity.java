package com.privevel.kekebo.audience.list;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privevel.kekebo.R;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Live rooms to swipe through up and down (extras "datalist", a list of TCVideoInfo, and "pos", the room shown
 * first); each page is a TCAudienceFragment. Leaving the screen with the home key shrinks it to a
 * picture-in-picture window.
 */
public class AudienceListActivity extends AppCompatActivity {

    private static final String ACTION_PIP_CLOSE = "com.privevel.kekebo.audience.PIP_CLOSE";

    /** Whether the screen is in picture-in-picture mode (set by the room page). */
    public boolean isInPIPMode;
    /** Whether leaving the screen shrinks it to picture-in-picture; the room page turns it off while sharing. */
    public boolean isNeedMinsize = true;
    /** Closes the picture-in-picture window from its close button; the room page unregisters it when the mode ends. */
    public BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final List<TCVideoInfo> rooms = rooms();
        VerticalViewPager pager = new VerticalViewPager(this, null);
        pager.setId(R.id.audience_list_pager);
        setContentView(pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return new TCAudienceFragment(rooms, position);
            }

            @Override
            public int getCount() {
                return rooms.size();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0), false);
    }

    /** The rooms to page through. */
    @SuppressWarnings("unchecked")
    protected List<TCVideoInfo> rooms() {
        ArrayList<TCVideoInfo> rooms = (ArrayList<TCVideoInfo>) getIntent().getSerializableExtra("datalist");
        return rooms == null ? Collections.<TCVideoInfo>emptyList() : rooms;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isNeedMinsize || isInPIPMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return;
        }
        PendingIntent close = PendingIntent.getBroadcast(this, 0,
                new Intent(ACTION_PIP_CLOSE).setPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        RemoteAction action = new RemoteAction(Icon.createWithResource(this, android.R.drawable.ic_menu_close_clear_cancel),
                getString(R.string.live_close), getString(R.string.live_close), close);
        PictureInPictureParams params = new PictureInPictureParams.Builder()
                .setAspectRatio(new Rational(9, 16))
                .setActions(Collections.singletonList(action))
                .build();
        if (enterPictureInPictureMode(params) && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            registerReceiver(receiver, new IntentFilter(ACTION_PIP_CLOSE));
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /** A ViewPager that pages up and down: the pages are laid over each other and touches are turned sideways. */
    public static class VerticalViewPager extends ViewPager {

        public VerticalViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(true, (page, position) -> {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            });
        }

        private MotionEvent swapXY(MotionEvent ev) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
            return ev;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            swapXY(ev);
            return intercepted;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return super.onTouchEvent(swapXY(ev));
        }
    }
}
