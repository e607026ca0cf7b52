/*
 * Tests of following between a seed user and the seed shop. followShop makes the follow through
 * the shop's author page. myList opens the signed-in user's own follow or fan list. The tests
 * check the following feed, the shop's fan list, the user's own lists, and that an unfollow tap on
 * a list row shows on a freshly opened shop page.
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.FansAndFocusActivity;
import com.privevel.kekebo.main.WoDeFansAndFocusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class FollowListsTest extends BackendTestCase {

    /** The user follows the shop from its author page, unless the page shows it followed already. */
    private static void followShop(Backend.User user) {
        UserMainActivity shop = AuthorPageTest.openShopPage(user);
        TextView button = shop.findViewById(R.id.btn_focus);
        // The button is tapped only while it still reads 关注 (follow). Calling this for a user who
        // already follows therefore does not toggle the follow off. After a tap, the label must
        // turn to 取消关注 before the method returns.
        if (button.getText().toString().equals("关注")) {
            button.performClick();
            waitUntil(() -> button.getText().toString().equals("取消关注"));
        }
    }

    /** The signed-in user's follows (jump 0) or fans (jump 1), as the screen reads them. */
    private static RecyclerView myList(Backend.User user, int jump) {
        // The main screen is opened for the user before the list screen is built, because the
        // lists read the signed-in account.
        openMain(user);
        WoDeFansAndFocusActivity lists = Robolectric.buildActivity(WoDeFansAndFocusActivity.class,
                new Intent().putExtra("jump", jump)).setup().get();
        // jump 0 selects the follow list; any other value selects the fan list.
        return lists.findViewById(jump == 0 ? R.id.recyclerview_focus : R.id.recyclerview_fans);
    }

    private static String name(RecyclerView list, int row) {
        // The row index is a RecyclerView child index, so only rows that have been laid out can be
        // read.
        return ((TextView) list.getChildAt(row).findViewById(R.id.nick_name)).getText().toString();
    }

    @Test
    public void followingFeedShowsTheFollowedAuthorsWorks() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        followShop(user);
        // The following feed is built directly with an empty intent. The page helper throws unless
        // the shop's video is among the attached pages.
        TikTokGuanActivity following = Robolectric.buildActivity(TikTokGuanActivity.class, new Intent()).setup().get();
        VerticalViewPager pager = following.findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        FeedTest.page(pager, "店铺的短视频");
    }

    @Test
    public void unfollowInTheAuthorsFollowListReachesTheBackend() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        followShop(user);
        UserMainActivity shop = AuthorPageTest.openShopPage(user);
        AuthorPageTest.click(shop, R.id.tv_fans_num);
        FansAndFocusActivity shopFans = Robolectric.buildActivity(FansAndFocusActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        RecyclerView fans = shopFans.findViewById(R.id.fans_recycler);
        waitUntil(() -> fans.getChildCount() > 0);
        // Every fan row whose nickname matches the user is tapped. The rows are scanned in full
        // because the test does not fix their order.
        for (int i = 0; i < fans.getChildCount(); i++) {
            if (name(fans, i).equals(user.nickname)) {
                fans.getChildAt(i).findViewById(R.id.iv_cover).performClick();
            }
        }
        // The intent from the fan-row tap opens the user's own author page. The fan-count label
        // ending in 粉丝 is taken as the sign the page has loaded before the follow count is tapped.
        UserMainActivity own = Robolectric.buildActivity(UserMainActivity.class, shadowOf(shopFans).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((TextView) own.findViewById(R.id.tv_fans_num)).getText().toString().endsWith("粉丝"));
        AuthorPageTest.click(own, R.id.tv_focus_num);
        FansAndFocusActivity followed = Robolectric.buildActivity(FansAndFocusActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        RecyclerView follows = followed.findViewById(R.id.recyclerview_focus);
        waitUntil(() -> follows.getChildCount() > 0);
        // The first row of the user's follow list is tapped through its foucs_item view. The shop
        // page, opened again from scratch, must then offer 关注 once more.
        follows.getChildAt(0).findViewById(R.id.foucs_item).performClick();
        assertEquals("关注", ((TextView) AuthorPageTest.openShopPage(user).findViewById(R.id.btn_focus)).getText().toString());
    }

    @Test
    public void myFansAndFollowsListTheUsersAndUnfollowReachesTheBackend() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        followShop(user);
        // The shop's own fan list (jump 1) is opened with the shop signed in. listed becomes true
        // if any shown row carries the user's nickname.
        RecyclerView fans = myList(backend.user(Backend.SHOP_MOBILE), 1);
        waitUntil(() -> fans.getChildCount() > 0);
        boolean listed = false;
        for (int i = 0; i < fans.getChildCount(); i++) {
            listed |= name(fans, i).equals(user.nickname);
        }
        assertEquals(true, listed);

        RecyclerView follows = myList(user, 0);
        waitUntil(() -> follows.getChildCount() > 0);
        // The user's follow list (jump 0) must start with the shop, whose seed nickname comes from
        // Backend.user(SHOP_MOBILE).
        assertEquals(backend.user(Backend.SHOP_MOBILE).nickname, name(follows, 0));
        follows.getChildAt(0).findViewById(R.id.foucs_item).performClick();
        UserMainActivity shop = AuthorPageTest.openShopPage(user);
        assertEquals("关注", ((TextView) shop.findViewById(R.id.btn_focus)).getText().toString());
    }
}
