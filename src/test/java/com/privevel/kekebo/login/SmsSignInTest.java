/*
 * Exercises SMS-code sign-in on the sign-in screen against the test backend. codeSentTo brings the
 * screen up to entering a code, typeCode types one and lets the form act on it, and wrong derives
 * a code sure to be refused. Tests then check toasts, the started screen and the values saved
 * through SPStaticUtils, where an empty sp_token shows no sign-in took place. The last test
 * deletes saved numbers from the form's list, which NoteDao stores.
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
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.utils.sqlUtils.Note;
import com.privevel.kekebo.utils.sqlUtils.NoteDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Backend;

public class SmsSignInTest extends BackendTestCase {

    private static void typeCode(EditText field, String code) {
        field.setText(code);
        // The second of idling lets the form act on the new text, which is when it checks the
        // code, as the tests waiting on checkStates rely on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sign-in with the number typed, a code sent to it and the agreement ticked. */
    private static MyLoginActivityA codeSentTo(String mobile) {
        MyLoginActivityA activity = openSignIn();
        ((EditText) activity.findViewById(R.id.et_phone_my)).setText(mobile);
        activity.findViewById(R.id.btn_yzm_my).performClick();
        waitUntil(() -> backend.lastCode(mobile) != null);
        ((CheckBox) activity.findViewById(R.id.check_agree_privacy)).setChecked(true);
        return activity;
    }

    /** The code with its first digit changed. */
    private static String wrong(String code) {
        // Adds one to the first digit, with 9 wrapping to 0: 4821 becomes 5821 and 9123 becomes
        // 0123, so exactly one digit differs. The first character must be a digit.
        return (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
    }

    private static MyLoginActivity form(MyLoginActivityA activity) {
        // get() throws if no sign-in form fragment is attached.
        return (MyLoginActivity) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyLoginActivity).findFirst().get();
    }

    @Test
    public void wrongCodeIsRefusedAndRightCodeSignsIn() {
        Backend.User user = backend.user(Backend.USER_MOBILE);
        MyLoginActivityA activity = codeSentTo(Backend.USER_MOBILE);
        String code = backend.lastCode(Backend.USER_MOBILE);
        EditText codeField = activity.findViewById(R.id.et_yzm_verify_my);

        typeCode(codeField, wrong(code));
        activity.findViewById(R.id.btn_login).performClick();
        // The wait dialog closes once the refused answer is handled; after that, no screen has
        // started and no token is stored.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertTrue(SPStaticUtils.getString("sp_token").isEmpty());

        typeCode(codeField, code);
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        // The right code opens the main screen with the user's id and a type of 0, and saves the
        // id, group, check status and a non-empty token.
        Intent main = shadow.getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), main.getStringExtra("userId"));
        assertEquals(0, main.getIntExtra("type", -1));
        assertEquals(String.valueOf(user.id), SPStaticUtils.getString("sp_userId"));
        assertEquals(String.valueOf(user.groupId), SPStaticUtils.getString("sp_groupId"));
        assertEquals(user.checkstatus, SPStaticUtils.getInt("checkstatus"));
        assertFalse(SPStaticUtils.getString("sp_token").isEmpty());
    }

    @Test
    public void codeCheckedForOneNumberDoesNotSignInAnother() {
        String checked = backend.addUser(Backend.GROUP_USER, "13900000081", "user1234", "验证", 1).mobile;
        MyLoginActivityA activity = codeSentTo(checked);
        typeCode(activity.findViewById(R.id.et_yzm_verify_my), backend.lastCode(checked));
        // checkStates, read by reflection, turns true once the form has accepted the code for this
        // number.
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(form(activity), "checkStates"));

        ((EditText) activity.findViewById(R.id.et_phone_my)).setText("13900000082");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_login).performClick();
        // The unregistered number's code is checked, and found wanting, before any sign-in is asked for.
        waitUntil(() -> "验证码不正确".equals(latestToast()));
        assertTrue(SPStaticUtils.getString("sp_token").isEmpty());
    }

    @Test
    public void refusedSignInClosesTheWaitDialog() throws Exception {
        String mobile = backend.addUser(Backend.GROUP_USER, "13900000083", "user1234", "已用验证码", 1).mobile;
        MyLoginActivityA activity = codeSentTo(mobile);
        typeCode(activity.findViewById(R.id.et_yzm_verify_my), backend.lastCode(mobile));
        waitUntil(() -> ReflectionHelpers.<Boolean>getField(form(activity), "checkStates"));
        // The checked code signs in elsewhere first, so this sign-in is refused.
        post("/api/api011/user/mobilelogin", null, "mobile", mobile);

        // The wait dialog must be closed by the time the refusal toast shows, not left open.
        activity.findViewById(R.id.btn_login).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> "验证码不正确".equals(latestToast()));
        assertFalse(wait.isShowing());
    }

    @Test
    public void codeCheckAnsweredAfterTheFormIsGoneStillTellsTheCodeIsWrong() {
        MyLoginActivityA activity = codeSentTo(Backend.USER_MOBILE);
        typeCode(activity.findViewById(R.id.et_yzm_verify_my), wrong(backend.lastCode(Backend.USER_MOBILE)));
        activity.findViewById(R.id.btn_login).performClick();
        // The form is removed while the wrong code's check is still running, so the answer arrives
        // after its view is gone, and the toast must still appear.
        activity.getSupportFragmentManager().beginTransaction().remove(form(activity)).commitNow();
        waitUntil(() -> "验证码不正确".equals(latestToast()));
    }

    /** Lays the saved-login list out and taps the delete button of the row at this position. */
    static void deleteRow(RecyclerView list, int position) {
        // Measuring and laying out in a 1000-pixel square makes the RecyclerView create its rows;
        // without this, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(position).findViewById(R.id.del_user_name).performClick();
        // Idling applies the deletion before the next call lays the list out again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deletingSavedPhoneNumbersRemovesTheTappedRows() {
        NoteDao dao = new NoteDao(RuntimeEnvironment.getApplication());
        for (String mobile : new String[]{"13900000001", "13900000002", "13900000003"}) {
            Note note = new Note();
            note.setUserName(mobile);
            dao.insertNote(note);
        }
        MyLoginActivityA activity = openSignIn();
        RecyclerView saved = form(activity).getView().findViewById(R.id.login_popwindow_list);
        // The second position is taken from the shrunk list: whether rows show 01, 02, 03 or 03,
        // 02, 01, removing row 0 and then row 1 leaves 13900000002.
        deleteRow(saved, 0);
        deleteRow(saved, 1);
        List<Note> left = dao.queryNotesAll();
        assertEquals(1, left.size());
        assertEquals("13900000002", left.get(0).getUserName());
    }
}
