/*
 * Walks the sign-request flow between an operator and a shop across screens. The operator files a
 * 30-day request from the shop's sign form. The shop either accepts it with days and shares or
 * refuses it with a reason, and each side's lists must then show the new state. Users are switched
 * by signIn, which overwrites the stored session values, or by opening the main screen for an
 * operator. Helpers wait for each dialog's platform share and active users to load before typing.
 */
package com.privevel.kekebo.coop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.SignNoteListActivity;
import com.privevel.kekebo.main.otherfragment.SignNoticeActivity;
import com.privevel.kekebo.main.videolist.ui.TeacherCooperateWithShopActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class SignNoticeTest extends BackendTestCase {

    static final List<Backend.Live> ROOMS = new ArrayList<>();

    @Test
    public void operatorOpensSignNoticesAndSwitchesToTheSignList() {
        NewMainActivity main = openMain(backend.user(Backend.OPERATOR_MOBILE));
        // The sign-notice entry sits in the messages tab, so the tab is clicked and the looper
        // advanced a second before the entry is clicked.
        main.findViewById(R.id.menu_msg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_notice_sign).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SignNoticeActivity.class.getName(), started.getComponent().getClassName());

        SignNoticeActivity notices = Robolectric.buildActivity(SignNoticeActivity.class, started).setup().get();
        TextView title = notices.findViewById(R.id.toolbar_title);
        assertEquals("申请列表", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // focus_linear2 switches to the second tab; idle runs the switch before the title and
        // fragment are checked.
        notices.findViewById(R.id.focus_linear2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签约列表", title.getText().toString());
        // Fragment index 1 is the signed list, and it must now be visible.
        assertEquals(true, notices.getSupportFragmentManager().getFragments().get(1).isVisible());
    }

    @Test
    public void shopAcceptsAnOperatorsSignRequestWithAShareSplitAndTheOperatorSeesItSigned() {
        Backend.User operator = operatorWithRoom("13700000001");
        Backend.User shop = shop("13700000002");
        requestSign(operator, shop);

        // The shop, signed in through notices, finds the request on the applications tab.
        RecyclerView applications = list(notices(shop), 0);
        Dialog dialog = acceptDialog(applications);
        ((EditText) dialog.findViewById(R.id.et_daynum)).setText("30");
        ((EditText) dialog.findViewById(R.id.shop_score)).setText("50");
        // With the platform's 10 and the shop's 50, the dialog must fill in the operator's share
        // as 100 − 10 − 50 = 40 on its own.
        assertEquals("40", ((EditText) dialog.findViewById(R.id.operate_score)).getText().toString());
        dialog.findViewById(R.id.bt_pwd_true).performClick();
        // The first row's state label changes once the request is accepted.
        waitUntil(() -> "已签约".contentEquals(((TextView) applications.getChildAt(0).findViewById(R.id.foucs_item_refuse_or_adopt)).getText()));

        SignNoticeActivity mine = notices(operator);
        assertEquals("已签约", ((TextView) row(list(mine, 0), R.id.sign_apply_nick_name, shop.nickname)
                .findViewById(R.id.foucs_item_refuse_or_adopt)).getText().toString());
        // The operator must see the same state on both tabs; a second of looper time passes before
        // switching tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mine.findViewById(R.id.focus_linear2).performClick();
        assertEquals("已签约", ((TextView) row(list(mine, 1), R.id.sign_list_nick_name, shop.nickname)
                .findViewById(R.id.foucs_item)).getText().toString());
    }

    @Test
    public void shopRefusesASignRequestWithAReasonAndTheOperatorSeesItInvalid() {
        Backend.User operator = operatorWithRoom("13700000003");
        Backend.User shop = shop("13700000004");
        requestSign(operator, shop);

        RecyclerView applications = list(notices(shop), 0);
        // The refuse button sits on the row found by its details label.
        row(applications, R.id.sign_apply_item_details, "查看详情").findViewById(R.id.foucs_item_no).performClick();
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reason field is found by searching the dialog's view tree for its first EditText.
        editText(reason.getWindow().getDecorView()).setText("档期已满");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "已失效".contentEquals(((TextView) applications.getChildAt(0).findViewById(R.id.foucs_item_refuse_or_adopt)).getText()));

        assertEquals("已失效", ((TextView) row(list(notices(operator), 0), R.id.sign_apply_nick_name, shop.nickname)
                .findViewById(R.id.foucs_item_refuse_or_adopt)).getText().toString());
    }

    @Test
    public void signFormsHistoryListsTheContractWithThatShop() {
        Backend.User operator = operatorWithRoom("13700000005");
        Backend.User shop = shop("13700000006");
        requestSign(operator, shop);
        RecyclerView applications = list(notices(shop), 0);
        Dialog dialog = acceptDialog(applications);
        ((EditText) dialog.findViewById(R.id.et_daynum)).setText("7");
        ((EditText) dialog.findViewById(R.id.shop_score)).setText("90");
        dialog.findViewById(R.id.bt_pwd_true).performClick();
        waitUntil(() -> "已签约".contentEquals(((TextView) applications.getChildAt(0).findViewById(R.id.foucs_item_refuse_or_adopt)).getText()));

        // The operator's form, reopened after signing, leads through its history button to
        // SignNoteListActivity.
        TeacherCooperateWithShopActivity form = signForm(operator, shop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.from_teacher_sign_history).performClick();
        SignNoteListActivity history = Robolectric.buildActivity(SignNoteListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("签约中", ((TextView) row(history.findViewById(R.id.recyclerview_focus), R.id.sign_list_nick_name, shop.nickname)
                .findViewById(R.id.this_states)).getText().toString());
    }

    /** What sign-in stores for the user, which the screens nothing in the app starts read. */
    static void signIn(Backend.User u) {
        // Ids are stored as strings. Each later signIn overwrites all these values, which is how a
        // test switches from one user to another.
        SPStaticUtils.put("sp_token", backend.issueToken(u.id, Backend.TOKEN_LIFETIME));
        SPStaticUtils.put("sp_userId", "" + u.id);
        SPStaticUtils.put("sp_id", "" + u.id);
        SPStaticUtils.put("sp_groupId", "" + u.groupId);
        SPStaticUtils.put("sp_companyId", "" + u.companyId);
        SPStaticUtils.put("sp_merchantId", "" + u.merchantId);
        SPStaticUtils.put("sp_liveId", "" + u.liveId);
    }

    /** An operator with a room of their own, taken out of the room lists again after the test. */
    static Backend.User operatorWithRoom(String mobile) {
        // Nickname and room title end in the mobile's last four digits: "13700000032" gives
        // "运营商0032" and "直播间0032".
        Backend.User operator = backend.addUser(Backend.GROUP_OPERATOR, mobile, "oper1234", "运营商" + mobile.substring(7), 1);
        // The room gets category value 1 and is recorded for removal after the test.
        ROOMS.add(backend.addLive(operator, "直播间" + mobile.substring(7), 1));
        return operator;
    }

    @After
    public void removeRooms() {
        // Runs after each test of this class; the static list is emptied so the next test starts
        // with none.
        ROOMS.forEach(backend::removeLive);
        ROOMS.clear();
    }

    /** A shop registered under the seed agent. */
    static Backend.User shop(String mobile) {
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, mobile, "shop1234", "店铺" + mobile.substring(7), 1);
        // Ties the shop to the seed agent by setting agentId on the backend user.
        shop.agentId = backend.user(Backend.AGENT_MOBILE).id;
        return shop;
    }

    /** The operator's sign form for the shop, as the shop list opens it, once its price and shares are loaded. */
    private static TeacherCooperateWithShopActivity signForm(Backend.User operator, Backend.User shop) {
        signIn(operator);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCooperateWithShopActivity.class)
                .putExtra("authorUserId", "" + shop.id).putExtra("authorId", "" + shop.merchantId)
                .putExtra("contract_status", "0").putExtra("contract_checkstatus", "0").putExtra("shopName", shop.nickname);
        TeacherCooperateWithShopActivity form = Robolectric.buildActivity(TeacherCooperateWithShopActivity.class, intent).setup().get();
        // Reads private fields by reflection: priceNum must no longer be "-1", and mdiscount must
        // be 10. The cast to int unboxes the field's value.
        waitUntil(() -> !"-1".equals(ReflectionHelpers.getField(form, "priceNum")) && (int) ReflectionHelpers.getField(form, "mdiscount") == 10);
        return form;
    }

    /** The operator asks the shop to sign for 30 days, shop and operator sharing what the platform leaves. */
    private static void requestSign(Backend.User operator, Backend.User shop) {
        TeacherCooperateWithShopActivity form = signForm(operator, shop);
        TextView button = form.findViewById(R.id.from_teacher_sign);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView platform = dialog.findViewById(R.id.platform_score);
        TextView orders = dialog.findViewById(R.id.platform_sign_score);
        TextView users = dialog.findViewById(R.id.tv_active_num);
        // The dialog is used only after the platform share reads "10", the order share "10 %", and
        // the active-user count is non-empty.
        waitUntil(() -> "10".contentEquals(platform.getText()) && "10 %".contentEquals(orders.getText()) && users.getText().length() > 0);
        ((EditText) dialog.findViewById(R.id.et_daynum)).setText("30");
        ((EditText) dialog.findViewById(R.id.shop_score)).setText("60");
        dialog.findViewById(R.id.bt_pwd_true).performClick();
        // The form's button text changing shows that the request went through.
        waitUntil(() -> "已申请".contentEquals(button.getText()));
    }

    /** The shop's accept dialog for the first application, once the platform's share and the active users are loaded. */
    private static Dialog acceptDialog(RecyclerView applications) {
        // Accepts from the row found by its details label; only one application is expected on
        // that list.
        row(applications, R.id.sign_apply_item_details, "查看详情").findViewById(R.id.foucs_item_yes).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView platform = dialog.findViewById(R.id.platform_score);
        TextView users = dialog.findViewById(R.id.tv_active_num);
        waitUntil(() -> "10".contentEquals(platform.getText()) && users.getText().length() > 0);
        return dialog;
    }

    /**
     * The user's sign notices: an operator opens them from the messages tab; a shop, to which that tab shows no entry, gets
     * the screen as the tab starts it.
     */
    private static SignNoticeActivity notices(Backend.User u) {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), SignNoticeActivity.class);
        // Operators reach the screen through the messages tab, so the intent is the one the main
        // screen started; any other user signs in and gets a plain intent for the screen.
        if (u.groupId == Backend.GROUP_OPERATOR) {
            NewMainActivity main = openMain(u);
            main.findViewById(R.id.menu_msg).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            main.findViewById(R.id.ll_notice_sign).performClick();
            started = shadowOf(main).getNextStartedActivity();
        } else {
            signIn(u);
        }
        return Robolectric.buildActivity(SignNoticeActivity.class, started).setup().get();
    }

    /** The list of the tab (0 applications, 1 signed). */
    private static RecyclerView list(SignNoticeActivity notices, int tab) {
        // The tab index is the fragment's position in the activity's fragment manager.
        return notices.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerview_focus);
    }

    /**
     * Depth-first search: returns the view itself if it is an EditText, otherwise the first
     * EditText among its descendants in child order, or null when there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition stops the search at leaves that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
