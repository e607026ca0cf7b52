/*
 * Tests an author's page reached from the author picture of a feed video: following updates the
 * fan count and both follow lists, the author pins a work and opens it in the player, the player
 * loads works past its first page, and replies made in the player nest under the original comment.
 * The next helper checks which activity was started and builds it from the recorded intent. The
 * click helper runs a second of pending main-looper work before clicking. Feed and comment steps
 * reuse the helpers of the sibling FeedTest and CommentsTest.
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.FansAndFocusActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Backend;

public class AuthorPageTest extends BackendTestCase {

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded intent; if nothing was started it is null and the line below
        // throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void click(Activity a, int id) {
        // Lets tasks posted by earlier asynchronous loads run, so the view is in its loaded state
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The author page of the shop's video, opened from its author picture in the feed. */
    static UserMainActivity openShopPage(Backend.User viewer) {
        VerticalViewPager pager = FeedTest.openFeed(viewer).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        FeedTest.page(pager, "店铺的短视频").findViewById(R.id.iv_head).performClick();
        Intent started = shadowOf((Activity) pager.getContext()).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), started.getComponent().getClassName());
        UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class, started).setup().get();
        RecyclerView works = page.findViewById(R.id.recyclerview_user);
        // The page counts as loaded only once it lists works and the fan count reads like "12 粉丝".
        waitUntil(() -> works.getAdapter() != null && works.getAdapter().getItemCount() > 0 && text(page, R.id.tv_fans_num).endsWith("粉丝"));
        return page;
    }

    @Test
    public void followingAnAuthorListsTheFanAndWhomTheFanFollows() {
        Backend.User agent = backend.user(Backend.AGENT_MOBILE);
        UserMainActivity shop = openShopPage(agent);
        // A viewer who is not the author sees no pin button on the works.
        assertEquals(View.GONE, ((RecyclerView) shop.findViewById(R.id.recyclerview_user)).getChildAt(0).findViewById(R.id.iv_top).getVisibility());
        // From "12 粉丝" this takes 12. After following, the page must read "13 粉丝".
        int fans = Integer.parseInt(text(shop, R.id.tv_fans_num).split(" ")[0]);
        click(shop, R.id.btn_focus);
        waitUntil(() -> text(shop, R.id.tv_fans_num).equals((fans + 1) + " 粉丝"));

        click(shop, R.id.tv_fans_num);
        FansAndFocusActivity shopFans = next(shop, FansAndFocusActivity.class);
        RecyclerView fanList = shopFans.findViewById(R.id.fans_recycler);
        waitUntil(() -> fanList.getChildCount() > 0);
        View agentRow = null;
        // Scans the laid-out rows for the agent's nickname. If the agent is absent, agentRow stays
        // null and the click throws.
        for (int i = 0; i < fanList.getChildCount(); i++) {
            if (agent.nickname.equals(((TextView) fanList.getChildAt(i).findViewById(R.id.nick_name)).getText().toString())) {
                agentRow = fanList.getChildAt(i);
            }
        }
        agentRow.findViewById(R.id.iv_cover).performClick();
        UserMainActivity agentPage = next(shopFans, UserMainActivity.class);
        click(agentPage, R.id.tv_focus_num);
        FansAndFocusActivity followed = next(agentPage, FansAndFocusActivity.class);
        RecyclerView focusList = followed.findViewById(R.id.recyclerview_focus);
        waitUntil(() -> focusList.getChildCount() > 0);
        // The shop is expected at the top of the agent's follow list.
        assertEquals(backend.user(Backend.SHOP_MOBILE).nickname,
                ((TextView) focusList.getChildAt(0).findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void authorPinsOwnWorkAndOpensItsPlayer() {
        UserMainActivity own = openShopPage(backend.user(Backend.SHOP_MOBILE));
        RecyclerView works = own.findViewById(R.id.recyclerview_user);
        works.getChildAt(0).findViewById(R.id.iv_top).performClick();
        // The pin button opens a dialog whose own pin button confirms the action.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_top).performClick();
        // The state is recorded before the change and the test waits for it to flip, so it passes
        // whether the work started pinned or not.
        boolean pinned = works.getChildAt(0).findViewById(R.id.tv_top).getVisibility() == View.VISIBLE;
        waitUntil(() -> (works.getChildAt(0).findViewById(R.id.tv_top).getVisibility() == View.VISIBLE) != pinned);

        VerticalViewPager pager = openPlayer(own);
        assertEquals("店铺的短视频", ((TextView) pager.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /** Opens the player from the author's first work; returns its pager once a page is built. */
    private static VerticalViewPager openPlayer(UserMainActivity author) {
        ((RecyclerView) author.findViewById(R.id.recyclerview_user)).getChildAt(0).findViewById(R.id.iv_cover).performClick();
        TikTokUserListActivity player = next(author, TikTokUserListActivity.class);
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        waitUntil(() -> {
            // a layout pass builds the pages; the looper's own pass waits for the clock to move
            pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1000, 1000);
            return pager.getChildCount() > 0;
        });
        return pager;
    }

    @Test
    public void playerGoesOnPastTheWorksItWasOpenedWith() throws Exception {
        Backend.User author = backend.addUser(Backend.GROUP_SHOP, "13600000051", "shop1234", "作品多的店铺", 1);
        try {
            pageThroughWorks(author);
        } finally {
            // The feed lists every work, newest first: take these away so the other tests' videos stay on its first page.
            for (Object area : ReflectionHelpers.<List<?>>getField(backend, "areas")) {
                if (area.getClass().getSimpleName().equals("Videos")) {
                    // Matches each work's private userId by reflection and drops only the works of
                    // this test's author.
                    ReflectionHelpers.<List<?>>getField(area, "works").removeIf(w -> (int) ReflectionHelpers.getField(w, "userId") == author.id);
                }
            }
        }
    }

    private static void pageThroughWorks(Backend.User author) throws Exception {
        // Eleven works, one more than a page of ten.
        for (int i = 0; i < 11; i++) {
            post("/api/api011/works/addWorks", author, "title", "作品" + i, "play_url", "/uploads/shop.mp4", "image", Backend.START_IMAGE);
        }
        // Page 1 of size 10 returns the ten newest works; the player is handed only these.
        JSONArray firstPage = post("/api/api011/works/getAuthorWorkList", author, "authorId", "" + author.id, "page", "1", "size", "10")
                .getJSONObject("data").getJSONArray("rows");
        openMain(backend.user(Backend.USER_MOBILE));
        TikTokUserListActivity player = Robolectric.buildActivity(TikTokUserListActivity.class, new Intent()
                .putExtra("list", firstPage.toString()).putExtra("authorId", "" + author.id).putExtra("index", 0)
                .putExtra("userhead", Backend.START_IMAGE).putExtra("nickname", author.nickname)).setup().get();
        VerticalViewPager pager = player.findViewById(R.id.vvp);
        // Moving to the last loaded item (index 9) makes the player fetch the next page. The count
        // then reaches 11, and index 10 can become current.
        pager.setCurrentItem(9);
        waitUntil(() -> pager.getAdapter().getCount() == 11);
        pager.setCurrentItem(10);
        assertEquals(10, pager.getCurrentItem());
    }

    private static JSONObject post(String path, Backend.User user, String... params) throws Exception {
        // Signs the request with a fresh token for the user and parses the response body as JSON.
        return new JSONObject(post(path, backend.issueToken(user.id, Backend.TOKEN_LIFETIME), params));
    }

    @Test
    public void replyInThePlayerLandsUnderTheLoadedComment() throws Exception {
        Backend.User shop = backend.user(Backend.SHOP_MOBILE);
        // The id of the shop's first listed work, read as a string.
        String work = post("/api/api011/works/getAuthorWorkList", shop, "authorId", "" + shop.id, "page", "1", "size", "10")
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0).get("id").toString();
        // The comment's id is kept to read its replies from the backend at the end.
        String commentId = post("/api/api011/works/insertWorksComment", backend.user(Backend.USER_MOBILE), "listId", work, "content", "播放页里的评论")
                .getJSONObject("data").getString("id");

        VerticalViewPager pager = openPlayer(openShopPage(backend.user(Backend.AGENT_MOBILE)));
        RecyclerView comments = CommentsTest.openComments(pager.getChildAt(0), "播放页里的评论");
        // Tapping a comment's row opens the reply input for that comment.
        CommentsTest.row(comments, "播放页里的评论").findViewById(R.id.rl_group).performClick();
        CommentsTest.send("作者页的回复");
        waitUntil(() -> CommentsTest.row(comments, "作者页的回复") != null);
        // Replies to the reply just posted rather than to the original comment.
        CommentsTest.row(comments, "作者页的回复").findViewById(R.id.rl_group).performClick();
        CommentsTest.send("回复的回复");
        waitUntil(() -> CommentsTest.row(comments, "回复的回复") != null);
        // Both replies are listed under the original comment in the order they were sent, so the
        // reply to a reply is not nested deeper.
        JSONArray replies = post("/api/api011/works/getCommentReplyList", shop, "commentId", commentId).getJSONObject("data").getJSONArray("rows");
        assertEquals("作者页的回复", replies.getJSONObject(0).getString("content"));
        assertEquals("回复的回复", replies.getJSONObject(1).getString("content"));
    }
}
