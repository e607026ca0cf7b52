/*
 * Tests of posting and recording short videos. open builds the upload screen over a small file in
 * the cache directory; send types a title and taps upload; post does both; pickerRows lays out the
 * goods picker popup so its rows exist as children. The tests cover five things: a posted video
 * reaching the feed and its player cache, the paging goods picker, a shop choice that posts
 * without goods, and the recorder-to-trimming path driven through Robolectric's camera, surface
 * and media-extractor shadows. The last two are the merchant's review list and the title length
 * limit.
 */
package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.kekebo.uploadvideo.MyRecorderActivity;
import com.privevel.kekebo.uploadvideo.TrimVideoActivity;
import com.privevel.kekebo.uploadvideo.UplaodPlayActivity;
import com.privevel.kekebo.uploadvideo.UploadDescActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.Backend;

public class UploadTest extends BackendTestCase {

    /** The upload screen as the trimming screen opens it, with a recorded video's path. */
    private static UploadDescActivity open() throws Exception {
        // The screen is handed a path to a file that exists in the app's cache directory. The same
        // clip.mp4 is overwritten on every call.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return Robolectric.buildActivity(UploadDescActivity.class, new Intent().putExtra("path", video.getPath())).setup().get();
    }

    /** The upload screen with the title typed and sent. */
    private static UploadDescActivity post(String title) throws Exception {
        return send(open(), title);
    }

    private static UploadDescActivity send(UploadDescActivity upload, String title) {
        ((EditText) upload.findViewById(R.id.tv_desc)).setText(title);
        upload.findViewById(R.id.btn_upload).performClick();
        return upload;
    }

    @Test
    public void postedVideoShowsInFeed() throws Exception {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        openMain(user);
        UploadDescActivity upload = post("我的第一个视频");
        // isFinishing turns true only once the screen calls finish, so this waits out the upload
        // round trip. The result code read afterwards is the one the screen set, and it must be 2.
        waitUntil(upload::isFinishing);
        assertEquals(2, shadowOf(upload).getResultCode());

        // The feed is opened for the same user who posted. page throws unless a page shows the new
        // title.
        VerticalViewPager pager = FeedTest.openFeed(user).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        FeedTest.page(pager, "我的第一个视频");
        // The player is handed the cached file once the feed has fetched the video from its address.
        String posted = null;
        // mVideoList is read by reflection from the static TikTok2Fragment.install. The loop keeps
        // the download address of the last entry with the title, and posted stays null if none
        // matches.
        for (TiktokBean video : ReflectionHelpers.<List<TiktokBean>>getField(TikTok2Fragment.install, "mVideoList")) {
            posted = video.title.equals("我的第一个视频") ? video.videoDownloadUrl : posted;
        }
        // posted is reassigned in the loop, so it is copied to an effectively final local that the
        // lambda can capture.
        String url = posted;
        waitUntil(() -> PreloadManager.getInstance(upload).getPlayUrl(url).startsWith("file:"));
    }

    /** The rows of the picker popup, laid out. */
    private static RecyclerView pickerRows(UploadDescActivity upload) {
        // Rows become RecyclerView children only after measure and layout, so both are done by
        // hand at 1000 by 20000 pixels. That height is tall enough for row index 10 to be laid out
        // and reachable through getChildAt.
        RecyclerView rows = ReflectionHelpers.<PopupWindow>getField(upload, "popupWindow").getContentView().findViewById(R.id.recyclerview_shop);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 20000);
        return rows;
    }

    @Test
    public void goodsPickedOnTheSecondPageStayPickableWhenThePickerOpensAgain() throws Exception {
        // The new shop gets eleven goods, one more than the ten rows the reopened picker is later
        // expected to hold.
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "13900007102", "pw123456", "商品多的店铺", 1);
        for (int i = 0; i < 11; i++) {
            backend.goods.add(shop.shopId, 1, "商品" + i, "9.90");
        }
        openMain(shop);
        UploadDescActivity upload = open();
        PopupWindow picker = ReflectionHelpers.getField(upload, "popupWindow");
        upload.findViewById(R.id.rbTec).performClick();
        waitUntil(picker::isShowing);
        SmartRefreshLayout more = picker.getContentView().findViewById(R.id.refreshLayout_shop);
        // The SmartRefreshLayout's private load-more listener is called directly with the layout
        // itself, which replaces a drag gesture. The adapter must then reach all eleven items.
        ReflectionHelpers.<OnLoadMoreListener>getField(more, "mLoadMoreListener").onLoadMore(more);
        waitUntil(() -> pickerRows(upload).getAdapter().getItemCount() == 11);
        // Row 10 is the eleventh goods item, present only after the load-more. Tapping its check
        // view must close the picker.
        pickerRows(upload).getChildAt(10).findViewById(R.id.img_live_check).performClick();
        assertFalse(picker.isShowing());

        upload.findViewById(R.id.rbTec).performClick();
        waitUntil(picker::isShowing);
        // On reopening, the picker must hold ten rows again rather than the eleven loaded before.
        assertEquals(10, pickerRows(upload).getAdapter().getItemCount());
    }

    @Test
    public void shopChoiceAfterGoodsUndimsTheScreenAndPostsTheVideoWithoutGoods() throws Exception {
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "13900007101", "pw123456", "换选店铺", 1);
        backend.goods.add(shop.shopId, 1, "先选的商品", "9.90");
        openMain(shop);
        UploadDescActivity upload = open();
        PopupWindow picker = ReflectionHelpers.getField(upload, "popupWindow");
        upload.findViewById(R.id.rbTec).performClick();
        waitUntil(picker::isShowing);
        // The picker is opened with rbTec and then closed with ivClose before rbShop is chosen.
        // After that the window's alpha must be exactly 1, with a delta of 0.
        picker.getContentView().findViewById(R.id.ivClose).performClick();
        upload.findViewById(R.id.rbShop).performClick();
        assertEquals(1f, upload.getWindow().getAttributes().alpha, 0f);

        send(upload, "不带商品的视频");
        waitUntil(upload::isFinishing);
        // The check goes to the backend directly with a fresh token for the shop. The shop's works
        // list is fetched in one page of up to 100 and searched by title, and the last matching id
        // is kept. The goods info for that work must then answer 该作品未绑定商品.
        String token = backend.issueToken(shop.id, Backend.TOKEN_LIFETIME);
        JSONArray works = new JSONObject(post("/api/api011/works/getWorksList", token, "page", "1", "size", "100"))
                .getJSONObject("data").getJSONArray("rows");
        String id = null;
        for (int i = 0; i < works.length(); i++) {
            id = works.getJSONObject(i).getString("title").equals("不带商品的视频") ? works.getJSONObject(i).getString("id") : id;
        }
        assertEquals("该作品未绑定商品", new JSONObject(post("/api/api011/works/getWorksProductInfo", token, "listId", id)).getString("msg"));
    }

    @Test
    public void frontCameraRecordingGoesOnToTrimming() {
        // The recorder is given storage, camera and audio permissions and mounted external
        // storage. Two cameras are registered, each keyed by its facing value, so back and front
        // have ids 0 and 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // A 480P camcorder profile is registered for camera id 0 alone.
        ShadowCamcorderProfile.addProfile(Camera.CameraInfo.CAMERA_FACING_BACK, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, 1, 2, 2, 5242880, 30, 640, 480, 3, 44100, 44100, 1));
        MyRecorderActivity recorder = Robolectric.buildActivity(MyRecorderActivity.class, new Intent()).setup().get();
        // The host draws no surface: it tells the recorder that its preview surface is there.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // videoPath is read by reflection only after this start tap, since the track below is
        // keyed by that path.
        recorder.findViewById(R.id.record_start).performClick();
        // The device's recorder writes the file; here the host's extractor is told what it holds.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 480);
        // The track is registered for the exact path held in the recorder's videoPath field, with
        // one 64-byte zero sample.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource((String) ReflectionHelpers.getField(recorder, "videoPath")), format, new byte[64]);
        // The host's window is never shown, so the chronometer does not tick: it is set back by the eleven seconds recorded.
        ((Chronometer) recorder.findViewById(R.id.record_time)).setBase(SystemClock.elapsedRealtime() - 11_000);
        // After the pause tap, peekNextStartedActivity is polled without consuming the intent.
        // getNextStartedActivity then takes it for the class check.
        recorder.findViewById(R.id.record_pause).performClick();
        waitUntil(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        assertEquals(TrimVideoActivity.class.getName(), shadowOf(recorder).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewListPlaysTheMerchantsWork() {
        openMain(backend.user(Backend.SHOP_MOBILE));
        DistributorCheckVideoListActivity list = Robolectric.buildActivity(DistributorCheckVideoListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.check_video_recycler);
        waitUntil(() -> rows.getChildCount() > 0);
        // The list is opened as the seed shop. Its first row must read 未审核, and tapping ll_content
        // must start UplaodPlayActivity.
        assertEquals("未审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(UplaodPlayActivity.class.getName(), play.getComponent().getClassName());
        // The url extra must be absolute: the backend's own base address followed by /uploads/.
        assertTrue(play.getStringExtra("url").startsWith(backend.url() + "/uploads/"));
    }

    @Test
    public void titleOverTwentyCharactersIsNotSent() throws Exception {
        openMain(backend.user(Backend.USER_MOBILE));
        // The title is 21 characters, two runs of ten plus one, which is one over the limit in the
        // test name. After one second of idling, the progress view must still be GONE and the
        // screen must not be finishing, so nothing was sent.
        UploadDescActivity upload = post("一二三四五六七八九十一二三四五六七八九十一");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, upload.findViewById(R.id.fl_progress).getVisibility());
        assertFalse(upload.isFinishing());
    }
}
