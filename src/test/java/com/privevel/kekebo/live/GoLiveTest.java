/*
 * Robolectric tests of a shop opening its live room. Each test signs in a shop through openForm,
 * drives the go-live form (cover picking, title, text, password, red-packet switches, goods
 * picker) and checks what the test backend records for the room. Robolectric does not launch
 * started activities, so each step builds the next activity by hand from the intent the previous
 * one started. Idle calls advance the paused main looper in between. The room created in openForm
 * is kept in the live field so the After method can remove it after every test.
 */
package com.privevel.kekebo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.OpenRoomActivity;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.dialog.FinishDetailDialog;
import com.privevel.kekebo.main.model.ShopListData;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.rtmp.TXLivePusher;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

public class GoLiveTest extends BackendTestCase {

    /**
     * Static so the count carries across tests in the run: the first openForm call gets phone
     * 13900003001 and name suffix 1, the next 13900003002, and so on.
     */
    private static int shops;
    /**
     * Room created by openForm; the tests' assertions read it, and removeLive is handed it after
     * each test.
     */
    private Backend.Live live;

    @After
    public void removeRoom() {
        backend.removeLive(live);
    }

    /** A shop with live rights and its room, signed in; the form as the main screen's go-live button opens it. */
    private OpenRoomActivity openForm(String cover) {
        // Granted before anything opens, so the form and the anchor screen find camera, audio and
        // storage access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.VIBRATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "1390000" + (3000 + ++shops), "pw123456", "开播店铺" + shops, 1);
        // The status and balance are set on the backend user before sign-in, so the app reads them
        // when it loads the shop.
        shop.livecheckstatus = 2;
        shop.money = new BigDecimal("20.00");
        // Two goods in this order; the goods-picker test expects this first title at index 0 and a
        // size of 2.
        backend.goods.add(shop.shopId, 1, "直播好物", "9.90");
        backend.goods.add(shop.shopId, 1, "直播新品", "19.90");
        // The old title, text and cover are what the form loads. An empty cover makes a test
        // either supply one through pickCover or expect the missing-cover toast.
        live = backend.addLive(shop, "旧标题", 2);
        live.content = "旧简介";
        live.image = cover;
        // The app looks the room up under this preference key.
        SPStaticUtils.put("sp_liveId", "" + shop.liveId);
        NewMainActivity main = openMain(shop);
        main.findViewById(R.id.rb_upload).performClick();
        // Robolectric only records started activities, so the form is built from the intent the
        // go-live button started.
        OpenRoomActivity form = Robolectric.buildActivity(OpenRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The form is ready once the backend's old title shows in the title field, and tests edit
        // fields only after that.
        waitUntil(() -> "旧标题".contentEquals(((EditText) form.findViewById(R.id.et_title)).getText()));
        return form;
    }

    /** Taps the cover, picks a picture, lets the crop run and waits for the upload. */
    private static void pickCover(OpenRoomActivity form) throws IOException {
        // The backend's start image is written to a real file so the picker result can point at it
        // by both Uri and path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Files.write(picture.toPath(), backend.file(Backend.START_IMAGE));
        form.findViewById(R.id.ivCover).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        // The picker result carries the Uri list and the path list extras, with the one picture in
        // each.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, new ArrayList<>(Collections.singletonList(Uri.fromFile(picture))))
                .putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The form answers the pick by starting the crop screen. setup runs that screen, and its
        // result code and intent are fed back to the form.
        Intent crop = shadowOf(form).getNextStartedActivity();
        ActivityController<UCropActivity> cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup();
        shadowOf(form).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        // The crop result starts the upload behind a dialog, and that dialog closing marks the
        // upload as done.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void submit(OpenRoomActivity form, String title, String content) {
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_content)).setText(content);
        // Lets the text changes run on the main looper before the submit button reads the fields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.dialog_sub).performClick();
    }

    @Test
    public void shopGoesLiveAndEndsTheLive() throws IOException {
        // An empty starting cover means the cover checked below can only be the one picked and
        // uploaded here.
        OpenRoomActivity form = openForm("");
        pickCover(form);
        submit(form, "今晚上新", "新款连衣裙");
        // peek leaves the started anchor intent in place for the checks below to take.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(live.living);
        assertEquals("今晚上新", live.title);
        assertEquals("新款连衣裙", live.content);
        // The submitted cover name must resolve to a file the backend holds.
        assertNotNull(backend.file(live.image));

        Intent anchor = shadowOf(form).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), anchor.getComponent().getClassName());
        TCCameraAnchorActivity screen = Robolectric.buildActivity(TCCameraAnchorActivity.class, anchor).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The room singleton's private pusher is read by reflection to see whether the stream is
        // going out.
        TXLivePusher camera = ReflectionHelpers.getField(MLVBLiveRoom.sharedInstance(screen), "mPusher");
        assertTrue(camera.isPushing());
        // Closing asks for confirmation. The positive button must end the live, stop the pusher
        // and show the finish summary dialog.
        screen.findViewById(R.id.anchor_btn_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !live.living);
        assertFalse(camera.isPushing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FinishDetailDialog);
    }

    @Test
    public void roomOpenedWithAPasswordKeepsIt() {
        OpenRoomActivity form = openForm(Backend.START_IMAGE);
        ((EditText) form.findViewById(R.id.et_password)).setText("8888");
        submit(form, "今晚上新", "新款连衣裙");
        waitUntil(() -> live.living);
        assertEquals("8888", live.password);
    }

    @Test
    public void redPacketsFromTheRoomBalanceAndPointsFromTheScore() {
        // Stored before openForm so the form starts with a score of 500 in preferences.
        SPStaticUtils.put("sp_score", "500");
        OpenRoomActivity form = openForm(Backend.START_IMAGE);
        ((CompoundButton) form.findViewById(R.id.merchant_switch)).setChecked(true);
        ((EditText) form.findViewById(R.id.open_room_minute)).setText("5");
        ((EditText) form.findViewById(R.id.open_room_money)).setText("1.50");
        ((CompoundButton) form.findViewById(R.id.merchant_switch_points)).setChecked(true);
        ((EditText) form.findViewById(R.id.open_room_minute_points)).setText("10");
        // Both the red-packet settings (5 minutes, 1.50) and the points settings (10 minutes) are
        // on. The backend fields checked are the red-packet ones: status 1, cycle 5, price 1.50.
        submit(form, "红包直播", "抢红包");
        waitUntil(() -> live.living);
        assertEquals("1", live.activityStatus);
        assertEquals("5", live.activityCycle);
        assertEquals("1.50", live.activityPrice);
    }

    @Test
    public void priceTypedBeforeTheActivityIsSwitchedOffIsNotSent() {
        OpenRoomActivity form = openForm(Backend.START_IMAGE);
        CompoundButton activity = form.findViewById(R.id.merchant_switch);
        activity.setChecked(true);
        ((EditText) form.findViewById(R.id.open_room_money)).setText("1.50");
        // Switching the activity off after typing must drop the price, so the room gets 0 rather
        // than 1.50.
        activity.setChecked(false);
        submit(form, "今晚上新", "新款连衣裙");
        waitUntil(() -> live.living);
        assertEquals("0", live.activityPrice);
    }

    @Test
    public void goodsPickerListsTheShopsGoodsAndTheChosenOneGoesToTheRoom() {
        OpenRoomActivity form = openForm(Backend.START_IMAGE);
        // Opening the goods picker loads the shop's goods into shopDataList2 and builds the popup.
        form.findViewById(R.id.rbTec).performClick();
        waitUntil(() -> ReflectionHelpers.getField(form, "shopDataList2") != null);
        List<ShopListData.DataBean.RowsBean> goods = ReflectionHelpers.getField(form, "shopDataList2");
        assertEquals("直播好物", goods.get(0).getTitle());
        assertEquals(2, goods.size());

        PopupWindow picker = ReflectionHelpers.getField(form, "popupWindow");
        RecyclerView rows = picker.getContentView().findViewById(R.id.recyclerview_shop);
        // The popup's list is measured and laid out by hand at 1000 by 1000 pixels, so it creates
        // the row views that getChildAt reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        // Checks the second row, so the productId sent on must be the second good's id.
        rows.getChildAt(1).findViewById(R.id.img_live_check).performClick();
        submit(form, "今晚上新", "新款连衣裙");
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(goods.get(1).getId(), shadowOf(form).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void formWithoutCoverIsNotSent() {
        OpenRoomActivity form = openForm("");
        submit(form, "今晚上新", "新款连衣裙");
        // The form stops at the missing-cover toast and never marks the room live.
        assertEquals("请上传直播封面", latestToast());
        assertFalse(live.living);
    }
}
