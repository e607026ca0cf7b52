/*
 * Sets up distributors by posting, for each one, a qualification form and a resell relation to API
 * paths. It then checks that an operator's distribution page lists them and narrows them through
 * the type and city pickers. The second test runs the flow from the user's side: applying through
 * the default room list's distribute button, then the operator finding that user on the platform
 * page and opening the cooperation screen. Each picker is a started activity, built by hand from
 * the intent the main screen recorded.
 */
package com.privevel.kekebo.coop;

import static com.privevel.kekebo.coop.OperatorPageTest.page;
import static com.privevel.kekebo.coop.OperatorPageTest.refresh;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentTeacherForDistribution;
import com.privevel.kekebo.main.videolist.ui.TeacherCooperateWithDistributionActivity;
import com.privevel.kekebo.unused.Aaaaaa;
import com.privevel.kekebo.unused.Cccccc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;

import backend.Backend;

public class DistributionTest extends BackendTestCase {

    private static int next = 50;

    /** A user who sent a qualification form (category id, address) and applied to distribute for the operator. */
    private static void distributor(String name, String categoryId, String address, Backend.User operator) throws IOException {
        // next is static and only grows, so each call in a run gets its own mobile:
        // "139000005050", then "139000005051". These are a digit longer than the "13900000500" to
        // "13900000509" mobiles that loadMoreKeepsTheChosenCategory adds.
        Backend.User u = backend.addUser(Backend.GROUP_USER, "1390000050" + next++, "pw123456", name, 1);
        // Sent with no token. Distributors made here differ only in name, c_id and city, so each
        // filter below can single one out.
        post("/api/api011/agent/agentQualification", null, "user_id", "" + u.id, "name", name, "shopname", name,
                "shopimage", Backend.START_IMAGE, "introduce", name, "lng", "113.3", "lat", "23.1", "city", address, "c_id", categoryId);
        // The relation is sent with a token freshly issued for the new user, and it names the
        // operator as accessId.
        post("/api/api011/resell/createResellRelation", backend.issueToken(u.id, 60), "accessId", "" + operator.id);
    }

    /** Whether the list holds just the one distributor. */
    private static boolean only(RecyclerView list, String name) {
        // Both counts must be 1 and that one row's title must match, so a list still holding the
        // other distributor fails.
        return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && name.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.anchor_tv_title)).getText());
    }

    @Test
    public void operatorFiltersDistributorsByCategoryAndCity() throws IOException {
        Backend.User operator = backend.addUser(Backend.GROUP_OPERATOR, "1390000050" + next++, "pw123456", "筛选运营商", 1);
        distributor("美食分销", "1", "广东省广州市天河区", operator);
        distributor("服饰分销", "2", "广东省深圳市南山区", operator);
        NewMainActivity main = openMain(operator);
        main.findViewById(R.id.ll_work_platform).performClick();
        // Lets a second of main-looper time pass after switching to the platform tab, before the
        // page is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = page(main, TCVideoListFragmentTeacherForDistribution.class);
        RecyclerView list = page.findViewById(R.id.live_list);
        refresh();
        // Both distributors must be listed before filtering, so a later count of one comes from
        // the filter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        page.findViewById(R.id.ib_fl).performClick();
        // The type button starts the picker; the test builds it from the intent that the main
        // activity recorded.
        Aaaaaa types = Robolectric.buildActivity(Aaaaaa.class, shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = types.findViewById(R.id.type_picker_grid);
        waitUntil(() -> grid.getAdapter().getCount() == 6);
        // Position 1 of the six; afterwards only the distributor whose c_id is "1" may remain.
        grid.performItemClick(null, 1, 1);
        refresh();
        waitUntil(() -> only(list, "美食分销"));

        page.findViewById(R.id.ib_cs).performClick();
        Cccccc cities = Robolectric.buildActivity(Cccccc.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView places = cities.findViewById(R.id.city_picker_list);
        // Two picks in the city list, position 2 then position 1. The expected survivor is the
        // other distributor, so the earlier type filter no longer narrows the list.
        places.performItemClick(null, 2, 2);
        places.performItemClick(null, 1, 1);
        refresh();
        waitUntil(() -> only(list, "服饰分销"));
    }

    @Test
    public void userAppliesToDistributeAndTheOperatorsPlatformListsHim() {
        Backend.User fan = backend.addUser(Backend.GROUP_USER, "13900000101", "fan12345", "分销达人", 1);
        RecyclerView rooms = page(openMain(fan), TCVideoListFragmentDefult.class).findViewById(R.id.defult_live_list);
        refresh();
        // The fan applies from the operator's room row in the default list; the dialog's sign
        // button sends the application, and the test waits for the success toast.
        row(rooms, R.id.anchor_tv_title, "运营商直播间").findViewById(R.id.llFx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> "提交成功,请等待审核".equals(latestToast()));

        NewMainActivity main = openMain(backend.user(Backend.OPERATOR_MOBILE));
        main.findViewById(R.id.ll_work_platform).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView distributors = page(main, TCVideoListFragmentTeacherForDistribution.class).findViewById(R.id.live_list);
        refresh();
        // ll_cop on the fan's row must start TeacherCooperateWithDistributionActivity, which is
        // then built from that intent and must show the fan's name.
        row(distributors, R.id.anchor_tv_title, "分销达人").findViewById(R.id.ll_cop).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherCooperateWithDistributionActivity.class.getName(), started.getComponent().getClassName());
        TeacherCooperateWithDistributionActivity cooperation =
                Robolectric.buildActivity(TeacherCooperateWithDistributionActivity.class, started).setup().get();
        assertEquals("分销达人", ((TextView) cooperation.findViewById(R.id.tv_active_name)).getText().toString());
    }
}
