/*
 * Hosts three tab fragments in one container and switches them by hiding and showing rather than
 * replacing, so an added fragment keeps its views and state. Only the home fragment is added at
 * startup; the others are added on first selection. lastIndex holds the visible tab and is shared
 * by the navigation listener and setFragmentPosition. A nonzero type extra opens the mine tab at
 * launch, and activity results go to the mine fragment.
 */
package com.privevel.kekebo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.fragment.MineFragment;
import com.privevel.kekebo.main.fragment.MsgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页、消息、我的 三个标签
 */
public class NewMainActivity extends AppCompatActivity {

    /** 消息页头部的系统通知标题 */
    public String msgHeader = "系统通知";
    /** 未读系统通知数 */
    public int unSystemReadCount;

    private final List<Fragment> mFragments = new ArrayList<>();
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private int lastIndex;
    private String userId;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 0);

        homeFragment = new HomeFragment();
        mineFragment = new MineFragment();
        // List order fixes the indexes the listener uses: 0 home, 1 messages, 2 mine.
        mFragments.add(homeFragment);
        mFragments.add(new MsgFragment());
        mFragments.add(mineFragment);

        BottomNavigationView navigationView = findViewById(R.id.bv_bottomNavigation);
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.menu_home) {
                    setFragmentPosition(0);
                } else if (item.getItemId() == R.id.menu_msg) {
                    setFragmentPosition(1);
                } else {
                    setFragmentPosition(2);
                }
                return true;
            }
        });
        // commitNow adds home synchronously, so it is in place before the selection below hides
        // it.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_frameLayout, homeFragment).commitNow();
        if (type != 0) {
            // setSelectedItemId goes through the selection listener, so this reaches
            // setFragmentPosition(2) with lastIndex still 0.
            navigationView.setSelectedItemId(R.id.menu_mine);
        }
    }

    private void setFragmentPosition(int position) {
        Fragment current = mFragments.get(position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Reselecting the visible tab hides and then shows the same fragment in one transaction,
        // leaving it visible.
        ft.hide(mFragments.get(lastIndex));
        if (!current.isAdded()) {
            ft.add(R.id.ll_frameLayout, current);
        }
        ft.show(current);
        ft.commitAllowingStateLoss();
        // playVideoPlay expects a following-feed page the home tab does not build: only stop the feed on leaving
        if (position != 0 && lastIndex == 0) {
            homeFragment.stopVideoPlay();
        }
        // Updated last because the check above needs the previous tab.
        lastIndex = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mine is added only when its tab is first opened, so results arriving before that are not
        // forwarded.
        if (mineFragment.isAdded()) {
            mineFragment.handlerActivityResult(requestCode, resultCode, data);
        }
    }
}
