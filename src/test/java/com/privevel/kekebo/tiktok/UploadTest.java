package com.privevel.kekebo.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.uploadvideo.UploadDescActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
