/*
 * Hosts two tabs in one frame: SignApplyFragment at index 0 and SignListFragment at index 1, both
 * built for the same user id. The "jump" extra picks the starting tab, 1 for the sign list and
 * anything else for the apply list. Tapping a tab header recolors the headers, moves the
 * underline, sets the toolbar title and shows only that tab's fragment. Leaving through back or
 * the toolbar arrow first sends a broadcast.
 */
package com.privevel.kekebo.main.otherfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.privevel.kekebo.R;

import java.util.ArrayList;
import java.util.List;

public class SignNoticeActivity extends AppCompatActivity {
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView focusText1, focusText2;
    private View fansFocusLine1, fansFocusLine2;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_sign);
        initView();
        initData();
    }

    private void initData() {
        Intent intent2 = getIntent();
        // Defaults to 0 when the extra is absent. It is also passed to FragmentUtils.add as the
        // index of the fragment to show first.
        int jump = intent2.getIntExtra("jump", 0);
        String authorid = intent2.getStringExtra("authorid");
        String sp_userId = SPStaticUtils.getString("sp_userId");
        // Without an authorid extra, both tabs show the logged-in user's data.
        if (StringUtils.isEmpty(authorid)) {
            authorid = sp_userId;
        }

        // This order fixes the indices that fansButton and focusButton pass to showHide.
        mFragments.add(SignApplyFragment.newInstance(authorid,jump));
        mFragments.add(SignListFragment.newInstance(authorid,jump));
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.sign_apply_frame_layout, jump);
        if (jump==1){
            fansButton();
        }else {
            focusButton();
        }

    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv = toolbar.findViewById(R.id.toolbar_title);
        LinearLayout focusLinear1 = findViewById(R.id.focus_linear1);
        LinearLayout focusLinear2 = findViewById(R.id.focus_linear2);
        focusText1 = findViewById(R.id.focus_text1);
        focusText2 = findViewById(R.id.focus_text2);
        fansFocusLine1 = findViewById(R.id.fans_focus_line1);
        fansFocusLine2 = findViewById(R.id.fans_focus_line2);
        tv.setText("申请列表");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the arrow also sends the broadcast.
                onBackPressed();
            }
        });
        // Debouncing listeners ignore rapid repeat taps on the tab headers.
        focusLinear1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                focusButton();
            }
        });
        focusLinear2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                fansButton();
            }
        });
    }

    private void fansButton() {

        tv.setText("签约列表");
        focusText2.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine2.setVisibility(View.VISIBLE);
        focusText1.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine1.setVisibility(View.GONE);
        // Showing index 1 unhides SignListFragment, whose onHiddenChanged then reloads its first
        // page.
        FragmentUtils.showHide(1, mFragments);
    }

    private void focusButton() {
        tv.setText("申请列表");
        focusText1.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine1.setVisibility(View.VISIBLE);
        focusText2.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine2.setVisibility(View.GONE);
        FragmentUtils.showHide(0, mFragments);
    }

    @Override
    public void onBackPressed() {
        // Sends the broadcast with no_read_type "2" before super.onBackPressed closes the screen,
        // on both the back key and the toolbar path.
        Intent intent = new Intent();
        intent.putExtra("no_read_type","2");
        intent.setAction("com.jiankangpinpin.main.noReadNum_broadcast");
        sendBroadcast(intent);
        super.onBackPressed();
    }
}
