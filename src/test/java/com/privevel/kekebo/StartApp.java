package com.privevel.kekebo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privevel.kekebo.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.Backend;

/**
 * The start command (mvn test -Pstart): launches SplashActivity against the backend replacement, follows the
 * screens it opens, signs in on the SMS-code screen as the seed user, and prints each screen's name.
 */
public class StartApp extends BackendTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        screen = follow(screen);
        ((EditText) screen.findViewById(R.id.et_phone_my)).setText(Backend.USER_MOBILE);
        screen.findViewById(R.id.btn_yzm_my).performClick();
        waitUntil(() -> backend.lastCode(Backend.USER_MOBILE) != null);
        ((CheckBox) screen.findViewById(R.id.check_agree_privacy)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_yzm_verify_my)).setText(backend.lastCode(Backend.USER_MOBILE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_login).performClick();
        follow(screen);
    }

    /** Waits for the next screen the given one opens (skipping permission requests), starts it and prints it. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // lets the screen's own timers run (the start image's countdown)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next[0]).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        return screen;
    }
}
