/*
 * Hosts two tabs, following (FocusFragment) and fans (FansFragment), for the user whose id arrives
 * in the "authorID" extra. initView must run before initData, because initData calls fansButton or
 * focusButton, which use the title and tab views found in initView. Both fragments are added to
 * the same container at once, and switching tabs only shows one and hides the other by its index
 * in mFragments. The "jump" extra picks the starting tab: 1 for fans, anything else for following.
 */
package com.privevel.kekebo.main;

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
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.otherfragment.FansFragment;
import com.privevel.kekebo.main.otherfragment.FocusFragment;

import java.util.ArrayList;
import java.util.List;

public class FansAndFocusActivity extends AppCompatActivity {

    private TextView tv;
    private TextView focusText1;
    private TextView focusText2;
    private View fansFocusLine1;
    private View fansFocusLine2;
    /**
     * Order matters: index 0 is the following list and index 1 the fans list, matching the indices
     * passed to FragmentUtils.add and showHide.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_focus);
        initView();
        initData();
    }

    private void initData() {
        // 获取传递过来的用户信息
        Intent intent = getIntent();
        String authorID1 = intent.getStringExtra("authorID");
        // Defaults to 0; passed to both fragments and used as the index of the fragment first
        // shown.
        int param = intent.getIntExtra("jump",0);

        mFragments.add(FocusFragment.newInstance(authorID1,param));
        mFragments.add(FansFragment.newInstance(authorID1,param));
        // 添加两个Fragment并显示指定的一页
        FragmentUtils.add(getSupportFragmentManager(), mFragments, R.id.fans_focus_frame_layout, param);
        // For example, jump 1 starts on the fans tab, while 0 or any other value starts on
        // following, and showHide then makes the visible fragment match.
        if (param == 1){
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
        tv.setText("关注列表");

        // toolbar的点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 关注
        focusLinear1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            // The debouncing listener drops rapid repeat taps, so a double tap does not switch
            // tabs twice.
            @Override
            public void onDebouncingClick(View v) {
                focusButton();
            }
        });
        // 粉丝
        focusLinear2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                fansButton();
            }
        });

    }

    /**
     *  粉丝的按钮点击之后的效果
     */
    private void fansButton() {
        // Marks the fans tab active (red text, underline shown), resets the following tab, then
        // shows the fragment at index 1.
        tv.setText("粉丝列表");
        focusText2.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine2.setVisibility(View.VISIBLE);
        focusText1.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine1.setVisibility(View.GONE);

        FragmentUtils.showHide(1, mFragments);
    }
    /**
     *  关注的按钮点击之后的效果
     */
    private void focusButton() {
        // Mirror of fansButton: marks the following tab active and shows the fragment at index 0.
        tv.setText("关注列表");
        focusText1.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine1.setVisibility(View.VISIBLE);
        focusText2.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine2.setVisibility(View.GONE);

        FragmentUtils.showHide(0, mFragments);
    }
}
