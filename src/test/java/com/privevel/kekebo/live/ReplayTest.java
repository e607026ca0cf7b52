/*
 * Robolectric tests of a room's recordings. openShop signs in a shop that owns a room, optionally
 * with one ended live already recorded. openReplays reaches the replay list through the room's row
 * on the home tab. The list has an unsaved tab (recyclerview) and a saved tab (recycler_list).
 * Saving, clearing a password and deleting all go through popups that popup() returns. Each check
 * then refreshes the list or reopens it to see what the backend now returns, and the After method
 * removes the room after every test.
 */
package com.privevel.kekebo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.PlaybackListActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.kekebo.playback.TCPlaybackActivity;
import com.privevel.kekebo.playback.TCPlaybackActivityEdit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import backend.Backend;

public class ReplayTest extends BackendTestCase {

    /**
     * Static so shops across the run get distinct numbers and names: the first is 13900005001 with
     * name suffix 1, the next 13900005002.
     */
    private static int shops;
    private Backend.Live room;

    @After
    public void removeRoom() {
        backend.removeLive(room);
    }

    /** A shop with its room (one ended live or none), signed in (sign-in stores the room id), on the main screen. */
    private NewMainActivity openShop(boolean endedLive) {
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "1390000" + (5000 + ++shops), "pw123456", "回放店铺" + shops, 1);
        shop.livecheckstatus = 2;
        room = backend.addLive(shop, "回放直播间" + shops, 2);
        // One entry in room.ended stands for a finished live, which the tests then find as the
        // unsaved recording named 直播录像1.
        if (endedLive) {
            room.ended.add(1700000000L);
        }
        // The room id the app reads from preferences.
        SPStaticUtils.put("sp_liveId", "" + shop.liveId);
        return openMain(shop);
    }

    /** The replay list as the room row's replay button in the home list opens it. */
    private PlaybackListActivity openReplays(NewMainActivity main) {
        // The list is looked up first. refresh then lets the home list load so the room's row
        // exists.
        RecyclerView rooms = homePage(main).findViewById(R.id.defult_live_list);
        refresh();
        row(rooms, R.id.anchor_tv_title, room.title).findViewById(R.id.ll_play_vod).performClick();
        // The replay button's intent must name this room by its id as a string.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("" + room.id, started.getStringExtra("liveId"));
        return Robolectric.buildActivity(PlaybackListActivity.class, started).setup().get();
    }

    private static View homePage(NewMainActivity main) {
        // Home fragments are searched one level down. The first TCVideoListFragmentDefult found
        // supplies the view, and none found fails the test.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TCVideoListFragmentDefult) {
                    return f.getView();
                }
            }
        }
        throw new AssertionError("no room list");
    }

    /** Lets a refresh layout's pull animation run to its refresh. */
    private static void refresh() {
        // Two seconds of main-looper time let the pull animation and the load it starts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static RecyclerView unsaved(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    private static RecyclerView saved(Activity a) {
        return a.findViewById(R.id.recycler_list);
    }

    private static View popup() {
        // The latest popup must still be showing; tests also call this just to assert that a popup
        // stayed open.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Saves the room's first recording from the unsaved tab's popup. */
    private static void saveFirstRecording(PlaybackListActivity list, String title, String password) {
        // 直播录像1 is the name the first unsaved recording shows; its save button opens the title and
        // password popup.
        row(unsaved(list), R.id.tv_name, "直播录像1").findViewById(R.id.tv_save).performClick();
        View form = popup();
        ((EditText) form.findViewById(R.id.etName)).setText(title);
        ((EditText) form.findViewById(R.id.vod_password)).setText(password);
        form.findViewById(R.id.btnSure).performClick();
    }

    @Test
    public void endedLiveLeavesARecordingTheAnchorSaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // No ended live yet, so the only recording comes from ending one here. The room is marked
        // living, and the anchor screen is started directly with the room id.
        NewMainActivity main = openShop(false);
        room.living = true;
        TCCameraAnchorActivity anchor = Robolectric.buildActivity(TCCameraAnchorActivity.class,
                new Intent().putExtra("liveId", "" + room.id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        anchor.findViewById(R.id.anchor_btn_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the close ends the live, which adds one entry to room.ended.
        waitUntil(() -> room.ended.size() == 1);

        PlaybackListActivity list = openReplays(main);
        saveFirstRecording(list, "周末上新回放", "1234");
        waitUntil(() -> "保存成功".equals(latestToast()));
        // After the save toast, a refresh must leave the unsaved tab empty. A freshly opened list
        // then shows the saved replay with its password.
        refresh();
        waitUntil(() -> unsaved(list).getAdapter().getItemCount() == 0);

        PlaybackListActivity again = openReplays(main);
        View replay = row(saved(again), R.id.tv_name, "周末上新回放");
        assertEquals("1234", ((TextView) replay.findViewById(R.id.tv_pwd)).getText().toString());
    }

    @Test
    public void recordingWithoutTitleIsNotSaved() {
        NewMainActivity main = openShop(true);
        saveFirstRecording(openReplays(main), "", "");
        // An empty title keeps the popup open, and the recording stays in the unsaved tab of a
        // reopened list.
        popup();
        PlaybackListActivity again = openReplays(main);
        row(unsaved(again), R.id.tv_name, "直播录像1");
        // The saved tab's adapter appears only after its load, so the zero count is read once the
        // adapter exists.
        waitUntil(() -> saved(again).getAdapter() != null);
        assertEquals(0, saved(again).getAdapter().getItemCount());
    }

    @Test
    public void recordingSavedFromItsPlayerPlaysFromTheSavedList() throws IOException {
        NewMainActivity main = openShop(true);
        PlaybackListActivity list = openReplays(main);
        // Tapping the recording itself opens the editing player, prefilled with its name; saving
        // there finishes the player.
        row(unsaved(list), R.id.tv_name, "直播录像1").performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(TCPlaybackActivityEdit.class.getName(), edit.getComponent().getClassName());
        TCPlaybackActivityEdit player = Robolectric.buildActivity(TCPlaybackActivityEdit.class, edit).setup().get();
        assertEquals("直播录像1", ((EditText) player.findViewById(R.id.playback_edit_title)).getText().toString());
        player.findViewById(R.id.playback_edit_save).performClick();
        waitUntil(player::isFinishing);

        PlaybackListActivity again = openReplays(main);
        row(saved(again), R.id.tv_name, "直播录像1").findViewById(R.id.tv_play).performClick();
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(TCPlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The saved list must play the same URL the editor got, and the backend must serve that
        // URL as an MP4 over HTTP.
        assertEquals(edit.getStringExtra("play_url"), play.getStringExtra("play_url"));
        HttpURLConnection recording = (HttpURLConnection) new URL(play.getStringExtra("play_url")).openConnection();
        assertEquals(200, recording.getResponseCode());
        assertEquals("video/mp4", recording.getContentType());
    }

    @Test
    public void ownerClearsTheReplayPasswordThenDeletesIt() {
        NewMainActivity main = openShop(true);
        saveFirstRecording(openReplays(main), "待删回放", "5678");
        waitUntil(() -> "保存成功".equals(latestToast()));
        PlaybackListActivity list = openReplays(main);
        // Clearing the password is confirmed in a popup; after a refresh, the password view is
        // hidden.
        row(saved(list), R.id.tv_name, "待删回放").findViewById(R.id.tv_reset).performClick();
        popup().findViewById(R.id.btnSure).performClick();
        refresh();
        waitUntil(() -> row(saved(list), R.id.tv_name, "待删回放").findViewById(R.id.tv_pwd).getVisibility() == View.GONE);

        // Deleting empties the saved tab and puts the recording back in the unsaved tab of a
        // reopened list.
        row(saved(list), R.id.tv_name, "待删回放").findViewById(R.id.tv_delete).performClick();
        popup().findViewById(R.id.btnSure).performClick();
        waitUntil(() -> saved(list).getAdapter().getItemCount() == 0);
        row(unsaved(openReplays(main)), R.id.tv_name, "直播录像1");
    }
}
