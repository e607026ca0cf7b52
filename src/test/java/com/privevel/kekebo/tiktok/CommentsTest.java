/*
 * Tests the comment sheet of feed videos. The openComments overloads go from a user to the feed
 * pager, then to its first page, then tap the comment button until the bottom sheet shows and,
 * when given, lists a row with the text. The send helper types into the latest dialog and taps
 * send, and row finds a laid-out row by its text. The tests check that comments and replies are
 * seen by the next viewer, that a reply lands right under the row it answers, and that only the
 * commented video's count changes.
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** A tall screen, so that the comment sheet lays out every comment the tests leave on the first video. */
@Config(qualifiers = "h2000dp")
public class CommentsTest extends BackendTestCase {

    /** Opens the feed's first video's comment sheet (again until the comment shows); returns its list. */
    private static RecyclerView openComments(Backend.User user, String content) {
        return openComments((VerticalViewPager) FeedTest.openFeed(user).findViewById(R.id.vvp), content);
    }

    private static RecyclerView openComments(VerticalViewPager pager, String content) {
        waitUntil(() -> pager.getChildCount() > 0);
        // Always the feed's first page.
        return openComments(FeedTest.page(pager, 0), content);
    }

    /** Taps the page's comment button (again until the comment shows); returns the sheet's list. */
    static RecyclerView openComments(View page, String content) {
        View chat = page.findViewById(R.id.iv_chat);
        waitUntil(() -> {
            // Tapping on every poll reopens the sheet, so it reloads its comments until the wanted
            // one appears.
            chat.performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                    && (content == null || row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists), content) != null);
        });
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists);
    }

    static void send(String text) {
        // Acts on whatever dialog is latest, so the caller must first open the input, e.g. by
        // tapping rl_comment or a row's rl_group.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    static View row(RecyclerView list, String content) {
        // Only laid-out children are searched, so a row scrolled out of view is not found. Rows
        // without a tv_content view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
            if (text != null && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void commentAndReplyReachTheNextViewer() {
        RecyclerView list = openComments(backend.user(Backend.USER_MOBILE), null);
        // Opens the input for a new top-level comment.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_comment).performClick();
        send("好看的视频");
        waitUntil(() -> row(list, "好看的视频") != null);

        RecyclerView again = openComments(backend.user(Backend.SHOP_MOBILE), "好看的视频");
        row(again, "好看的视频").findViewById(R.id.rl_group).performClick();
        send("谢谢支持");
        waitUntil(() -> row(again, "谢谢支持") != null);

        VerticalViewPager pager = FeedTest.openFeed(backend.user(Backend.AGENT_MOBILE)).findViewById(R.id.vvp);
        RecyclerView third = openComments(pager, "谢谢支持");
        // The reply is shown under the name of the shop that wrote it.
        assertEquals(backend.user(Backend.SHOP_MOBILE).nickname,
                ((TextView) row(third, "谢谢支持").findViewById(R.id.tv_user_name)).getText().toString());
        // a reply to that reply goes under the first comment too, and the page's count follows
        String before = count(pager, 0);
        row(third, "谢谢支持").findViewById(R.id.rl_group).performClick();
        send("不客气");
        waitUntil(() -> row(third, "不客气") != null);
        // The reply to a reply also adds one to the page's comment count.
        assertEquals("" + (Integer.parseInt(before) + 1), count(pager, 0));
        RecyclerView fourth = openComments(backend.user(Backend.USER_MOBILE), "不客气");
        // The reply to a reply sits in the row directly after the reply it answers.
        assertEquals(fourth.indexOfChild(row(fourth, "谢谢支持")) + 1, fourth.indexOfChild(row(fourth, "不客气")));
    }

    @Test
    public void replyToAJustPostedCommentLandsUnderIt() throws Exception {
        RecyclerView list = openComments(backend.user(Backend.USER_MOBILE), null);
        // Meanwhile another viewer comments twice on the same video: the open sheet does not list those comments.
        String token = backend.issueToken(backend.user(Backend.AGENT_MOBILE).id, Backend.TOKEN_LIFETIME);
        for (String text : new String[]{"别人的评论", "别人的第二条评论"}) {
            // Reads the open video's id from the fragment's private field, so the other viewer
            // comments on that same video.
            post("/api/api011/works/insertWorksComment", token, "listId", ReflectionHelpers.getField(TikTok2Fragment.install, "commentVideoId"), "content", text);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_comment).performClick();
        send("刚发的评论");
        waitUntil(() -> row(list, "刚发的评论") != null);
        row(list, "刚发的评论").findViewById(R.id.rl_group).performClick();
        send("回复刚发的评论");
        waitUntil(() -> row(list, "回复刚发的评论") != null);

        RecyclerView other = openComments(backend.user(Backend.AGENT_MOBILE), "回复刚发的评论");
        // The reply sits in the row directly after the comment it answers, even with the other
        // viewer's comments on the video.
        assertEquals(other.indexOfChild(row(other, "刚发的评论")) + 1, other.indexOfChild(row(other, "回复刚发的评论")));
    }

    @Test
    public void commentCountChangesOnTheCommentedVideoOnly() {
        VerticalViewPager pager = FeedTest.openFeed(backend.user(Backend.USER_MOBILE)).findViewById(R.id.vvp);
        RecyclerView list = openComments(pager, null);
        String before = count(pager, 0);
        // The second page's count is read only when the feed has one, and it must not change.
        String next = pager.getAdapter().getCount() > 1 ? count(pager, 1) : null;
        for (String text : new String[]{"第一条计数评论", "第二条计数评论"}) {
            // The sheet is reopened before each comment so its input can be tapped again.
            FeedTest.page(pager, 0).findViewById(R.id.iv_chat).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_comment).performClick();
            send(text);
            waitUntil(() -> row(list, text) != null);
        }
        // Two comments raise the first page's count by two.
        assertEquals("" + (Integer.parseInt(before) + 2), count(pager, 0));
        if (next != null) {
            assertEquals(next, count(pager, 1));
        }
    }

    private static String count(VerticalViewPager pager, int position) {
        // The count shown beside the page's comment button, as text.
        return ((TextView) FeedTest.page(pager, position).findViewById(R.id.tv_chat)).getText().toString();
    }
}
