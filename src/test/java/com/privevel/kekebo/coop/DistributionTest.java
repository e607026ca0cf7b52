package com.privevel.kekebo.coop;

import static com.privevel.kekebo.coop.OperatorPageTest.page;
import static com.privevel.kekebo.coop.OperatorPageTest.refresh;
import static com.privevel.kekebo.coop.OperatorPageTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentTeacherForDistribution;
import com.privevel.kekebo.main.videolist.ui.TeacherCooperateWithDistributionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class DistributionTest extends BackendTestCase {

    @Test
    public void userAppliesToDistributeAndTheOperatorsPlatformListsHim() {
        Backend.User fan = backend.addUser(Backend.GROUP_USER, "13900000101", "fan12345", "分销达人", 1);
        RecyclerView rooms = page(openMain(fan), TCVideoListFragmentDefult.class).findViewById(R.id.defult_live_list);
        refresh();
        row(rooms, R.id.anchor_tv_title, "运营商直播间").findViewById(R.id.llFx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign).performClick();
        waitUntil(() -> "提交成功,请等待审核".equals(latestToast()));

        NewMainActivity main = openMain(backend.user(Backend.OPERATOR_MOBILE));
        main.findViewById(R.id.ll_work_platform).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView distributors = page(main, TCVideoListFragmentTeacherForDistribution.class).findViewById(R.id.live_list);
        refresh();
        row(distributors, R.id.anchor_tv_title, "分销达人").findViewById(R.id.ll_cop).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherCooperateWithDistributionActivity.class.getName(), started.getComponent().getClassName());
        TeacherCooperateWithDistributionActivity cooperation =
                Robolectric.buildActivity(TeacherCooperateWithDistributionActivity.class, started).setup().get();
        assertEquals("分销达人", ((TextView) cooperation.findViewById(R.id.tv_active_name)).getText().toString());
    }
}
