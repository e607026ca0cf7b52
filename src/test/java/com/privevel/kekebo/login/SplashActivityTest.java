/*
 * Runs the launch screen with different stored logins and backend settings and checks which screen
 * it starts next. Before each test the backend has no launch image and a latest version of 1.0.0,
 * so only tests that change these see the countdown or the update prompt. Stored login values are
 * written through SPStaticUtils before the activity is built, since the screen reads them at
 * start. nextStarted waits for a started intent and consumes it, so a later peek sees only further
 * starts.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

public class SplashActivityTest extends BackendTestCase {

    @Before
    public void resetBackend() {
        backend.setLaunchPage(false);
        backend.setLatestVersion("1.0.0", "", 0);
    }

    private static SplashActivity start(Intent intent) {
        // setup takes the activity through create to resume, so its start-up work is already under
        // way when the test gets it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        return controller.setup().get();
    }

    private static Intent nextStarted(SplashActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Runs the main looper for half a second more: an answer still under way has arrived and been acted on by then. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void freshInstallShowsStartImageThenOpensLogin() {
        backend.setLaunchPage(true);
        SplashActivity activity = start(new Intent());
        TextView seconds = activity.findViewById(R.id.tvSeconds);
        waitUntil(() -> seconds.getVisibility() == View.VISIBLE);
        // The countdown may read 2s or 3s, since a second can pass before it becomes visible.
        assertTrue(seconds.getText().toString().matches("[23]s"));
        // Three seconds of main-looper time run the countdown out, after which sign-in opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MyLoginActivityA.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void skipButtonGoesOnAtOnce() {
        backend.setLaunchPage(true);
        SplashActivity activity = start(new Intent());
        TextView seconds = activity.findViewById(R.id.tvSeconds);
        waitUntil(() -> seconds.getVisibility() == View.VISIBLE);
        // The update-check count is taken before the skip: the skip adds exactly one check, and
        // the countdown's later end adds none.
        int checks = backend.updateChecks();
        seconds.performClick();
        assertEquals(MyLoginActivityA.class.getName(), nextStarted(activity).getComponent().getClassName());
        // the countdown's end no longer checks again nor opens a second sign-in screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(checks + 1, backend.updateChecks());
    }

    @Test
    public void storedTokenExpiringSoonIsRenewedAndMainOpensWithLiveId() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        // Issues a token that lasts one hour; the screen must replace it, so the test waits for
        // sp_token to change and stay non-empty.
        String token = backend.issueToken(user.id, 3600);
        SPStaticUtils.put("sp_token", token);
        SPStaticUtils.put("sp_userId", String.valueOf(user.id));
        SPStaticUtils.put("sp_groupId", String.valueOf(user.groupId));
        // The liveId extra given to the launch screen must reach the main screen.
        SplashActivity activity = start(new Intent().putExtra("liveId", "88"));
        Intent main = nextStarted(activity);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("88", main.getStringExtra("liveId"));
        waitUntil(() -> !token.equals(SPStaticUtils.getString("sp_token")));
        assertNotEquals("", SPStaticUtils.getString("sp_token"));
    }

    @Test
    public void operatorNotYetCheckedGoesToLogin() {
        Backend.User operator = backend.user(Backend.PENDING_OPERATOR_MOBILE);
        // A token good for thirty days, so sign-in opens because of the stored check status of 0,
        // not because of the token.
        SPStaticUtils.put("sp_token", backend.issueToken(operator.id, 30 * 24 * 3600));
        SPStaticUtils.put("sp_userId", String.valueOf(operator.id));
        SPStaticUtils.put("sp_groupId", "1");
        SPStaticUtils.put("checkstatus", 0);
        SplashActivity activity = start(new Intent());
        assertEquals(MyLoginActivityA.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void rejectedTokenClearsSettingsAndOpensLogin() {
        // A value the backend rejects as a token: the screen must clear the stored user id, open
        // sign-in and show the token-expired toast.
        SPStaticUtils.put("sp_token", "not-a-token");
        SPStaticUtils.put("sp_userId", "1001");
        int checks = backend.updateChecks();
        SplashActivity activity = start(new Intent());
        waitUntil(() -> SPStaticUtils.getString("sp_userId").isEmpty());
        assertEquals(MyLoginActivityA.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("token过期,请重新登录", latestToast());
        // the routing after the update check opens no second screen (and its answer comes before the next test's version)
        waitUntil(() -> backend.updateChecks() > checks);
        settle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void newerVersionShowsUpdatePromptAndCancelGoesOnToSignIn() {
        // A higher latest version with release notes makes the screen show the update dialog with
        // those notes.
        backend.setLatestVersion("2.0.0", "修复问题", 0);
        SplashActivity activity = start(new Intent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView content = prompt.findViewById(R.id.tv_update_content);
        assertTrue(content.getText().toString().contains("修复问题"));
        // Cancelling goes on to sign-in without updating.
        prompt.findViewById(R.id.btn_update_cancel).performClick();
        assertEquals(MyLoginActivityA.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void updateNowDownloadsTheAnnouncedPackageAndOpensTheInstaller() throws Exception {
        backend.setLatestVersion("2.1.0", "新版本", 0);
        start(new Intent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming downloads the package; the installer's view intent is started on the
        // application, so the test watches the application's started activities.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.btn_update_sure).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points to must hold the same bytes as the package the backend
        // serves.
        assertArrayEquals(backend.file("/uploads/kekebo-2.1.0.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals("下载完成", latestToast());
    }
}
