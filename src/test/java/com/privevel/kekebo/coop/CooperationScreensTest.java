/*
 * Starts cooperation screens directly with Robolectric and checks what each shows against users
 * and rooms added to the shared backend. Sign-in is done by writing the stored session values
 * through SignNoticeTest.signIn. One test crosses two users: the operator files a cooperation
 * request, and the agent, signed in afterwards, must find it in their records. Operator rooms come
 * from SignNoticeTest.operatorWithRoom, which records them in the static ROOMS list that
 * removeRooms empties after each test.
 */
package com.privevel.kekebo.coop;

import static com.privevel.kekebo.coop.SignNoticeTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.ChildShopSignListActivity;
import com.privevel.kekebo.main.CoomperateNoteListActivity;
import com.privevel.kekebo.main.DisDownListActivity;
import com.privevel.kekebo.main.SearchMerchantListActivity;
import com.privevel.kekebo.main.model.GetAgentListModle;
import com.privevel.kekebo.main.videolist.ui.TeacherCooperateWithAgentActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Cooperation screens nothing in the app starts: each is started with the extras its code reads. */
public class CooperationScreensTest extends BackendTestCase {

    /**
     * ROOMS belongs to SignNoticeTest, but operatorWithRoom also adds there the rooms this class
     * creates, so this class needs the same cleanup.
     */
    @After
    public void removeRooms() {
        SignNoticeTest.ROOMS.forEach(backend::removeLive);
        SignNoticeTest.ROOMS.clear();
    }

    @Test
    public void operatorsCooperationRequestReachesTheAgentsRecords() {
        Backend.User operator = SignNoticeTest.operatorWithRoom("13700000011");
        // An agent with one shop under it, the shop linked by setting its agentId on the backend
        // user.
        Backend.User agent = backend.addUser(Backend.GROUP_AGENT, "13700000012", "agent1234", "代理商0012", 1);
        backend.addUser(Backend.GROUP_SHOP, "13700000013", "shop1234", "店铺0013", 1).agentId = agent.id;
        signIn(operator);
        // A row as the agent list would hold it, built from JSON with Gson and handed to the form
        // in the rowdata extra.
        GetAgentListModle.DataBean.RowsBean row = new Gson().fromJson("{\"uid\":\"" + agent.id
                + "\",\"ratio\":\"5\",\"distance\":\"\",\"street\":\"\",\"user\":{\"nickname\":\"代理商0012\",\"detail\":\"\"}}",
                GetAgentListModle.DataBean.RowsBean.class);
        // Both author extras name the agent, passed as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherCooperateWithAgentActivity.class)
                .putExtra("authorId", "" + agent.id).putExtra("authorUserId", "" + agent.id).putExtra("contract_status", "0")
                .putExtra("contract_checkstatus", "0").putExtra("shopName", agent.nickname).putExtra("rowdata", row);
        TeacherCooperateWithAgentActivity form = Robolectric.buildActivity(TeacherCooperateWithAgentActivity.class, intent).setup().get();
        // The form is clicked only after tv_one reads "1".
        waitUntil(() -> "1".contentEquals(((TextView) form.findViewById(R.id.tv_one)).getText()));
        form.findViewById(R.id.from_teacher_sign).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The platform share, shown as "10 %", must have loaded before the two shares are typed.
        waitUntil(() -> "10 %".contentEquals(((TextView) dialog.findViewById(R.id.platform_score)).getText()));
        ((EditText) dialog.findViewById(R.id.all_shop_score)).setText("30");
        ((EditText) dialog.findViewById(R.id.all_shop_score_course)).setText("20");
        // Confirms shares of 30 and 20; the form's sign text must then turn to the applied label.
        dialog.findViewById(R.id.bt_pwd_true).performClick();
        waitUntil(() -> "已申请合作".contentEquals(((TextView) form.findViewById(R.id.from_teacher_sign_text)).getText()));

        // signIn overwrites the stored session, so from here on the agent is the signed-in user.
        signIn(agent);
        // Records are opened for the operator with flagHistoryOrMsg "1". The 30 typed into
        // all_shop_score must come back as "30%" on the operator's row.
        CoomperateNoteListActivity records = Robolectric.buildActivity(CoomperateNoteListActivity.class,
                new Intent().putExtra("authorUserId", "" + operator.id).putExtra("flagHistoryOrMsg", "1")).setup().get();
        assertEquals("30%", ((TextView) row(records.findViewById(R.id.recyclerview_focus), R.id.sign_list_nick_name, operator.nickname)
                .findViewById(R.id.sign_list_shop_name)).getText().toString());
    }

    @Test
    public void agentsShopsListForAnOperatorToSign() {
        Backend.User operator = SignNoticeTest.operatorWithRoom("13700000021");
        Backend.User agent = backend.addUser(Backend.GROUP_AGENT, "13700000022", "agent1234", "代理商0022", 1);
        backend.addUser(Backend.GROUP_SHOP, "13700000023", "shop1234", "店铺0023", 1).agentId = agent.id;
        signIn(operator);
        ChildShopSignListActivity shops = Robolectric.buildActivity(ChildShopSignListActivity.class,
                new Intent().putExtra("agentId", "" + agent.id).putExtra("companyId", "" + operator.companyId)).setup().get();
        // Rows label each shop as "店铺名 : " followed by its nickname; the one shop under the agent
        // must offer the sign-start text.
        TextView state = row(shops.findViewById(R.id.recyclerview_child), R.id.sign_apply_shop_name, "店铺名 : 店铺0023")
                .findViewById(R.id.sign_issign_states);
        assertEquals("发起签约", state.getText().toString());
    }

    @Test
    public void signDialogShowsThePlatformsShareBesideItsOrderShare() {
        Backend.User agent = backend.addUser(Backend.GROUP_AGENT, "13700000025", "agent1234", "代理商0025", 1);
        backend.addUser(Backend.GROUP_SHOP, "13700000026", "shop1234", "店铺0026", 1).agentId = agent.id;
        // The list offers its sign dialog to group 3 alone.
        signIn(backend.addUser(Backend.GROUP_USER, "13700000027", "user1234", "用户0027", 1));
        // companyId is "0" here instead of an operator's company id.
        ChildShopSignListActivity shops = Robolectric.buildActivity(ChildShopSignListActivity.class,
                new Intent().putExtra("agentId", "" + agent.id).putExtra("companyId", "0")).setup().get();
        row(shops.findViewById(R.id.recyclerview_child), R.id.sign_apply_shop_name, "店铺名 : 店铺0026").findViewById(R.id.sign_issign_states).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView platform = dialog.findViewById(R.id.platform_score);
        TextView orders = dialog.findViewById(R.id.platform_sign_score);
        // The dialog shows the platform share, 10, without a percent sign and the order share with
        // one.
        waitUntil(() -> "10".contentEquals(platform.getText()) && "10 %".contentEquals(orders.getText()));
    }

    @Test
    public void shopSetsItsOrderSharesForAnOperatorsRoom() {
        // The shop is "店铺0031"; the operator's nickname "运营商0032" comes from operatorWithRoom,
        // which takes the mobile's last four digits.
        Backend.User shop = SignNoticeTest.shop("13700000031");
        SignNoticeTest.operatorWithRoom("13700000032");
        signIn(shop);
        Intent intent = new Intent().putExtra("merchantId", "" + shop.merchantId);
        SearchMerchantListActivity rooms = Robolectric.buildActivity(SearchMerchantListActivity.class, intent).setup().get();
        TextView set = row(rooms.findViewById(R.id.recyclerview_search_merchant), R.id.nick_name, "运营商0032").findViewById(R.id.foucs_item);
        // The button's text before any shares have been set for this operator.
        assertEquals("设置", set.getText().toString());
        set.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> "10 %".contentEquals(((TextView) dialog.findViewById(R.id.platform_score)).getText()));
        ((EditText) dialog.findViewById(R.id.shop_score)).setText("30");
        ((EditText) dialog.findViewById(R.id.operate_score)).setText("40");
        ((EditText) dialog.findViewById(R.id.all_shop_score)).setText("20");
        // Confirms shares of 30, 40 and 20; the dialog closing marks the request as done.
        dialog.findViewById(R.id.bt_pwd_true).performClick();
        waitUntil(() -> !dialog.isShowing());

        // A freshly built activity reloads the list, and the same row's button must now show
        // different text than before.
        SearchMerchantListActivity again = Robolectric.buildActivity(SearchMerchantListActivity.class, intent).setup().get();
        assertEquals("删除", ((TextView) row(again.findViewById(R.id.recyclerview_search_merchant), R.id.nick_name, "运营商0032")
                .findViewById(R.id.foucs_item)).getText().toString());
    }

    @Test
    public void distributorShowsARoomToAUserOfTheirDownlineAndHidesItAgain() {
        Backend.User distributor = backend.addUser(Backend.GROUP_USER, "13700000041", "user1234", "分销0041", 1);
        // The downline user is linked by setting recommend to the distributor's code.
        backend.addUser(Backend.GROUP_USER, "13700000042", "user1234", "下级0042", 1).recommend = distributor.code;
        signIn(distributor);
        // listid is the seed operator's room id.
        Intent intent = new Intent().putExtra("listid", "" + backend.user(Backend.OPERATOR_MOBILE).liveId);
        // shown belongs to the first list opened and is clicked twice. Each check reads a newly
        // opened list, so the state it sees cannot come from that first activity.
        CheckBox shown = checkbox(intent);
        assertFalse(shown.isChecked());
        shown.performClick();
        waitUntil(() -> checkbox(intent).isChecked());
        shown.performClick();
        waitUntil(() -> !checkbox(intent).isChecked());
    }

    /** The downline user's switch on a newly opened list. */
    private static CheckBox checkbox(Intent intent) {
        // Builds a new DisDownListActivity on every call, so nothing carries over from a list
        // opened earlier.
        DisDownListActivity list = Robolectric.buildActivity(DisDownListActivity.class, intent).setup().get();
        return row(list.findViewById(R.id.recycler), R.id.tv_name, "下级0042").findViewById(R.id.select_checkbox);
    }
}
