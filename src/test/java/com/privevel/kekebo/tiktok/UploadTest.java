package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.javascriptInterfaceUse.DistributorCheckVideoListActivity;
import com.privevel.kekebo.uploadvideo.UplaodPlayActivity;
import com.privevel.kekebo.uploadvideo.UploadDescActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import backend.Backend;

public class UploadTest extends BackendTestCase {

    /** The upload screen as the trimming screen opens it, with a recorded video's path, and the title typed and sent. */
    private static UploadDescActivity post(String title) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        UploadDescActivity upload = Robolectric.buildActivity(UploadDescActivity.class,
                new Intent().putExtra("path", video.getPath())).setup().get();
        ((EditText) upload.findViewById(R.id.tv_desc)).setText(title);
        upload.findViewById(R.id.btn_upload).performClick();
        return upload;
    }

    @Test
    public void postedVideoShowsInFeed() throws Exception {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        openMain(user);
        UploadDescActivity upload = post("我的第一个视频");
        waitUntil(upload::isFinishing);
        assertEquals(2, shadowOf(upload).getResultCode());

        VerticalViewPager pager = FeedTest.openFeed(user).findViewById(R.id.vvp);
        waitUntil(() -> pager.getChildCount() > 0);
        FeedTest.page(pager, "我的第一个视频");
        // The player is handed the cached file once the feed has fetched the video from its address.
        List<TiktokBean> videos = ReflectionHelpers.getField(TikTok2Fragment.install, "mVideoList");
        for (TiktokBean video : videos) {
            if (video.title.equals("我的第一个视频")) {
                waitUntil(() -> PreloadManager.getInstance(upload).getPlayUrl(video.videoDownloadUrl).startsWith("file:"));
            }
        }
    }

    @Test
    public void reviewListPlaysTheMerchantsWork() {
        openMain(backend.user(Backend.SHOP_MOBILE));
        DistributorCheckVideoListActivity list = Robolectric.buildActivity(DistributorCheckVideoListActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.check_video_recycler);
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("未审核", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(UplaodPlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("url").startsWith(backend.url() + "/uploads/"));
    }

    @Test
    public void titleOverTwentyCharactersIsNotSent() throws Exception {
        openMain(backend.user(Backend.USER_MOBILE));
        UploadDescActivity upload = post("一二三四五六七八九十一二三四五六七八九十一");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, upload.findViewById(R.id.fl_progress).getVisibility());
        assertFalse(upload.isFinishing());
    }
}
