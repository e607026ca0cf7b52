/*
 * Drives the password tab of the sign-in screen against the in-memory backend and reads what
 * Robolectric recorded: started activities, toasts, dialogs and shared preferences. The helpers
 * are called in a fixed order: openPasswordLogin, then logIn, then started. Each test then checks
 * one outcome: a good login that also saves the account for the saved-logins list, a wrong
 * password, an empty password, or deleting saved rows.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.utils.sqlUtils.NotePassWord;
import com.privevel.kekebo.utils.sqlUtils.NotePasssWordDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;

public class PasswordLoginTest extends BackendTestCase {

    /** The sign-in screen as the app opens it (splash of a fresh install), switched to password login. */
    private static View openPasswordLogin() {
        MyLoginActivityA signIn = openSignIn();
        // Advances the paused main looper by one second, so tasks posted with a delay of up to
        // that long run before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn.findViewById(R.id.tv_phone_load).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only a visible MyLoginActivityPassword counts. If none is attached, the helper fails
        // with an AssertionError instead of returning null.
        for (Fragment fragment : signIn.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyLoginActivityPassword) {
                assertTrue(fragment.isVisible());
                return fragment.getView();
            }
        }
        throw new AssertionError("no password login");
    }

    private static void logIn(View screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        // Idles before the click, so work posted in the second after the text changes has run
        // before login is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.btn_login).performClick();
    }

    private static Intent started(View screen) {
        // The view's context is cast to an Activity, so the screen passed in must be a view from
        // openPasswordLogin.
        ShadowActivity shadow = shadowOf((android.app.Activity) screen.getContext());
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it.
        // getNextStartedActivity then removes the intent and returns it.
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void rightPasswordSignsInAndIsOfferedNextTime() {
        // Uses the operator seed account, which the stub creates with group 1 (GROUP_OPERATOR) and
        // checkstatus 1. These are the sp_groupId and checkstatus values asserted below.
        Backend.User user = backend.user(Backend.OPERATOR_MOBILE);
        View screen = openPasswordLogin();
        logIn(screen, Backend.OPERATOR_MOBILE, Backend.OPERATOR_PASSWORD);
        Intent main = started(screen);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(String.valueOf(user.id), main.getStringExtra("userId"));
        assertEquals(String.valueOf(user.id), SPStaticUtils.getString("sp_userId"));
        assertEquals("1", SPStaticUtils.getString("sp_groupId"));
        assertEquals(1, SPStaticUtils.getInt("checkstatus"));

        // saved logins: the next time, the account is listed and choosing it fills the fields
        View again = openPasswordLogin();
        // The second openPasswordLogin builds a new sign-in activity in the same test, so the list
        // can only show what the first login saved.
        RecyclerView saved = again.findViewById(R.id.login_popwindow_list);
        assertEquals(View.VISIBLE, again.findViewById(R.id.recycleview_rela).getVisibility());
        // Measuring and laying out the list in a 1000-by-1000 box makes it bind rows, so
        // getChildAt(0) has a row to click.
        saved.measure(0, 0);
        saved.layout(0, 0, 1000, 1000);
        saved.getChildAt(0).findViewById(R.id.user_name).performClick();
        assertEquals(Backend.OPERATOR_MOBILE, ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals(Backend.OPERATOR_PASSWORD, ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        View screen = openPasswordLogin();
        logIn(screen, Backend.USER_MOBILE, "wrong-password");
        // The dialog is captured right after the click, and the test waits for it to close before
        // reading the toast.
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        assertEquals("账号或密码错误", latestToast());
        // For a wrong password the stub's user/login answers fail with null data and issues no
        // token. So no activity starts and sp_token stays empty.
        assertNull(shadowOf((android.app.Activity) screen.getContext()).peekNextStartedActivity());
        assertTrue(SPStaticUtils.getString("sp_token").isEmpty());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        View screen = openPasswordLogin();
        // Clears the toasts from opening the screen, so the latest toast can only come from this
        // click.
        ShadowToast.reset();
        logIn(screen, Backend.USER_MOBILE, "");
        assertEquals("请输入账号和密码", latestToast());
        // This is checked right after the click with no wait, so the refusal and its toast must
        // come from the click itself, with no dialog left open.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deletingSavedLoginsRemovesTheTappedRows() {
        // Writes three saved logins straight into the local store before the screen opens, so the
        // list shows them without any login.
        NotePasssWordDao dao = new NotePasssWordDao(RuntimeEnvironment.getApplication());
        for (String account : new String[]{"13900000001", "13900000002", "13900000003"}) {
            NotePassWord note = new NotePassWord();
            note.setUserName(account);
            note.setPassWord("pw" + account);
            dao.insertNote(note);
        }
        RecyclerView saved = openPasswordLogin().findViewById(R.id.login_popwindow_list);
        // With rows 13900000001, -02 and -03, deleting index 0 leaves -02 and -03. Index 1 is then
        // -03, which leaves only -02, as asserted below.
        SmsSignInTest.deleteRow(saved, 0);
        SmsSignInTest.deleteRow(saved, 1);
        List<NotePassWord> left = dao.queryNotesAll();
        assertEquals(1, left.size());
        assertEquals("13900000002", left.get(0).getUserName());
    }
}
