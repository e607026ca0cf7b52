package com.privevel.kekebo.coop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.otherfragment.SignNoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import backend.Backend;

public class SignNoticeTest extends BackendTestCase {

    @Test
    public void operatorOpensSignNoticesAndSwitchesToTheSignList() {
        NewMainActivity main = openMain(backend.user(Backend.OPERATOR_MOBILE));
        main.findViewById(R.id.menu_msg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.ll_notice_sign).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SignNoticeActivity.class.getName(), started.getComponent().getClassName());

        SignNoticeActivity notices = Robolectric.buildActivity(SignNoticeActivity.class, started).setup().get();
        TextView title = notices.findViewById(R.id.toolbar_title);
        assertEquals("申请列表", title.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notices.findViewById(R.id.focus_linear2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("签约列表", title.getText().toString());
        assertEquals(true, notices.getSupportFragmentManager().getFragments().get(1).isVisible());
    }
}
