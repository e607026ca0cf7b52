package com.privevel.kekebo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class SmsSignInTest extends BackendTestCase {

    private static void typeCode(EditText field, String code) {
        field.setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void wrongCodeIsRefusedAndRightCodeSignsIn() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        MyLoginActivityA activity = openSignIn();
        ((EditText) activity.findViewById(R.id.et_phone_my)).setText(Backend.USER_MOBILE);
        activity.findViewById(R.id.btn_yzm_my).performClick();
        waitUntil(() -> backend.lastCode(Backend.USER_MOBILE) != null);
        String code = backend.lastCode(Backend.USER_MOBILE);
        ((CheckBox) activity.findViewById(R.id.check_agree_privacy)).setChecked(true);
        EditText codeField = activity.findViewById(R.id.et_yzm_verify_my);

        String wrong = (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
        typeCode(codeField, wrong);
        activity.findViewById(R.id.btn_login).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(SPStaticUtils.getString("sp_token").isEmpty());

        typeCode(codeField, code);
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), main.getStringExtra("userId"));
        assertEquals(0, main.getIntExtra("type", -1));
        assertEquals(String.valueOf(user.id), SPStaticUtils.getString("sp_userId"));
        assertEquals(String.valueOf(user.groupId), SPStaticUtils.getString("sp_groupId"));
        assertEquals(user.checkstatus, SPStaticUtils.getInt("checkstatus"));
        assertFalse(SPStaticUtils.getString("sp_token").isEmpty());
    }
}
