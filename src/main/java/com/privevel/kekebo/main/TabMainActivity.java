/*
 * Runs a tab screen built on NavFragment: onCreate finds the nav fragment in the layout and hands
 * it the fragment manager, the main_container id and this activity as the reselect listener.
 * Reselecting a tab is passed to its fragment if that fragment implements OnTabReselectListener.
 * The back key is handled in dispatchKeyEvent: a headlines page that can go back steps back, and
 * otherwise a second press within 2 seconds finishes the activity.
 */
package com.privevel.kekebo.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.privevel.kekebo.R;
import com.privevel.kekebo.main.fragment.HeadlinesFragment;
import com.privevel.kekebo.main.nav.NavFragment;
import com.privevel.kekebo.main.nav.NavigationButton;
import com.privevel.kekebo.main.nav.OnTabReselectListener;

import java.util.Timer;
import java.util.TimerTask;

public class TabMainActivity extends AppCompatActivity implements NavFragment.OnNavigationReselectListener {

    private NavFragment mNavBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mNavBar = (NavFragment) fragmentManager.findFragmentById(R.id.fag_nav);
        mNavBar.setup(this, fragmentManager, R.id.main_container, this);
    }
    @Override
    public void onReselect(NavigationButton navigationButton) {
        Fragment fragment = navigationButton.getFragment();
        if (fragment instanceof OnTabReselectListener) {
            OnTabReselectListener listener = (OnTabReselectListener) fragment;
            listener.onTabReselect();
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN is handled, so holding the key does not repeat it. All other
        // events go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mNavBar.getCurrentButton() != null && mNavBar.getCurrentButton().getFragment() instanceof HeadlinesFragment) {
                HeadlinesFragment fragment = (HeadlinesFragment)mNavBar.getCurrentButton().getFragment();
                if (null != fragment && fragment.canGoBack()) {
                    fragment.goBack();
                    return true;
                }
            }
            exitBy2Click();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Static and shared by all instances. A timer thread clears it 2000 ms after the first press.
     */
    private static Boolean isExit = false;

    /**
     * The first press shows a toast and arms the flag, and a second press before the reset
     * finishes the activity.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次返回,退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
        }
    }
}
