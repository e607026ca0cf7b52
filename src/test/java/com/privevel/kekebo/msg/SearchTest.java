/*
 * Tests the search screen opened from the home header's search button. Typing a word and tapping
 * cancel finishes the screen and broadcasts the word in a "searchtext" extra, which search and
 * lastSearch read back. Tapping a category loads matching rooms, which searchByCategory waits for.
 * The tests cover following a host, entering a password-gated room, the room info screen and the
 * ordering of search history. Two tests change a shared backend live record and reset it in
 * finally, even when an assertion fails.
 */
package com.privevel.kekebo.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.ui.RoomInfoActivity;
import com.privevel.kekebo.search.AddSearchMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

public class SearchTest extends BackendTestCase {

    /**
     * With the prefix, 50 gives "13900000150".
     */
    private static int next = 50;

    /** The search screen as the home header's search button opens it. */
    private static AddSearchMainActivity openSearch(NewMainActivity main) {
        main.findViewById(R.id.img_addlive).performClick();
        // Builds the screen from the intent the main screen recorded, consuming that intent.
        return Robolectric.buildActivity(AddSearchMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types the word and leaves with it; returns the word the screen broadcast to the room list. */
    private static String search(AddSearchMainActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(word);
        screen.findViewById(R.id.tv_cancel).performClick();
        return lastSearch(screen);
    }

    private static String lastSearch(AddSearchMainActivity screen) {
        // The broadcast is read only once the screen is finishing.
        assertTrue(screen.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the newest recorded broadcast; this throws if nothing was broadcast.
        return sent.get(sent.size() - 1).getStringExtra("searchtext");
    }

    private static String chips(AddSearchMainActivity screen) {
        ViewGroup history = screen.findViewById(R.id.flowbox);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < history.getChildCount(); i++) {
            // Each history chip is a TextView. Chips are joined with a trailing comma, e.g.
            // "美食,服饰,".
            s.append(((TextView) history.getChildAt(i)).getText()).append(',');
        }
        return s.toString();
    }

    /** Types the word and taps the category; returns the result list once it shows the one matching room. */
    private static RecyclerView searchByCategory(AddSearchMainActivity screen, String word, String category) {
        RecyclerView categories = screen.findViewById(R.id.recyclerview_type);
        // Five category rows must be laid out before one can be tapped.
        waitUntil(() -> categories.getChildCount() == 5);
        EditText box = screen.findViewById(R.id.et_search);
        shadowOf(screen).setCurrentFocus(box); // the box has the focus (Robolectric keeps its own record of it)
        box.setText(word);
        row(categories, R.id.tv_name, category).performClick();
        RecyclerView rooms = screen.findViewById(R.id.recyclerview_city);
        // The search must narrow to exactly one matching room.
        waitUntil(() -> rooms.getChildCount() == 1);
        return rooms;
    }

    @Test
    public void categoryListsMatchingRoomsAndFollowsTheHost() {
        Backend.User me = backend.addUser(Backend.GROUP_USER, "139000001" + next++, "pw123456", "搜索者", 1);
        RecyclerView rooms = searchByCategory(openSearch(openMain(me)), "直播间", "服饰");
        View room = rooms.getChildAt(0);
        assertEquals("店铺直播间", ((TextView) room.findViewById(R.id.anchor_tv_title)).getText().toString());
        View follow = room.findViewById(R.id.iv_focus_new);
        follow.performClick();
        // The follow button hides once the follow succeeds.
        waitUntil(() -> follow.getVisibility() == View.GONE);
    }

    @Test
    public void aResultOpensItsRoomAfterThePasswordGate() {
        Backend.Live live = backend.live(backend.user(Backend.AGENT_MOBILE).liveId);
        // Makes the agent's room live and password-protected, which makes tapping a result go
        // through the password dialog.
        live.living = true;
        live.password = "2468";
        try {
            AddSearchMainActivity screen = openSearch(openMain(backend.user(Backend.USER_MOBILE)));
            RecyclerView rooms = searchByCategory(screen, "代理商", "教育");
            // Tapping a live result opens the password dialog rather than the room.
            rooms.getChildAt(0).findViewById(R.id.videolist_sq).performClick();
            Dialog gate = ShadowDialog.getLatestDialog();
            ((EditText) gate.findViewById(R.id.et_pwd)).setText("2468");
            gate.findViewById(R.id.bt_pwd_true).performClick();
            // The room starts only after the password is checked, so the test waits for the start
            // rather than reading it at once.
            waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent room = shadowOf(screen).getNextStartedActivity();
            assertEquals(TCAudienceActivity.class.getName(), room.getComponent().getClassName());
            assertEquals("" + live.id, room.getStringExtra("liveID"));
            assertEquals(live.title, room.getStringExtra("room_title"));
        } finally {
            live.living = false;
            live.password = "";
        }
    }

    @Test
    public void aResultsRoomInfoShowsTitleAuthorAndViewerCount() {
        Backend.Live live = backend.live(backend.user(Backend.AGENT_MOBILE).liveId);
        // A count of 7 must render as "7人观看".
        live.personnum = 7;
        try {
            AddSearchMainActivity screen = openSearch(openMain(backend.user(Backend.USER_MOBILE)));
            searchByCategory(screen, "代理商", "教育").getChildAt(0).findViewById(R.id.add_work_platform).performClick();
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(RoomInfoActivity.class.getName(), started.getComponent().getClassName());
            RoomInfoActivity info = Robolectric.buildActivity(RoomInfoActivity.class, started).setup().get();
            TextView title = info.findViewById(R.id.room_info_title);
            TextView phone = info.findViewById(R.id.tv_active_phone);
            // The title and the agent's mobile number load separately, so both are awaited
            // together.
            waitUntil(() -> live.title.contentEquals(title.getText()) && Backend.AGENT_MOBILE.contentEquals(phone.getText()));
            assertEquals("7人观看", ((TextView) info.findViewById(R.id.room_info_star_num)).getText().toString());
        } finally {
            live.personnum = 0;
        }
    }

    @Test
    public void searchedWordsBecomeHistoryNewestFirst() {
        NewMainActivity main = openMain(backend.user(Backend.USER_MOBILE));
        assertEquals("美食", search(openSearch(main), "美食"));
        search(openSearch(main), "服饰");
        // A repeated word moves to the front instead of appearing twice: 美食, 服饰, 美食 leaves
        // "美食,服饰,".
        search(openSearch(main), "美食");

        AddSearchMainActivity screen = openSearch(main);
        assertEquals("美食,服饰,", chips(screen));
        ((ViewGroup) screen.findViewById(R.id.flowbox)).getChildAt(1).performClick();
        assertEquals("服饰", lastSearch(screen));
        assertEquals("服饰,美食,", chips(openSearch(main)));
    }
}
