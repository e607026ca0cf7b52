package com.privevel.kekebo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Tests run the app under Robolectric against the backend replacement, which is started once and
 * reached through the kekebo.base_url setting before HttpUtils is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected static final Backend backend = Backend.start();

    static {
        System.setProperty("kekebo.base_url", backend.url());
    }

    /** utilcode keeps its preferences object across tests: start each test with none stored. */
    @Before
    public void clearSettings() {
        SPStaticUtils.clear();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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
}
