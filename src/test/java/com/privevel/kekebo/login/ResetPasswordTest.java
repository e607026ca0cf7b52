/*
 * Drives the password-reset flows against the test backend and judges each one by the password the
 * backend then stores. Each test registers its own number, asks the app for a code, reads that
 * code from the backend, and types it or a different one into the form. Two paths are covered: the
 * standalone reset screen, and the reset form inside sign-in, where the code is checked as it is
 * typed before the new password is sent.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.login.newlogin.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class ResetPasswordTest extends BackendTestCase {

    /** One of the sign-in screen's fragments: all are added at once, so views are looked up in each one's own. */
    private static <T extends Fragment> T fragment(MyLoginActivityA signIn, Class<T> type) {
        // Walks the sign-in screen's fragments and returns the first of the requested class, so an
        // absent fragment fails the test here rather than as a null pointer later.
        for (Fragment f : signIn.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Nothing opens this second reset screen (sign-in's reset link shows ResetpwdFragment): started directly. */
    @Test
    public void resetScreenRefusesWrongCodeAndSetsNewPassword() {
        // A fresh user for each test starts from a known password, so the later password checks
        // show only what the screen did.
        String mobile = backend.addUser(Backend.GROUP_USER, "13911110011", "old12345", "重置", 1).mobile;
        ResetPwdActivity screen = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(mobile);
        screen.findViewById(R.id.btn_code_my).performClick();
        // The code exists only once the backend has recorded one for this number, so the test
        // waits before reading it.
        waitUntil(() -> backend.lastCode(mobile) != null);
        String code = backend.lastCode(mobile);
        EditText codeField = screen.findViewById(R.id.et_code);
        ((EditText) screen.findViewById(R.id.et_password)).setText("new12345");

        // Picks a code that differs from the real one: a sent 0000 gives 1111, anything else gives
        // 0000, so this first attempt is wrong whatever was sent.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btn_resetpwd).performClick();
        // The dialog shown by the tap stays open while the request runs, and waiting for it to
        // close keeps the checks below from running before the refusal is handled.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertEquals("old12345", backend.user(mobile).password);
        assertNull(shadowOf(screen).peekNextStartedActivity());

        codeField.setText(code);
        screen.findViewById(R.id.btn_resetpwd).performClick();
        ShadowActivity shadow = shadowOf(screen);
        // With the right code the screen returns to sign-in, and its intent must carry the
        // CLEAR_TOP bit, tested by masking the flags.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent back = shadow.getNextStartedActivity();
        assertEquals(MyLoginActivityA.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("new12345", backend.user(mobile).password);
    }

    @Test
    public void signInScreenResetsPasswordWithCheckedCode() {
        String mobile = backend.addUser(Backend.GROUP_USER, "13911110012", "old12345", "重置", 1).mobile;
        MyLoginActivityA signIn = openSignIn();
        // Tapping the reset link shows the reset fragment in place; both fragments stay attached,
        // so only its hidden state is checked.
        fragment(signIn, MyLoginActivity.class).getView().findViewById(R.id.tv_resetpwd).performClick();
        ResetpwdFragment reset = fragment(signIn, ResetpwdFragment.class);
        assertFalse(reset.isHidden());
        View form = reset.getView();
        ((EditText) form.findViewById(R.id.et_phone)).setText(mobile);
        // Runs a second of delayed main-looper work queued by the text change before the code
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_code_my).performClick();
        waitUntil(() -> "发送成功".equals(latestToast()));
        ((EditText) form.findViewById(R.id.et_code)).setText(backend.lastCode(mobile));
        // Typing the code starts its check with no button; the verified toast shows it passed
        // before a new password is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "验证成功".equals(latestToast()));
        ((EditText) form.findViewById(R.id.et_password)).setText("new12345");
        form.findViewById(R.id.btn_resetpwd).performClick();
        // Success hides the reset fragment and shows the sign-in form again.
        waitUntil(reset::isHidden);
        assertEquals("new12345", backend.user(mobile).password);
        assertFalse(fragment(signIn, MyLoginActivity.class).isHidden());
    }

    @Test
    public void codeCheckedForOneNumberDoesNotResetAnother() {
        String checked = backend.addUser(Backend.GROUP_USER, "13911110013", "old12345", "重置", 1).mobile;
        String other = backend.addUser(Backend.GROUP_USER, "13911110014", "old12345", "重置", 1).mobile;
        MyLoginActivityA signIn = openSignIn();
        fragment(signIn, MyLoginActivity.class).getView().findViewById(R.id.tv_resetpwd).performClick();
        View form = fragment(signIn, ResetpwdFragment.class).getView();
        EditText phone = form.findViewById(R.id.et_phone);
        phone.setText(checked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.btn_code_my).performClick();
        waitUntil(() -> "发送成功".equals(latestToast()));
        ((EditText) form.findViewById(R.id.et_code)).setText(backend.lastCode(checked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "验证成功".equals(latestToast()));

        // The number is swapped after its code was verified; the reset is refused at once with the
        // enter-the-right-code toast, and the other user keeps the old password.
        phone.setText(other);
        ((EditText) form.findViewById(R.id.et_password)).setText("new12345");
        form.findViewById(R.id.btn_resetpwd).performClick();
        assertEquals("请输入正确的验证码", latestToast());
        assertEquals("old12345", backend.user(other).password);
    }
}
