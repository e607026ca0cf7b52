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
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class CommentsTest extends BackendTestCase {

    /** Opens the feed's first video's comment sheet (again until the comment shows); returns its list. */
    private static RecyclerView openComments(Backend.User user, String content) {
        VerticalViewPager pager = FeedTest.openFeed(user).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        View chat = FeedTest.page(pager, 0).findViewById(R.id.iv_chat);
        waitUntil(() -> {
            chat.performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
                    && (content == null || row(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists), content) != null);
        });
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottomsheet_rv_lists);
    }

    private static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
    }

    private static View row(RecyclerView list, String content) {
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
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_comment).performClick();
        send("好看的视频");
        waitUntil(() -> row(list, "好看的视频") != null);

        RecyclerView again = openComments(backend.user(Backend.SHOP_MOBILE), "好看的视频");
        row(again, "好看的视频").findViewById(R.id.rl_group).performClick();
        send("谢谢支持");

        RecyclerView third = openComments(backend.user(Backend.AGENT_MOBILE), "谢谢支持");
        assertEquals(backend.user(Backend.SHOP_MOBILE).nickname,
                ((TextView) row(third, "谢谢支持").findViewById(R.id.tv_user_name)).getText().toString());
    }
}
