/*
 * Opens the notice list from the messages tab and checks that a newly added notice is listed first
 * and shows its body when tapped.
 */
package com.privevel.kekebo.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class MessagesTabTest extends BackendTestCase {

    @Test
    public void noticeEntryListsNoticesAndShowsOne() {
        backend.addNotice("维护通知", "今晚十点维护");
        NewMainActivity main = openMain(backend.user(Backend.USER_MOBILE));
        main.findViewById(R.id.menu_msg).performClick();
        // The messages tab gets a second of main-looper time before its notice entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_notice).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is used to build the notice list here, because Robolectric records
        // the start without running the activity.
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class, started).setup().get();
        RecyclerView list = notices.findViewById(R.id.notice_list_recycler);
        // Two rows: the notice added here, listed first, and one the backend already held.
        waitUntil(() -> list.getChildCount() == 2);
        TextView newest = list.getChildAt(0).findViewById(R.id.notice_item_title);
        assertEquals("维护通知", newest.getText().toString());
        list.getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        // Tapping the row opens a dialog whose standard message view holds the notice's text.
        assertEquals("今晚十点维护", ((TextView) detail.findViewById(android.R.id.message)).getText().toString());
    }
}
