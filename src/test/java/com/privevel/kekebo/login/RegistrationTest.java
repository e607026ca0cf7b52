/*
 * Registers new accounts through each register screen against the in-memory backend and checks the
 * stored user. enterCode asks for a register SMS code and types the one the backend recorded.
 * submit fills in the nickname and password, taps register, and expects sign-in to be started with
 * FLAG_ACTIVITY_CLEAR_TOP. registerInCategory also chooses a category and, for shops, types an
 * agent code, then checks the stored category and password. Two tests take other paths: the
 * register screen reached from sign-in logs the new user in, and a taken number is refused both at
 * the SMS step and at submit.
 */
package com.privevel.kekebo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.login.newlogin.AgentRegActivity;
import com.privevel.kekebo.login.newlogin.OperatorRegActivity;
import com.privevel.kekebo.login.newlogin.ShopRegActivity;
import com.privevel.kekebo.login.newlogin.UserRegActivity;
import com.privevel.kekebo.main.NewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/** Each screen is opened as the program opens it: from the sign-in screen's register links. */
public class RegistrationTest extends BackendTestCase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for the register SMS code and, once the screen shows it sent, types the code the backend sent. */
    private static void enterCode(Activity screen, String mobile) {
        type(screen, R.id.et_tel_phone, mobile);
        screen.findViewById(R.id.btn_code_my).performClick();
        // The code is read only after the send reply shows, because until the stub's sms/send has
        // run, lastCode still holds an older code or null.
        waitUntil(() -> "发送成功".equals(latestToast()));
        // lastCode gives the newest code for the phone whatever its event. Here the last send was
        // the register request just made.
        type(screen, R.id.et_code, backend.lastCode(mobile));
    }

    /** Submits nickname and password; the screen must return to sign-in, clearing the screens above it. */
    private static void submit(Activity screen, String password) {
        type(screen, R.id.et_nickname, "新人");
        type(screen, R.id.et_password, password);
        screen.findViewById(R.id.btn_register_my).performClick();
        ShadowActivity shadow = shadowOf(screen);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MyLoginActivityA.class.getName(), next.getComponent().getClassName());
        // The flag is tested with a bit mask, so other flags on the intent do not fail the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** The shop, agent and operator screens: choose the third category, then register. */
    private static Backend.User registerInCategory(Class<? extends Activity> screenClass, int role, String mobile, String agentCode) {
        // pickRole supplies the intent, and open fails if that intent names a different screen.
        Activity screen = open(screenClass, pickRole(role));
        Spinner categories = screen.findViewById(R.id.spinner_register);
        waitUntil(() -> categories.getAdapter() != null);
        categories.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        enterCode(screen, mobile);
        // The stub's register_merchant looks up an agent whose code equals the posted onlycode and
        // refuses the registration when none matches.
        if (agentCode != null) {
            type(screen, R.id.et_agent, agentCode);
        }
        submit(screen, "pass1234");
        Backend.User user = backend.user(mobile);
        // Index 2 is the third type, id 3, which the stub stores from the posted category_id.
        assertEquals(3, user.categoryId);
        assertEquals("pass1234", user.password);
        return user;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signing in with a password is PasswordLoginTest's path: here the backend keeps the typed password. */
    @Test
    public void userRegisters() {
        String mobile = "13911110001";
        // Roles 4 to 7 open the user, shop, agent and operator register screens, as the expected
        // classes in these tests show.
        UserRegActivity screen = open(UserRegActivity.class, pickRole(4));
        enterCode(screen, mobile);
        submit(screen, "new12345");
        Backend.User user = backend.user(mobile);
        // The stub gives a new user the group of the endpoint called, and user/register gives
        // GROUP_USER, which is 3.
        assertEquals(Backend.GROUP_USER, user.groupId);
        assertEquals("new12345", user.password);
    }

    @Test
    public void shopRegistersUnderAgentsCode() {
        Backend.User shop = registerInCategory(ShopRegActivity.class, 5, "13911110002", Backend.AGENT_CODE);
        assertEquals(Backend.GROUP_SHOP, shop.groupId);
        // AGENT_CODE belongs to the seed agent. The stub gives each user the code KK plus its id,
        // and the agent is the fifth seed user (id 1001 + 4 = 1005). So the shop's agentId must be
        // 1005.
        assertEquals(backend.user(Backend.AGENT_MOBILE).id, shop.agentId);
    }

    @Test
    public void agentRegisters() {
        // Passing null leaves the agent field empty, and the stub needs no agent code for
        // register_agent.
        assertEquals(Backend.GROUP_AGENT, registerInCategory(AgentRegActivity.class, 6, "13911110003", null).groupId);
    }

    @Test
    public void operatorRegisters() {
        // The stub stores new operators with checkstatus 0 and other groups with 1, but only the
        // group is checked here.
        assertEquals(Backend.GROUP_OPERATOR, registerInCategory(OperatorRegActivity.class, 7, "13911110004", null).groupId);
    }

    @Test
    public void registerScreenSignsNewUserIn() {
        String mobile = "13911110005";
        // The seed user's code serves as the recommend number. The stub stores the posted
        // recommend field unchanged.
        String recommend = backend.user(Backend.USER_MOBILE).code;
        MyLoginActivityA signIn = openSignIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signIn.findViewById(R.id.btn_register).performClick();
        RegisterActivity screen = open(RegisterActivity.class, shadowOf(signIn).getNextStartedActivity());
        enterCode(screen, mobile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This screen checks the code before registering. The stub's sms/check marks the code as
        // checked, and useCode then accepts a register call that posts no code.
        waitUntil(() -> "验证成功".equals(latestToast()));
        type(screen, R.id.et_password, "new12345");
        type(screen, R.id.et_tv_recommendNum, recommend);
        screen.findViewById(R.id.btn_register_my).performClick();
        ShadowActivity shadow = shadowOf(screen);
        waitUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent main = shadow.getNextStartedActivity();
        Backend.User user = backend.user(mobile);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Backend.GROUP_USER, user.groupId);
        assertEquals(recommend, user.recommend);
        assertEquals(String.valueOf(user.id), main.getStringExtra("userId"));
        // A non-empty sp_token shows the app kept the token that the stub returns with the new
        // user.
        assertFalse(SPStaticUtils.getString("sp_token").isEmpty());
    }

    @Test
    public void takenNumberIsRefused() {
        String mobile = Backend.USER_MOBILE;
        // The code from before the attempt is kept to show that none was issued: sms/send refuses
        // an existing number before it makes a code.
        String codeBefore = backend.lastCode(mobile);
        // Built directly rather than through pickRole, with no intent.
        UserRegActivity screen = Robolectric.buildActivity(UserRegActivity.class).setup().get();
        type(screen, R.id.et_tel_phone, mobile);
        screen.findViewById(R.id.btn_code_my).performClick();
        waitUntil(() -> latestToast() != null);
        assertEquals("该手机号已注册", latestToast());
        assertEquals(codeBefore, backend.lastCode(mobile));

        // Submits anyway with a made-up code. The stub's register refuses the existing number
        // before it looks at the code.
        type(screen, R.id.et_code, "1234");
        type(screen, R.id.et_nickname, "新人");
        type(screen, R.id.et_password, "new12345");
        screen.findViewById(R.id.btn_register_my).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitUntil(() -> !wait.isShowing());
        // Exactly one account has this number and its password is still the seed one, so nothing
        // was added or overwritten.
        assertEquals(1, backend.users().stream().filter(u -> u.mobile.equals(mobile)).count());
        assertEquals(Backend.USER_PASSWORD, backend.user(mobile).password);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
