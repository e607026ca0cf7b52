/*
 * Robolectric tests of a viewer in a live room, run against the backend replacement. Each test
 * makes a shop user the anchor of an on-air room, opens the main screen as a signed-in viewer,
 * taps that room in the home tab's room list, and builds the audience screen from the intent the
 * main screen started. Assertions mostly read the backend's room and user records, such as person
 * count, likes, comments and balances, as the app's requests change them, plus some on-screen
 * text. After each test the room made last is removed from the backend.
 */
package com.privevel.kekebo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.JkbRechargeActivity;
import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import backend.Backend;

public class WatchLiveTest extends BackendTestCase {

    /**
     * Static, so it keeps counting across the tests of this class and each anchor gets its own
     * phone number and name: the first call gives "13900001001" and "主播1", the second
     * "13900001002" and "主播2".
     */
    private static int anchors;
    /**
     * The room the last liveRoom call made, kept for removeRoom; the tests also hold it in a local
     * of the same name.
     */
    private Backend.Live live;

    @After
    public void removeRoom() {
        backend.removeLive(live);
    }

    /** A shop's room that is on air, as its anchor leaves it after going live. */
    private Backend.Live liveRoom(String title) {
        // anchors is incremented before the sum, so numbering starts at 1.
        Backend.User anchor = backend.addUser(Backend.GROUP_SHOP, "1390000" + (1000 + ++anchors), "pw123456", "主播" + anchors, 1);
        live = backend.addLive(anchor, title, 2);
        // Marks the room as on air; roomEndedMeanwhileIsNotEntered sets it back to false just
        // before the tap.
        live.living = true;
        return live;
    }

    private static AudienceListActivity openRoom(Backend.User viewer, String title) {
        return openRoom(viewer, title, null);
    }

    /** The viewer opens the room from the home tab's room list; what happens meanwhile runs before the tap. */
    private static AudienceListActivity openRoom(Backend.User viewer, String title, Runnable beforeTap) {
        NewMainActivity main = openMain(viewer);
        // Walks the child fragments of every fragment on the main screen and keeps the view of the
        // room list fragment; if several match, the last one found wins.
        View rooms = null;
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TCVideoListFragmentDefult) {
                    rooms = f.getView();
                }
            }
        }
        RecyclerView list = rooms.findViewById(R.id.defult_live_list);
        // Moves the main looper clock two seconds so that delayed work posted by the home tab runs
        // before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> item(list, title) != null);
        // Runs only once the row is shown, so a backend change made here is seen when the viewer
        // enters, not while the list loads.
        if (beforeTap != null) {
            beforeTap.run();
        }
        // The audience screen is built from the next intent the main screen started after this
        // tap.
        item(list, title).findViewById(R.id.videolist_sq).performClick();
        return Robolectric.buildActivity(AudienceListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first attached child whose title view shows the text, or null; rows not laid out
     * as children are not seen.
     */
    private static View item(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.anchor_tv_title);
            if (label != null && title.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The pager's page the viewer is on. */
    private static Fragment page(AudienceListActivity room) {
        // The first fragment that has a view and the user-visible hint is taken as the current
        // page.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no page");
    }

    @Test
    public void viewerEntersSeesTheCountAndLeaves() {
        Backend.Live live = liveRoom("进出直播间");
        AudienceListActivity room = openRoom(backend.user(Backend.USER_MOBILE), "进出直播间");
        TextView members = room.findViewById(R.id.anchor_tv_member_counts);
        waitUntil(() -> live.personnum == 1);
        // The backend counts one viewer while the screen's count label is awaited at "2".
        waitUntil(() -> "2".contentEquals(members.getText()));

        // Leaving through the back button drops the backend's count back to 0 and finishes the
        // screen.
        room.findViewById(R.id.btn_back).performClick();
        waitUntil(() -> live.personnum == 0);
        assertTrue(room.isFinishing());
    }

    @Test
    public void viewerOpensTheRoomsShop() {
        Backend.Live live = liveRoom("逛小店");
        AudienceListActivity room = openRoom(backend.user(Backend.USER_MOBILE), "逛小店");
        room.findViewById(R.id.btn_log).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webb);
        // The shop dialog's web view loads the H5 shop page with the anchor's id as both shopid
        // and userId.
        assertEquals(backend.url() + "/kkbh5/#/pages/ZhiBoShop?shopid=" + live.userId + "&userId=" + live.userId + "&type=1",
                shadowOf(page).getLastLoadedUrl());
        // A page under the backend's base URL gets the "injectedObject" JavaScript interface; a
        // page on another host has it removed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, backend.url() + "/kkbh5/#/pages/Goods");
        assertNotNull(shadowOf(page).getJavascriptInterface("injectedObject"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/");
        assertNull(shadowOf(page).getJavascriptInterface("injectedObject"));
    }

    @Test
    public void roomEndedMeanwhileIsNotEntered() {
        Backend.Live live = liveRoom("刚下播");
        openRoom(backend.user(Backend.USER_MOBILE), "刚下播", () -> live.living = false);
        // The room went off air between being listed and being tapped, so entering fails with this
        // toast and the count stays 0.
        waitUntil(() -> "进入直播间出错,请重新进入直播间".equals(latestToast()));
        assertEquals(0, live.personnum);
    }

    @Test
    public void viewerLikesAndComments() {
        Backend.Live live = liveRoom("点赞评论");
        AudienceListActivity room = openRoom(backend.user(Backend.USER_MOBILE), "点赞评论");
        waitUntil(() -> live.personnum == 1);
        room.findViewById(R.id.btn_like).performClick();
        room.findViewById(R.id.btn_like).performClick();
        // Each of the two taps is counted as a like.
        waitUntil(() -> live.likes == 2);

        room.findViewById(R.id.btn_message_input).performClick();
        // The comment input opens in its own window; the last view registered with the window
        // manager is taken to be it.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View input = windows.get(windows.size() - 1);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("主播好");
        input.findViewById(R.id.confrim_btn).performClick();
        waitUntil(() -> live.comments.contains("主播好"));
    }

    /**
     * The room's red packet, opened as its dialog's open button does (the packet shows once the cycle has run; its
     * endless shaking animation would keep the looper busy, so the test does not wait for it).
     */
    @Test
    public void viewerGrabsTheRoomsRedPacket() {
        Backend.Live live = liveRoom("抢红包");
        // Red packet settings: status "1", cycle "5", cash "2" and 5 points. The anchor funds it
        // with 10.00 and 20 points, and after the grab the viewer has 2.00 and 5 while the anchor
        // keeps 8.00 and 15.
        live.activityStatus = "1";
        live.activityCycle = "5";
        live.activityPrice = "2";
        live.activityPoints = 5;
        Backend.User anchor = backend.users().stream().filter(u -> u.id == live.userId).findFirst().get();
        anchor.money = new BigDecimal("10.00");
        anchor.score = 20;
        Backend.User viewer = backend.addUser(Backend.GROUP_USER, "13900002101", "pw123456", "抢红包的人", 1);
        AudienceListActivity room = openRoom(viewer, "抢红包");
        waitUntil(() -> live.personnum == 1);
        TextView amount = new TextView(room);
        // Calls the page's private grab method directly, with throwaway views; the first TextView
        // receives the result text "现金2.00积分5".
        ReflectionHelpers.callInstanceMethod(page(room), "getRedBaoMoney", ClassParameter.from(TextView.class, amount),
                ClassParameter.from(TextView.class, new TextView(room)), ClassParameter.from(PopupWindow.class, new PopupWindow(room)));
        waitUntil(() -> "现金2.00积分5".contentEquals(amount.getText()));
        assertEquals(new BigDecimal("2.00"), viewer.money);
        assertEquals(new BigDecimal("8.00"), anchor.money);
        assertEquals(5, viewer.score);
        assertEquals(15, anchor.score);
    }

    @Test
    public void viewerTipsTheAnchorFromTheBalance() {
        Backend.Live live = liveRoom("打赏");
        Backend.User anchor = backend.users().stream().filter(u -> u.id == live.userId).findFirst().get();
        Backend.User viewer = backend.addUser(Backend.GROUP_USER, "13900002201", "pw123456", "打赏的人", 1);
        // Starting at 10.00, the tip chosen below leaves the viewer 5.00 and gives the anchor
        // 5.00.
        viewer.money = new BigDecimal("10.00");
        AudienceListActivity room = openRoom(viewer, "打赏");
        waitUntil(() -> live.personnum == 1);
        page(room).getView().findViewById(R.id.send_gift).performClick();
        View tip = ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_yuan3);
        tip.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_gift_sure).performClick();
        waitUntil(() -> "打赏成功".equals(latestToast()));
        assertEquals(new BigDecimal("5.00"), viewer.money);
        assertEquals(new BigDecimal("5.00"), anchor.money);
    }

    @Test
    public void viewerSeesTheRoomsGoods() {
        Backend.Live live = liveRoom("看商品");
        // Puts one product named "主播好物" in the anchor's shop, so the room page shows the goods bar
        // with that name.
        backend.goods.add(live.userId, 1, "主播好物", "39.90");
        AudienceListActivity room = openRoom(backend.user(Backend.USER_MOBILE), "看商品");
        View page = page(room).getView();
        TextView name = page.findViewById(R.id.tv_shopname);
        waitUntil(() -> "主播好物".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shop).getVisibility());
        page.findViewById(R.id.ll_shop).performClick();
        Intent product = shadowOf(room).getNextStartedActivity();
        // Tapping the goods bar opens a product screen with a positive product_id extra.
        assertTrue(product.getIntExtra("product_id", 0) > 0);
    }

    @Test
    public void viewerSendsAGiftFromTheCoins() {
        Backend.Live live = liveRoom("送礼物");
        Backend.User viewer = backend.addUser(Backend.GROUP_USER, "13900002001", "pw123456", "观众", 1);
        // With 5 coins, the first gift leaves 4 coins on the backend and "4.00" on the coin label.
        viewer.virtualmoney = 5;
        AudienceListActivity room = openRoom(viewer, "送礼物");
        waitUntil(() -> live.personnum == 1);
        room.findViewById(R.id.gift_panel).performClick();
        RecyclerView gifts = room.findViewById(R.id.rv_gift);
        // Waits for the gift list to load its two rows.
        waitUntil(() -> gifts.getChildCount() == 2);
        gifts.getChildAt(0).performClick();
        gifts.getChildAt(0).performClick();
        waitUntil(() -> viewer.virtualmoney == 4);
        waitUntil(() -> "4.00".contentEquals(((TextView) room.findViewById(R.id.toolbox_tv_num)).getText()));

        // Lets the main-thread work of the first gift finish before the second gift is tried.
        shadowOf(Looper.getMainLooper()).idle();
        gifts.getChildAt(1).performClick();
        gifts.getChildAt(1).performClick();
        // The second gift is refused with the low-balance toast and the backend balance stays at
        // 4.
        waitUntil(() -> "余额不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, viewer.virtualmoney);

        room.findViewById(R.id.toolbox_tv_recharge).performClick();
        JkbRechargeActivity recharge = Robolectric.buildActivity(JkbRechargeActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        // The recharge screen loads the H5 recharge page with the viewer's id appended directly to
        // the path.
        assertEquals(backend.url() + "/kkbh5/#/pages/ppbRecharge" + viewer.id,
                shadowOf((WebView) recharge.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
