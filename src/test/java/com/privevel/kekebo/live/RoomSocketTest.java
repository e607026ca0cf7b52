/*
 * Robolectric tests of a live room shared by an anchor and a viewer. anchorAndViewer makes a shop
 * go live through the go-live form, then signs in a viewer who enters the room from the home list.
 * It waits until the chat service lists the viewer as a member. The anchor and room activities are
 * kept in fields so that order can drive the anchor's viewer panel (kick or mute) and comment can
 * type into the viewer's input window. Results are checked on both screens and in the backend's
 * room record, which the After method removes.
 */
package com.privevel.kekebo.live;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.OpenRoomActivity;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Backend;

public class RoomSocketTest extends BackendTestCase {

    /**
     * Static so each anchorAndViewer call gets a new pair: shop 13900005001 with viewer
     * 13900006001, then 13900005002 with 13900006002.
     */
    private static int shops;
    private Backend.Live live;
    private TCCameraAnchorActivity anchor;
    private AudienceListActivity room;

    @After
    public void removeRoom() {
        backend.removeLive(live);
    }

    /** A shop goes live from the main screen's go-live button; then a viewer enters the room from the home tab's list. */
    private Backend.User anchorAndViewer(String title) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.VIBRATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "1390000" + (5000 + ++shops), "pw123456", "房主" + shops, 1);
        shop.livecheckstatus = 2;
        live = backend.addLive(shop, title, 2);
        SPStaticUtils.put("sp_liveId", "" + shop.liveId);
        NewMainActivity main = openMain(shop);
        // Same path as the go-live button: the form is built from the intent it started and is
        // submitted once the backend title shows.
        main.findViewById(R.id.rb_upload).performClick();
        OpenRoomActivity form = Robolectric.buildActivity(OpenRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> title.contentEquals(((EditText) form.findViewById(R.id.et_title)).getText()));
        ((EditText) form.findViewById(R.id.et_content)).setText("上新");
        form.findViewById(R.id.dialog_sub).performClick();
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The anchor screen is built from the intent the submitted form started.
        anchor = Robolectric.buildActivity(TCCameraAnchorActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();

        Backend.User viewer = backend.addUser(Backend.GROUP_USER, "1390000" + (6000 + shops), "pw123456", "观众" + shops, 1);
        NewMainActivity home = openMain(viewer);
        RecyclerView list = null;
        // Scans the viewer's tab fragments one level down for the home room list; if several
        // match, the last one wins.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof TCVideoListFragmentDefult) {
                    list = f.getView().findViewById(R.id.defult_live_list);
                }
            }
        }
        // Two seconds of looper time let the home list load before the test waits for the room's
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView rooms = list;
        waitUntil(() -> item(rooms, title) != null);
        item(rooms, title).findViewById(R.id.videolist_sq).performClick();
        room = Robolectric.buildActivity(AudienceListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The viewer counts as in the room only once the chat service lists its id under the room.
        waitUntil(() -> chat.members(live.id).contains(viewer.id));
        return viewer;
    }

    private static View item(RecyclerView list, String title) {
        // Only rows currently attached to the list are searched. No title match returns null, so
        // the caller can keep waiting.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.anchor_tv_title);
            if (label != null && title.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The anchor opens the viewer panel and confirms kicking (btn_kick) or muting (btn_word) its first viewer. */
    private void order(int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The kick button opens the viewer panel. Exactly one row, the viewer's, is expected
        // before its button is tapped and the dialog confirmed.
        anchor.findViewById(R.id.anchor_btn_kick).performClick();
        RecyclerView viewers = anchor.findViewById(R.id.anchor_kick_list);
        waitUntil(() -> viewers.getChildCount() == 1);
        viewers.getChildAt(0).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tv).performClick();
    }

    private void comment(String text) {
        room.findViewById(R.id.btn_message_input).performClick();
        // The input opens in its own window, so its root is taken as the last view added to the
        // window manager's private list.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View input = windows.get(windows.size() - 1);
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        input.findViewById(R.id.confrim_btn).performClick();
    }

    @Test
    public void viewerPlaysTheAnchorsStreamAndTheAnchorSeesTheComment() {
        anchorAndViewer("看主播");
        // The room's background must hide, which the test takes as the stream playing; the room
        // must also still be open.
        waitUntil(() -> room.findViewById(R.id.audience_background).getVisibility() == View.GONE);
        assertFalse(room.isFinishing());
        comment("主播你好");
        ListView messages = anchor.findViewById(R.id.anchor_msg_list);
        // The anchor's message list must end with the comment, placed after a fullwidth colon that
        // follows the sender.
        waitUntil(() -> messages.getAdapter().getCount() > 0
                && messages.getAdapter().getItem(messages.getAdapter().getCount() - 1).toString().endsWith("：主播你好"));
    }

    @Test
    public void anchorKicksTheViewerOut() {
        Backend.User viewer = anchorAndViewer("踢人");
        order(R.id.btn_kick);
        // A kicked viewer's room closes, the backend's viewer count drops to 0 and the chat
        // service drops the member.
        waitUntil(room::isFinishing);
        waitUntil(() -> live.personnum == 0);
        assertFalse(chat.members(live.id).contains(viewer.id));
    }

    @Test
    public void mutedViewersCommentIsNotSent() {
        anchorAndViewer("禁言");
        // The room's first fragment holds the mute flag and the word list read below.
        Fragment page = room.getSupportFragmentManager().getFragments().get(0);
        order(R.id.btn_word);
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(page, "isForbiddenWord"));
        comment("主播好");
        // The like follows the muted comment. Waiting for the like to reach the backend gives the
        // comment the same time before it is checked as absent.
        room.findViewById(R.id.btn_like).performClick();
        waitUntil(() -> live.likes == 1);
        assertFalse(live.comments.contains("主播好"));
    }

    @Test
    public void commentWithASensitiveWordIsNotSent() {
        anchorAndViewer("敏感词");
        Fragment page = room.getSupportFragmentManager().getFragments().get(0);
        // The sensitive-word list must be loaded before the blocked comment is tried.
        waitUntil(() -> ReflectionHelpers.getField(page, "wordList") != null);
        comment("加我微信");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        comment("主播好");
        // The allowed comment is sent after the blocked one, so once it arrives the blocked one
        // has had time to arrive too.
        waitUntil(() -> live.comments.contains("主播好"));
        assertFalse(live.comments.contains("加我微信"));
    }
}
