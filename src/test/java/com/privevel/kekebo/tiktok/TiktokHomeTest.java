/*
 * Tests of the bottom-navigation home, whose pages are activities hosted through a
 * LocalActivityManager. openHome opens the main screen for the seed user, switches off one
 * SDK-sandbox feature flag, and builds and sets up the home. The tests check four things: the
 * recorder launch from the first page, the title-tab markers, that destroying the home destroys
 * its hosted feed activity, and that the web page activity can be built beside it.
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.BottomNavTiktokMainActivity;
import com.privevel.kekebo.main.ViedoActivity;
import com.privevel.kekebo.uploadvideo.MyRecorderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class TiktokHomeTest extends BackendTestCase {

    /**
     * The bottom-navigation home as a signed-in user sees it. Its pages are LocalActivityManager activities; the host's
     * ActivityThread has no system context for Android 15's check of SDK-sandbox activities, so the host turns that
     * check off, as a device without the SDK runtime does.
     */
    private static ActivityController<BottomNavTiktokMainActivity> openHome() {
        openMain(backend.user(Backend.USER_MOBILE));
        // FakeFeatureFlagsImpl wraps the real flags, and only the one flag set here is overridden.
        // Replacing the static FEATURE_FLAGS field makes Flags read the fake until something sets
        // the field back.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // setup() drives the controller through create, start, post-create, resume and visible, so
        // the hosted pages exist when this returns.
        return Robolectric.buildActivity(BottomNavTiktokMainActivity.class, new Intent()).setup();
    }

    @Test
    public void firstPageOpensTheRecorder() {
        BottomNavTiktokMainActivity home = openHome().get();
        ViewPager pages = home.findViewById(R.id.viewpage);
        waitUntil(() -> pages.getChildCount() > 0);
        // Each page is another activity's window: its views are looked up from that window's root.
        ((ViewGroup) pages.getChildAt(0)).findViewById(R.id.video_record).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyRecorderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void titleTabsMoveTheMarkerAndTheHomeTabBringsBackTheFirst() {
        BottomNavTiktokMainActivity home = openHome().get();
        // text3 and text1 are title tabs, each showing its own marker view (gz_view, tj_view).
        // Picking one sets the other marker INVISIBLE, not GONE. The rb_live tap must bring back
        // the tj_view marker even after text3 was picked.
        home.findViewById(R.id.text3).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.gz_view).getVisibility());
        home.findViewById(R.id.text1).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tj_view).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.gz_view).getVisibility());
        home.findViewById(R.id.text3).performClick();
        home.findViewById(R.id.rb_live).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tj_view).getVisibility());
    }

    @Test
    public void closingTheHomeClosesItsPages() {
        ActivityController<BottomNavTiktokMainActivity> home = openHome();
        // The hosted feed activity is read from the home's private field manager under the id
        // TikTok2Activity. If nothing was started under that id, getActivity gives null and
        // isDestroyed throws NullPointerException.
        Activity feed = ReflectionHelpers.<LocalActivityManager>getField(home.get(), "manager").getActivity("TikTok2Activity");
        // The lifecycle is driven in order, pause then stop then destroy. The hosted activity must
        // be destroyed with its host.
        home.pause().stop().destroy();
        assertTrue(feed.isDestroyed());
    }

    @Test
    public void webPageStartsBesideTheFeeds() {
        openHome();
        // openHome runs first so the flag patch and signed-in state are in place. ViedoActivity is
        // built on its own with an empty intent and only checked to have inflated mWebView.
        ViedoActivity web = Robolectric.buildActivity(ViedoActivity.class, new Intent()).setup().get();
        assertNotNull(web.findViewById(R.id.mWebView));
    }
}
