/*
 * Shows the current user's follow list and fans list as two fragments in one container, switched
 * by two tab rows. initView wires up the toolbar and tabs. initData then builds both fragments for
 * the user id stored in preferences and adds them, with the "jump" extra choosing the visible one,
 * before applying the matching tab style. fansButton and focusButton restyle the tabs, set the
 * toolbar title and show fragment 1 or 0, hiding the other, which depends on the order of
 * mFragments.
 */
package com.privevel.kekebo.main;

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
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.otherfragment.WoDeFansFragment;
import com.privevel.kekebo.main.otherfragment.WoDeFocusFragment;

import java.util.ArrayList;
import java.util.List;

public class WoDeFansAndFocusActivity extends AppCompatActivity {
    private TextView focusText1;
    private TextView focusText2;
    private View fansFocusLine1;
    private View fansFocusLine2;
    /**
     * The order is fixed: index 0 is the follow list and index 1 the fans list, and the indices
     * passed to showHide rely on it.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_focus);
        // initView must run first, because initData calls fansButton or focusButton, which use tv
        // and the tab views.
        initView();
        initData();
    }


    private void initData() {
        // A jump value of 1 selects the fans tab and any other value, including the default 0,
        // selects the follow tab. The same value is also passed to both newInstance calls and to
        // add as the index to show.
        int jumpToFragment = getIntent().getIntExtra("jump", 0);
        String member_id = SPStaticUtils.getString("sp_userId");
        mFragments.add(WoDeFocusFragment.newInstance(member_id, jumpToFragment));
        mFragments.add(WoDeFansFragment.newInstance(member_id, jumpToFragment));
        FragmentUtils.add(getSupportFragmentManager(), mFragments,
                R.id.fans_focus_frame_layout, jumpToFragment);
        if (jumpToFragment == 1) {
            fansButton();
        } else {
            focusButton();
        }
    }


    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv = toolbar.findViewById(R.id.toolbar_title);
        LinearLayout focus_linear1 = findViewById(R.id.focus_linear1);
        LinearLayout focus_linear2 = findViewById(R.id.focus_linear2);
        focusText1 = findViewById(R.id.focus_text1);
        focusText2 = findViewById(R.id.focus_text2);
        fansFocusLine1 = findViewById(R.id.fans_focus_line1);
        fansFocusLine2 = findViewById(R.id.fans_focus_line2);
        // This is only the initial title; initData overwrites it through the tab method it calls.
        tv.setText("关注列表");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WoDeFansAndFocusActivity.this.onBackPressed();
            }
        });
        // The debouncing listener drops rapid repeated taps, so each tab switch runs once per tap
        // burst.
        focus_linear1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                focusButton();
            }
        });
        focus_linear2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                fansButton();
            }
        });
    }

    private void fansButton() {
        tv.setText("粉丝列表");
        // The selected tab gets the red text and its underline, while the other tab goes back to
        // black text with its underline hidden.
        focusText2.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine2.setVisibility(View.VISIBLE);
        focusText1.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine1.setVisibility(View.GONE);
        // Shows mFragments[1] (fans) and hides every other fragment in the list.
        FragmentUtils.showHide(1, mFragments);
    }

    private void focusButton() {
        tv.setText("关注列表");
        focusText1.setTextColor(getResources().getColor(R.color.colorRed0));
        fansFocusLine1.setVisibility(View.VISIBLE);
        focusText2.setTextColor(getResources().getColor(R.color.black_font_color));
        fansFocusLine2.setVisibility(View.GONE);
        FragmentUtils.showHide(0, mFragments);
    }
}
