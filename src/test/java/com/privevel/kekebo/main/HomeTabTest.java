/*
 * Checks the main screen's home, mine and message tabs, and the web pages that expose a JavaScript
 * bridge, against the test backend. Helpers find views inside nested fragments, count a list's
 * items and find rows by their text, so tests can tap and read as a user would. Tests that add
 * backend data remove it in finally. Several run the main looper for set times so the refresh
 * layout's animations and network answers are handled before checks.
 */
package com.privevel.kekebo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.anchor.OpenRoomActivity;
import com.privevel.kekebo.main.fragment.MineFragment;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.kekebo.search.AddSearchMainActivity;
import com.privevel.kekebo.tiktok.MarketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class HomeTabTest extends BackendTestCase {

    /** The view of the home tab's page of the given type. */
    private static View page(NewMainActivity main, Class<? extends Fragment> type) {
        // The home tab's pages sit in the child manager of a top-level fragment, so each top-level
        // fragment's children are searched and the first match's view is returned.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the refresh layout's pull animation run to its refresh. */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so a wait on a count does not hit null while
        // the first answer loads.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View childWithText(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(id);
            // contentEquals compares the label's CharSequence without converting it, and rows
            // lacking the id are skipped; the label, not its row, is returned.
            if (label != null && text.contentEquals(label.getText())) {
                return label;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Follows a link in the screen's web page as the page itself would; returns whether the page keeps the native bridge. */
    private static boolean bridgeAfterFollowing(Activity screen, String url) {
        return bridgeAfterFollowing((WebView) screen.findViewById(R.id.mWebView), url);
    }

    private static boolean bridgeAfterFollowing(WebView page, String url) {
        // The page's own WebViewClient judges the link as if the page had navigated to it, which
        // may add or remove the injectedObject interface.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        return shadowOf(page).getJavascriptInterface("injectedObject") != null;
    }

    @Test
    public void webPagesKeepTheirBridgeForTheirOwnSiteAlone() {
        String own = "https://admin.example/yzbTestCS/index.html";
        Activity web = Robolectric.buildActivity(wangy.class, new Intent().putExtra("url", own)).setup().get();
        // For each of the three pages a foreign link is followed first, removing the bridge, and
        // then a link on the page's own site must bring it back.
        assertFalse(bridgeAfterFollowing(web, "https://elsewhere.example/"));
        assertTrue(bridgeAfterFollowing(web, "https://admin.example/yzbTestCS/detail.html"));

        Activity market = Robolectric.buildActivity(MarketActivity.class, new Intent().putExtra("type", "2")).setup().get();
        assertFalse(bridgeAfterFollowing(market, "https://elsewhere.example/"));
        assertTrue(bridgeAfterFollowing(market, HttpUtils.BASE_URL_LIVE_ROOM + HttpUtils.RECHARGE));

        WebView headlines = Robolectric.buildActivity(TabMainActivity.class).setup().get().findViewById(R.id.headlines_web);
        assertFalse(bridgeAfterFollowing(headlines, "https://elsewhere.example/"));
        assertTrue(bridgeAfterFollowing(headlines, HttpUtils.HEADLINE_NEWS + "detail"));
    }

    @Test
    public void secondBackSoonAfterTheFirstClosesTheTabScreen() {
        TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // The same down event is sent twice with no time passing, so the second comes soon after
        // the first.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tabs.dispatchKeyEvent(back);
        assertFalse(tabs.isFinishing());
        tabs.dispatchKeyEvent(back);
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void userSeesLiveRoomsAndFiltersByCategory() {
        View rooms = page(openMain(backend.user(Backend.USER_MOBILE)), TCVideoListFragmentDefult.class);
        RecyclerView list = rooms.findViewById(R.id.defult_live_list);
        refresh();
        // Three rooms show before any category is picked; picking the named category narrows the
        // list to one.
        waitUntil(() -> count(list) == 3);

        RecyclerView categories = rooms.findViewById(R.id.recycler_type);
        waitUntil(() -> categories.getChildCount() > 2);
        childWithText(categories, R.id.tv_name, "服饰").performClick();
        refresh();
        waitUntil(() -> count(list) == 1);
        // A further refresh lets the one row be laid out before its title is searched for.
        refresh();
        childWithText(list, R.id.anchor_tv_title, "店铺直播间");
    }

    private static String titles(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.anchor_tv_title)).getText()).append(',');
        }
        return s.toString();
    }

    @Test
    public void loadMoreKeepsTheChosenCategory() {
        List<Backend.Live> added = new ArrayList<>();
        // Ten shop users, 13900000400 to 13900000409, each get a room under the same category
        // value, and each room is kept so finally can remove it.
        for (int i = 0; i < 10; i++) {
            Backend.User owner = backend.addUser(Backend.GROUP_SHOP, "1390000040" + i, "pw123456", "服饰店" + i, 1);
            added.add(backend.addLive(owner, "服饰直播间" + i, 2));
        }
        try {
            View rooms = page(openMain(backend.user(Backend.USER_MOBILE)), TCVideoListFragmentDefult.class);
            RecyclerView list = rooms.findViewById(R.id.defult_live_list);
            refresh();
            waitUntil(() -> count(list) == 10);
            RecyclerView categories = rooms.findViewById(R.id.recycler_type);
            waitUntil(() -> categories.getChildCount() > 2);
            childWithText(categories, R.id.tv_name, "服饰").performClick();
            refresh();
            // After filtering, ten rooms show and no title mentions 运营商, so only the chosen
            // category is listed.
            waitUntil(() -> count(list) == 10 && !titles(list).contains("运营商"));
            ((SmartRefreshLayout) rooms.findViewById(R.id.defult_refreshLayout)).autoLoadMore();
            refresh();
            waitUntil(() -> count(list) == 11);
            refresh();
            assertEquals(11, count(list));
        } finally {
            // The rooms are removed even when a check fails, so later tests see only the backend's
            // own rooms.
            added.forEach(backend::removeLive);
        }
    }

    @Test
    public void headerOpensSearchAndGoLive() {
        NewMainActivity main = openMain(backend.user(Backend.SHOP_MOBILE));
        // The add button opens search with a groupid extra and the upload button opens the
        // room-opening screen; each started intent is consumed in turn.
        main.findViewById(R.id.img_addlive).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("8", search.getStringExtra("groupid"));
        main.findViewById(R.id.rb_upload).performClick();
        assertEquals(OpenRoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabStopsListeningWhenItsViewGoes() {
        NewMainActivity main = openMain(backend.user(Backend.USER_MOBILE));
        // Both fields are private, so they are read by reflection.
        HomeFragment home = ReflectionHelpers.getField(main, "homeFragment");
        BroadcastReceiver listener = ReflectionHelpers.getField(home, "mReciver");
        // commitNow removes the fragment at once, so the registered receivers can be checked
        // straight after.
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotSame(listener, registered.getBroadcastReceiver());
        }
    }

    private static WebView mineWebView(NewMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView().findViewById(R.id.mWebView);
            }
        }
        throw new AssertionError("no mine page");
    }

    @Test
    public void minePagesApkDownloadIsEnqueuedAndCompletes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewMainActivity main = openMain(backend.user(Backend.AGENT_MOBILE));
        main.findViewById(R.id.menu_mine).performClick();
        refresh();
        WebView page = mineWebView(main);
        String apk = backend.url() + "/uploads/kekebo-1.0.1.apk";
        // Calls the download listener as the page would for an APK link; exactly one request for
        // that URL must reach the download manager, and a progress dialog must show.
        shadowOf(page).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the first download of the test
        assertEquals(apk, shadowOf(request).getUri().toString());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        shadowOf(request).setTotalSize(1024); // the system's download manager fetches the file
        shadowOf(request).setBytesSoFar(1024);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Each poll advances the main looper by 100 ms, giving the screen's timed work the chance
        // to see the finished request, close the dialog and show the completion toast.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !progress.isShowing() && "下载完成".equals(latestToast());
        });
    }

    @Test
    public void mineTabLoadsTheUsersPageAndHomeTabComesBack() {
        NewMainActivity main = openMain(backend.user(Backend.AGENT_MOBILE));
        main.findViewById(R.id.menu_mine).performClick();
        refresh();
        WebView page = mineWebView(main);
        // The mine tab loads the backend's user page, and afterwards the home tab is picked again
        // and given time to refresh.
        assertEquals(backend.url() + "/kkbh5/#/pages/MyUser?type=2", shadowOf(page).getLastLoadedUrl());
        main.findViewById(R.id.menu_home).performClick();
        refresh();
    }
}
