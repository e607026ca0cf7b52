package com.privevel.kekebo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privevel.kekebo.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import backend.Backend;

/**
 * The start command (mvn test -Pstart): launches SplashActivity against the backend replacement, follows the
 * screens it opens, signs in on the SMS-code screen as the seed user, and prints each screen's name (and saves
 * a PNG of it where native graphics runs).
 */
public class StartApp extends BackendTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        print(screen);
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

    /** Prints the screen's name and, where native graphics runs, saves it as target/screens/NAME.png. */
    private static void print(Activity screen) throws IOException {
        System.out.println("screen: " + screen.getClass().getName());
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits for the next screen the given one opens (skipping permission requests), starts it and prints it. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException, IOException {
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
        print(screen);
        return screen;
    }
}
