package com.privevel.kekebo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.privevel.kekebo.login.MyLoginActivityA;
import com.privevel.kekebo.login.SplashActivity;
import com.privevel.kekebo.main.NewMainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.ChatServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tests run the app under Robolectric against the backend replacement, which is started once and
 * reached through the kekebo.base_url setting before HttpUtils is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static final Backend backend = Backend.start();
    protected static final ChatServer chat = ChatServer.start(backend);

    static {
        System.setProperty("kekebo.base_url", backend.url());
        System.setProperty("kekebo.upload_url", backend.url() + "/admin.php/uploadapi/save");
        System.setProperty("kekebo.socket_url", chat.url());
    }

    /**
     * utilcode keeps its preferences object across tests: start each test with none stored. Its debounced
     * clicks are turned back on by a delayed task, which a test's end drops: turn them on again. Glide keeps
     * its caches too (a cached image arrives sooner and its layout pass moves the clock): start it afresh.
     */
    @Before
    public void clearSettings() {
        // The home tab's live label pulses for as long as a room is live. Robolectric's own view
        // animations would run that loop without end inside one idle(): view animations are left
        // to the framework, which moves them on only as the window draws.
        ShadowView.setUseRealViewAnimations(true);
        SPStaticUtils.clear();
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ClickUtils.OnDebouncingClickListener.class, "mEnabled", true);
    }

    /** A request still open when a test ends would answer into the next test: its answer is taken in this one. */
    @After
    public void finishRequests() {
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in screen as the program opens it: from the splash of a fresh install (its permission request passed over). */
    protected static MyLoginActivityA openSignIn() {
        backend.setLaunchPage(false);
        backend.setLatestVersion("1.0.0", "", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        MyLoginActivityA signIn = Robolectric.buildActivity(MyLoginActivityA.class, shadow.getNextStartedActivity()).setup().get();
        while (shadowOf(signIn).getNextStartedActivity() != null) {
        }
        return signIn;
    }

    /** The main screen as the program opens it for a signed-in user: from the splash, with what sign-in stores. */
    protected static NewMainActivity openMain(Backend.User user) {
        SPStaticUtils.put("sp_token", backend.issueToken(user.id, Backend.TOKEN_LIFETIME));
        SPStaticUtils.put("sp_userId", String.valueOf(user.id));
        SPStaticUtils.put("sp_groupId", String.valueOf(user.groupId));
        SPStaticUtils.put("checkstatus", user.checkstatus);
        backend.setLaunchPage(false);
        backend.setLatestVersion("1.0.0", "", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NewMainActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    /** Opens sign-in from the splash of a fresh install, taps register and picks the role; returns the started screen. */
    protected static Intent pickRole(int item) {
        MyLoginActivityA signIn = openSignIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn.findViewById(R.id.rl_register_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView roles = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        roles.performItemClick(null, item, item);
        return shadowOf(signIn).getNextStartedActivity();
    }

    /** Posts the form to the backend (with the token when one is given); returns the answer's body. */
    protected static String post(String path, String token, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(backend.url() + path).post(form.build());
        try (Response response = new OkHttpClient().newCall(token == null ? request.build() : request.header("token", token).build()).execute()) {
            return response.body().string();
        }
    }

    /** The list row whose text view (by id) shows the text, once the list shows it (delayed refreshes may run meanwhile). */
    protected static View row(RecyclerView list, int id, String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(id);
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of the last toast shown (utilcode's toasts carry it in their own view), or null. */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
