/*
 * Robolectric tests of the short-video feed, run against the in-memory backend. openFeed reaches
 * the feed fragment through the main screen. The two page helpers then find one page of the
 * vertical pager, either by adapter position or by the title it shows. Each test acts on a page
 * and checks the screen, the next started activity or the backend's answer. UploadTest and
 * FollowListsTest reuse openFeed and page(pager, title).
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import backend.Backend;
import backend.Goods;

public class FeedTest extends BackendTestCase {

    /** The recommended feed as the program opens it: main screen, home tab, header tab 作品. */
    static View openFeed(Backend.User user) {
        NewMainActivity main = openMain(user);
        // The header tab is tapped first. Idling the paused main looper for one second then runs
        // the fragment transactions and delayed tasks that the click posted, so the feed fragment
        // is attached before the managers are searched.
        main.findViewById(R.id.ll_zuopin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The feed sits one level down, as a child fragment of one of the activity's fragments, so
        // both levels are walked. The first TikTok2Fragment found wins, and its root view is
        // returned for callers to look up R.id.vvp.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TikTok2Fragment) {
                    return f.getView();
                }
            }
        }
        // This is reached when no top-level fragment holds a TikTok2Fragment child yet, for
        // example when the tab click has not attached it within the second idled.
        throw new AssertionError("no feed");
    }

    /** The pager's page for the list position (its children are not kept in order). */
    static View page(VerticalViewPager pager, int position) {
        // Only children currently attached to the pager are searched, and each child's tag is cast
        // to the adapter's ViewHolder. A child carrying another kind of tag fails with
        // ClassCastException. A position with no attached page ends in the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((Tiktok2Adapter.ViewHolder) pager.getChildAt(i).getTag()).mPosition == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** The page showing the video with this title. */
    static View page(VerticalViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // contentEquals compares the title with the TextView's CharSequence as it is. When two
            // attached pages show the same title, the first child in child order is returned.
            if (title.contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.tv_title)).getText())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void videoWithGoodsShowsThemAndOpensTheirPage() throws IOException {
        // A new shop account gets one goods item. Its id comes from Backend.addUser: 1001 plus the
        // number of users held, for example 1006 when only the five seed users exist. A work bound
        // to the goods is then posted straight to the backend with a fresh token, so the feed has
        // a video with goods before it opens.
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "13900007001", "pw123456", "带货店铺", 1);
        Goods.Item goods = backend.goods.add(shop.shopId, 1, "短视频好物", "59.00");
        post("/api/api011/works/addWorks", backend.issueToken(shop.id, Backend.TOKEN_LIFETIME), "title", "带货视频", "play_url", "/uploads/goods.mp4",
                "image", Backend.START_IMAGE, "productType", "1", "productId", "" + goods.id);
        // The feed is opened as the seed ordinary user, not as the shop that posted the work.
        VerticalViewPager pager = openFeed(backend.user(Backend.USER_MOBILE)).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        View page = page(pager, "带货视频");
        TextView name = page.findViewById(R.id.tv_shopname);
        // The shop name view is filled in after the page appears, so it is waited for rather than
        // read at once.
        waitUntil(() -> "短视频好物".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivShop).getVisibility());
        page.findViewById(R.id.ll_shop).performClick();
        // getNextStartedActivity takes the intent started from the application by the ll_shop tap.
        // An intent without a product_id extra would read the default 0.
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(goods.id, product.getIntExtra("product_id", 0));
    }

    @Test
    public void feedShowsPostedVideoAndLikeChangesCount() {
        VerticalViewPager pager = openFeed(backend.user(Backend.USER_MOBILE)).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        View page = page(pager, "店铺的短视频");
        TextView likes = page.findViewById(R.id.tv_dianzan);
        // parseInt throws NumberFormatException if the like label is not plain digits. The first
        // tap is expected to raise the count by one and the second to bring it back, so the count
        // ends as the test found it.
        int before = Integer.parseInt(likes.getText().toString());
        page.findViewById(R.id.iv_dianzan).performClick();
        waitUntil(() -> likes.getText().toString().equals("" + (before + 1)));
        page.findViewById(R.id.iv_dianzan).performClick();
        waitUntil(() -> likes.getText().toString().equals("" + before));
    }

    @Test
    public void returningToTheFeedKeepsItsVideos() {
        View feed = openFeed(backend.user(Backend.USER_MOBILE));
        VerticalViewPager pager = feed.findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        // The adapter count before leaving is the reference. The live tab and then the feed tab
        // are tapped, and after the return the count must be exactly equal, neither grown nor
        // shrunk.
        int videos = pager.getAdapter().getCount();
        NewMainActivity main = (NewMainActivity) feed.getContext();
        main.findViewById(R.id.ll_zhibo).performClick();
        main.findViewById(R.id.ll_zuopin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // any list request the return sent has been answered and handed on
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // A second idle runs whatever the finished requests posted to the main looper, so the
        // adapter count read next includes their results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(videos, pager.getAdapter().getCount());
    }

    @Test
    public void followTapInTheFeedFollowsTheAuthor() {
        // The test runs as the seed operator. It taps iv_collect on the shop video's page, then
        // opens the author page and expects its btn_focus to read 取消关注 (unfollow).
        Backend.User viewer = backend.user(Backend.OPERATOR_MOBILE);
        VerticalViewPager pager = openFeed(viewer).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        page(pager, "店铺的短视频").findViewById(R.id.iv_collect).performClick();
        UserMainActivity author = AuthorPageTest.openShopPage(viewer);
        assertEquals("取消关注", ((TextView) author.findViewById(R.id.btn_focus)).getText().toString());
    }
}
