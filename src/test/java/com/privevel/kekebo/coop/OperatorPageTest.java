/*
 * Drives the operator's home room list against the shared backend. It also holds helpers the agent
 * tests reuse: page finds a home-tab fragment's view, refresh advances the main looper for a
 * reload, and waitForPinLabel reads a row's pin label. Tests change the seed shop room's pin, live
 * and password fields directly on the backend. They read backend state back, such as the top flag
 * and the list of applications, to check what a click sent. restoreRoom resets those three fields
 * after each test, since the room object is shared with later tests.
 */
package com.privevel.kekebo.coop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.TypeListActivity;
import com.privevel.kekebo.main.videolist.ui.CooperateInfoActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentOperater;
import com.privevel.kekebo.unused.Aaaaaa;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

public class OperatorPageTest extends BackendTestCase {

    /**
     * The seed operator: the viewer in most tests and the sender that invites counts.
     */
    private final Backend.User operator = backend.user(Backend.OPERATOR_MOBILE);
    /**
     * The seed shop's room, the row the tests click; its fields are backend state.
     */
    private final Backend.Live room = backend.live(backend.user(Backend.SHOP_MOBILE).liveId);

    @After
    public void restoreRoom() {
        room.top = false;
        room.living = false;
        room.password = "";
    }

    /** The view of the home tab's page of the given type. */
    static View page(NewMainActivity main, Class<? extends Fragment> type) {
        // Home fragments hold the list pages as child fragments, so the search goes one level
        // down. The first fragment of the type found wins.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        // Fails the test, naming the missing class, instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the refresh layout's pull animation run to its refresh. */
    static void refresh() {
        // Advances the main looper's clock by two seconds and runs everything due in that time;
        // callers use it after each action that triggers a reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits (letting delayed refreshes run) until the room's row shows the pin label. */
    static void waitForPinLabel(RecyclerView list, String title, String label) {
        // The row is looked up again on every check, so rows rebound by a reload are still found.
        waitUntil(() -> label.contentEquals(((TextView) row(list, R.id.author_head_name, title).findViewById(R.id.tv_live_type)).getText()));
    }

    /** With eleven rooms in a category, the category's second page adds its one remaining room. */
    static void loadMoreKeepsTheChosenCategory(Backend.User viewer, Class<? extends Fragment> type) {
        // Ten rooms under mobiles "13900000500" to "13900000509", all given category value 2. The
        // finally block removes them even when an assertion fails.
        List<Backend.Live> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            added.add(backend.addLive(backend.addUser(Backend.GROUP_SHOP, "1390000050" + i, "pw123456", "服饰店" + i, 1), "服饰直播间" + i, 2));
        }
        try {
            View page = page(openMain(viewer), type);
            RecyclerView list = page.findViewById(R.id.live_list);
            refresh();
            // The list, with no category chosen yet, must first show ten items.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            // Chooses the category by its name in the page's category strip.
            row(page.findViewById(R.id.recycler_type), R.id.tv_name, "服饰").findViewById(R.id.tv_name).performClick();
            refresh();
            // Besides the size, the wait needs the row of added room 8, which ties it to the
            // filtered list's contents.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 && row(list, R.id.author_head_name, "服饰直播间8") != null);
            ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
            refresh();
            waitUntil(() -> list.getAdapter().getItemCount() > 10);
            // One more refresh before the exact check, so a second page that ignored the category
            // or arrived twice would show more than 11.
            refresh();
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            added.forEach(backend::removeLive);
        }
    }

    @Test
    public void loadMoreKeepsTheChosenCategory() {
        loadMoreKeepsTheChosenCategory(operator, TCVideoListFragmentOperater.class);
    }

    /**
     * Finds the operator page's list and lets it load once.
     */
    private RecyclerView operatorRooms(NewMainActivity main) {
        RecyclerView list = page(main, TCVideoListFragmentOperater.class).findViewById(R.id.live_list);
        refresh();
        return list;
    }

    @Test
    public void operatorPinsARoomAndTheListShowsItPinned() {
        RecyclerView list = operatorRooms(openMain(operator));
        // Before the click, the row shows the unpinned label.
        waitForPinLabel(list, room.title, "置顶");
        row(list, R.id.author_head_name, room.title).findViewById(R.id.lltype).performClick();
        // Waits for the backend's top flag first, then for the reloaded row to show the pinned
        // label.
        waitUntil(() -> room.top);
        waitForPinLabel(list, room.title, "已置顶");
    }

    @Test
    public void operatorInvitesARoomOwnerOnce() {
        RecyclerView list = operatorRooms(openMain(operator));
        String owner = "" + room.userId;
        // Two rounds of the same invite. The backend must hold exactly one invite after each
        // round, and the second toast must differ from the first.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            row(list, R.id.author_head_name, room.title).findViewById(R.id.ll_live_type_top).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> invites(owner) == 1 && latestToast() != null);
            assertEquals(i == 0 ? "邀请已发送" : "已发出邀请,请等待对方同意", latestToast());
            // Clears the recorded toasts, so the second round's wait needs a new toast instead of
            // matching the first.
            ShadowToast.reset();
        }
    }

    @Test
    public void operatorPicksACategoryFromThePicker() {
        NewMainActivity main = openMain(operator);
        View page = page(main, TCVideoListFragmentOperater.class);
        RecyclerView list = operatorRooms(main);
        // Three rooms before picking, one after.
        waitUntil(() -> list.getChildCount() == 3);
        page.findViewById(R.id.iv_typelist).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The type button starts Aaaaaa, built here from the recorded intent; its grid must fill
        // to six entries.
        assertEquals(Aaaaaa.class.getName(), started.getComponent().getClassName());
        Aaaaaa picker = Robolectric.buildActivity(Aaaaaa.class, started).setup().get();
        GridView types = picker.findViewById(R.id.type_picker_grid);
        waitUntil(() -> types.getAdapter().getCount() == 6);
        // Position 2 is expected to leave only the seed shop's room.
        types.performItemClick(null, 2, 2);
        refresh();
        waitUntil(() -> list.getChildCount() == 1);
        row(list, R.id.author_head_name, room.title);
    }

    @Test
    public void searchBoxFiltersTheRoomsAndCancelBringsThemBack() {
        NewMainActivity main = openMain(operator);
        View page = page(main, TCVideoListFragmentOperater.class);
        RecyclerView list = operatorRooms(main);
        waitUntil(() -> list.getChildCount() == 3);
        EditText box = page.findViewById(R.id.et_search);
        box.setText("店铺");
        // The search is sent through the editor's search action, as the keyboard's search key
        // would send it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        refresh();
        waitUntil(() -> list.getChildCount() == 1);
        row(list, R.id.author_head_name, room.title);
        // Cancel must bring all three rooms back.
        page.findViewById(R.id.tv_cancel).performClick();
        refresh();
        waitUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void cooperateInfoShowsTheRoomsTitleWithoutAToken() {
        // No signIn call here; the activity gets the room id, mobile and owner through extras,
        // info being a small JSON object holding the owner's userId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperateInfoActivity.class)
                .putExtra("liveId", "" + room.id).putExtra("mobile", Backend.SHOP_MOBILE)
                .putExtra("authorUserId", "" + room.userId).putExtra("info", "{\"userId\":\"" + room.userId + "\"}");
        CooperateInfoActivity info = Robolectric.buildActivity(CooperateInfoActivity.class, intent).setup().get();
        TextView title = info.findViewById(R.id.room_info_title);
        TextView phone = info.findViewById(R.id.tv_active_phone);
        // The title must match the backend room, and the phone must match the mobile extra.
        waitUntil(() -> room.title.contentEquals(title.getText()) && Backend.SHOP_MOBILE.contentEquals(phone.getText()));
    }

    @Test
    public void cooperateInfoShowsTheSignedInUsersIntroduction() throws IOException {
        Backend.User agent = backend.addUser(Backend.GROUP_AGENT, "13700000061", "agent1234", "代理商0061", 1);
        SignNoticeTest.signIn(agent);
        // The qualification form is posted with no token, after signIn has stored the agent's
        // session; the screen must show this introduction even though the room belongs to someone
        // else.
        post("/api/api011/agent/agentQualification", null, "user_id", "" + agent.id, "name", "王五", "shopname", "五号店", "shopimage", Backend.START_IMAGE,
                "introduce", "本店主营服饰", "lng", "113.32", "lat", "23.12", "city", "广州市", "c_id", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperateInfoActivity.class)
                .putExtra("liveId", "" + room.id).putExtra("authorUserId", "" + room.userId).putExtra("info", "{\"userId\":\"" + room.userId + "\"}");
        CooperateInfoActivity info = Robolectric.buildActivity(CooperateInfoActivity.class, intent).setup().get();
        TextView introduction = info.findViewById(R.id.room_info_content);
        waitUntil(() -> "本店主营服饰".contentEquals(introduction.getText()));
    }

    @Test
    public void typeListHandsTheChosenTypeToTheRoomLists() {
        // Built with no extras and no sign-in.
        TypeListActivity types = Robolectric.buildActivity(TypeListActivity.class).setup().get();
        RecyclerView list = types.findViewById(R.id.recycler_type);
        waitUntil(() -> list.getChildCount() > 2);
        // Clicks the third row's name. The last broadcast must carry that type's name in
        // searchtypetext, and the activity must be finishing.
        list.getChildAt(2).findViewById(R.id.tv_name).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("服饰", sent.get(sent.size() - 1).getStringExtra("searchtypetext"));
        assertTrue(types.isFinishing());
    }

    /**
     * Counts backend applications of type "invite" sent from the seed operator to the given user
     * id; both ids are compared as strings.
     */
    private int invites(String to) {
        int n = 0;
        for (Map<String, String> a : backend.applications()) {
            n += "invite".equals(a.get("type")) && a.get("from").equals("" + operator.id) && a.get("to").equals(to) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void passwordRoomOpensOnlyWithItsPassword() {
        // The room is made live, with a password, before the list loads.
        room.living = true;
        room.password = "6688";
        NewMainActivity main = openMain(operator);
        RecyclerView list = operatorRooms(main);
        // videolist_sq on the row opens the password dialog.
        row(list, R.id.author_head_name, room.title).findViewById(R.id.videolist_sq).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        EditText password = gate.findViewById(R.id.et_pwd);

        password.setText("1111");
        gate.findViewById(R.id.bt_pwd_true).performClick();
        // A wrong password shows the error toast and starts no activity.
        waitUntil(() -> "密码错误".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        password.setText("6688");
        gate.findViewById(R.id.bt_pwd_true).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(TCAudienceActivity.class.getName(), play.getComponent().getClassName());
        // The room id reaches the player as the liveID string extra.
        assertEquals("" + room.id, play.getStringExtra("liveID"));
    }
}
