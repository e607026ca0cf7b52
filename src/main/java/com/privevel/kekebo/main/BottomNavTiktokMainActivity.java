/*
 * Hosts a bottom tab bar, a title row of text tabs and a ViewPager whose three pages are the
 * window decor views of activities embedded through a LocalActivityManager: VideoActivity,
 * TikTok2Activity and TikTokGuanActivity, in that order. Tab taps move the pager, switch which
 * underline and indicator views are visible, and send a broadcast whose "type" extra names the
 * chosen section, so other components can react to the switch. The host passes its own lifecycle
 * to the embedded activities: create and destroy go through the manager, and onPause and onResume
 * stop or start video in the embedded players. At start it asks for runtime permissions and, on a
 * denial, shows a dialog that leads to the app's system settings. Leaving by the back key needs
 * two presses within two seconds.
 */
package com.privevel.kekebo.main;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.StatusBarUtil;
import com.privevel.kekebo.search.AddSearchMainActivity;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.privevel.kekebo.tiktok.TikTokFocusActivity;
import com.privevel.kekebo.tiktok.TikTokGuanActivity;
import com.privevel.kekebo.uploadvideo.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BottomNavTiktokMainActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the Context for the Intents that start the
     * embedded pages.
     */
    Context context = null;
    /**
     * Owns the embedded activities, each registered under the string id passed to getView; later
     * getActivity lookups must use those same ids.
     */
    LocalActivityManager manager = null;
    ViewPager pager = null;
    TabHost tabHost = null;
    /**
     * Title-row tabs, wired in initTextView to listener indices 0, 1 and 4.
     */
    TextView t1, t2, t3;
    private RadioButton rbYiliao,rbLive,rbMsg,rbShop,rbMine;
    /**
     * Indicator views, one per bottom tab; changeTextColor hides them all before a handler shows
     * the one for its tab.
     */
    private View ylView,liveView,msgView,shopView,mineView;
    private ImageView ivSearch;
    private TextView tvMsgCount;

    //theme主题栏
    private LinearLayout linearLayoutTitle;
    /**
     * Underline views under the title-row tabs; each tap handler leaves exactly one of them
     * visible.
     */
    private View tjView,zbView,gzView,tcView;
    private Button btnFocus;
    private View focusUnderline;
    private File mediaFile;
    private String pathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav_main_tiktok);
        StatusBarUtil.setTranslucent(BottomNavTiktokMainActivity.this, 1);
        context = this;
        //获取LocalActivityManager
        manager = new LocalActivityManager(this, true);
        // dispatchCreate must run before initPagerViewer starts any embedded activity, because
        // LocalActivityManager throws IllegalStateException if activities are added before the
        // group is created. The manager was built with singleMode true, which keeps at most one
        // embedded activity resumed.
        manager.dispatchCreate(savedInstanceState);
        linearLayoutTitle = findViewById(R.id.linearLayout1);
        // The title-tab handlers read pager only when tapped, so they can be attached before
        // initPagerViewer assigns pager.
        initTextView();
        initPagerViewer();
        // initView runs after initTextView, so its listener on rbMsg replaces the
        // MyOnClickListener(3) attached there.
        initView();
        // Removes the disk-cache entry under the key "audio" each time this screen is created.
        CacheDiskStaticUtils.remove("audio");
        // The answer to this request arrives later in onRequestPermissionsResult with request code
        // 1111.
        checkPermissions();
    }

@Override
public void onBackPressed() {
    // Only logs, so the default back handling that would finish this activity does not run;
    // exiting is handled in dispatchKeyEvent.
    Log.e("onBackPressed","back");
}
    /**
     * Maps a tap to a pager index and a broadcast "type" on the shared action
     * "com.privevel.pharmacy.change". Receivers switch on that extra, so the strings must match what
     * they expect.
     */
    public   class MyOnClickListener implements View.OnClickListener {
        /**
         * Fixed at construction; it is both the pager position to select and the selector for the
         * branch that sets the underlines and the broadcast type.
         */
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            Log.e("onClick",""+index);
            pager.setCurrentItem(index);
            if (index == 0){
                tjView.setVisibility(View.VISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                tcView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","tuijian");
                sendBroadcast(intent);

            }else if (index == 1){
                tjView.setVisibility(View.INVISIBLE);
                zbView.setVisibility(View.VISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                tcView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","zhibo");
                sendBroadcast(intent);
            }else if (index == 4){
                tjView.setVisibility(View.INVISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                gzView.setVisibility(View.VISIBLE);
                tcView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","focus");
                sendBroadcast(intent);
            }else if (index == 2){
                tjView.setVisibility(View.INVISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                tcView.setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","city");
                sendBroadcast(intent);
            }else if (index == 3){
                // Index 3 leaves the tjView underline visible, as the index 0 branch does, while
                // sending type "msg".
                tjView.setVisibility(View.VISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                tcView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","msg");
                sendBroadcast(intent);
                // Looks up the embedded players by their manager ids so their playback stops while
                // the message section is selected.
                TikTok2Activity activity = (TikTok2Activity)manager.getActivity("TikTok2Activity");
                activity.stopVideo();
                TikTokFocusActivity activity1 = (TikTokFocusActivity)manager.getActivity("TikTokFocusActivity");
                activity1.stopVideo();
            }

        }

    }
    private void initTextView(){
        t1 = (TextView) this.findViewById(R.id.text1);
        t2 = (TextView) this.findViewById(R.id.text2);
        t3 = (TextView) this.findViewById(R.id.text3);
        rbMsg = (RadioButton)findViewById(R.id.rb_msg);
        ivSearch = (ImageView)findViewById(R.id.iv_search);
        // Mapping is t1 to 0, t2 to 1 and t3 to 4; the same number picks the underline and the
        // broadcast type in onClick.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(4));
        // This listener is replaced when initView sets another one on rbMsg.
        rbMsg.setOnClickListener(new MyOnClickListener(3));
        tjView = findViewById(R.id.tj_view);
        zbView = findViewById(R.id.zb_view);
        gzView = findViewById(R.id.gz_view);
        tcView = findViewById(R.id.tc_view);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ivSearch",""+pager.getCurrentItem());
                Intent intent =new Intent(BottomNavTiktokMainActivity.this, AddSearchMainActivity.class);
                // The search screen receives the pager position at the moment of the tap as the
                // int extra "index".
                intent.putExtra("index",pager.getCurrentItem());
                startActivity(intent);
            }
        });
    }

    /**
     * Every callback is empty, so swiping between pages neither moves the underlines nor sends a
     * broadcast; only taps do.
     */
    public   class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int positon) {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }
    private void initPagerViewer() {
        pager = (ViewPager) this.findViewById(R.id.viewpage);
        // Keeps pages within one position of the current one attached; at position 1 both
        // neighbours stay in the pager.
        pager.setOffscreenPageLimit(1);
        List<View> list = new ArrayList<View>();

        // The order of adds fixes the positions used elsewhere: 0 is VideoActivity, 1 is
        // TikTok2Activity and 2 is TikTokGuanActivity. Each id string must match the name later
        // passed to manager.getActivity.
        Intent intent = new Intent(context, VideoActivity.class);
        list.add(getView("VideoActivity", intent));

          Intent intent3 = new Intent(context, TikTok2Activity.class);
          list.add(getView("TikTok2Activity", intent3));

          Intent intent4 = new Intent(context, TikTokGuanActivity.class);
          list.add(getView("TikTokGuanActivity", intent4));

        PagerAdapter mPagerAdapter = new MyPagerAdapter(
                (ArrayList<View>) list);
        pager.setAdapter(mPagerAdapter);
        pager.setCurrentItem(0);//默认展示或跳转到指定页
        pager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    // 将窗口装入集合 
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Field initializers run before the constructor body, so the empty ArrayList on the field
         * is replaced by the list passed in.
         */
        public MyPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        List<View> list = new ArrayList<View>();

        /**
         * Removes only the view from the container; the instance stays in list, so instantiateItem
         * can add the same view again when the page comes back into range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Adds the prebuilt page view and returns that same view as the page key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null here, with restoreState ignoring its input, means the adapter keeps no
         * state of its own across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private View getView(String id, Intent intent) {
        // Starts the activity under id through the manager and uses its window's decor view as the
        // page content, so each page is a complete activity UI.
        return manager.startActivity(id, intent).getDecorView();
    }
    private   void   checkPermissions(){
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA
        };
        // On API 29 and above background location is appended; for example, the six base entries
        // become seven.
        if (Build.VERSION.SDK_INT >= 29) {
            permissions = insertStr(permissions, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        for (int i = 0; i < permissions.length; i++) {
            // When an entry is not granted, the whole array is requested under code 1111 from
            // inside the loop, not only the missing entry.
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        permissions, 1111);
            }
        }
    }
    private static String[] insertStr(String[] ori, String... add) {
        // Copies ori and then add into a new array; with ori of length 6 and one added value,
        // length is 7 and target[6] is add[0].
        int length = ori.length + add.length;//做到可以添加多个值

        String[] target = new String[length];
        for (int i = 0; i < ori.length; i++) {
            target[i] = ori[i];
        }
        for (int i = ori.length; i < target.length; i++) {
            // Subtracting ori.length maps target positions after the copied part to add positions
            // starting at 0.
            target[i] =  add[i- ori.length];
        }
        return target;
    }
    private void initView(){
        rbYiliao = (RadioButton)findViewById(R.id.rb_yiliao);
        rbLive = (RadioButton)findViewById(R.id.rb_live);
        rbShop = (RadioButton)findViewById(R.id.rb_shop);
        rbMine = (RadioButton)findViewById(R.id.rb_mine);
        liveView = (View)findViewById(R.id.live_view);
        msgView = (View)findViewById(R.id.msg_view);
        shopView = (View)findViewById(R.id.shop_view);
        mineView = (View)findViewById(R.id.mine_view);
        tvMsgCount = (TextView)findViewById(R.id.tv_msg);
        ylView = (View)findViewById(R.id.yiliao_view);
        // Shows the title row again, returns to page 0 with the first underline as t1 does, and
        // sends type "tuijian".
        rbLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutTitle.setVisibility(View.VISIBLE);
                changeTextColor();
                liveView.setVisibility(View.VISIBLE);
                tcView.setVisibility(View.INVISIBLE);
                tjView.setVisibility(View.VISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                rbLive.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(0);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","tuijian");
                sendBroadcast(intent);
            }
        });
        // Hides the title row, selects page 1 and sends type "yiliao".
        rbYiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutTitle.setVisibility(View.GONE);
                changeTextColor();
                tcView.setVisibility(View.INVISIBLE);
                ylView.setVisibility(View.VISIBLE);
                gzView.setVisibility(View.INVISIBLE);
                zbView.setVisibility(View.INVISIBLE);
                rbYiliao.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(1);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","yiliao");
                sendBroadcast(intent);
            }
        });
        // Hides the title row, shows only the message indicator and sends type "msg".
        rbMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutTitle.setVisibility(View.GONE);
                changeTextColor();
                msgView.setVisibility(View.VISIBLE);
                rbMsg.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(3);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","msg");
                sendBroadcast(intent);

            }
        });
        // rbShop and rbMine both select page 1; only their broadcast types, "toutiao" and "wode",
        // tell receivers which tab was chosen.
        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutTitle.setVisibility(View.GONE);
                changeTextColor();
                rbShop.setTextColor(getResources().getColor(R.color.white));
                shopView.setVisibility(View.VISIBLE);
                pager.setCurrentItem(1);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","toutiao");
                sendBroadcast(intent);
            }
        });
        rbMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayoutTitle.setVisibility(View.GONE);
                changeTextColor();
                mineView.setVisibility(View.VISIBLE);
                rbMine.setTextColor(getResources().getColor(R.color.white));
                pager.setCurrentItem(1);
                Intent intent = new Intent();
                intent.setAction("com.privevel.pharmacy.change");
                intent.putExtra("type","wode");
                sendBroadcast(intent);

            }
        });

    }
    /**
     * Resets all five bottom tabs to gray and hides all five indicators; each tab handler calls
     * this first and then highlights its own tab, so only one tab is white afterwards.
     */
    private void changeTextColor(){
        rbLive.setTextColor(getResources().getColor(R.color.dd_gray));
        rbMsg.setTextColor(getResources().getColor(R.color.dd_gray));
        rbShop.setTextColor(getResources().getColor(R.color.dd_gray));
        rbMine.setTextColor(getResources().getColor(R.color.dd_gray));
        rbYiliao.setTextColor(getResources().getColor(R.color.dd_gray));
        liveView.setVisibility(View.INVISIBLE);
        msgView.setVisibility(View.INVISIBLE);
        shopView.setVisibility(View.INVISIBLE);
        mineView.setVisibility(View.INVISIBLE);
        ylView.setVisibility(View.INVISIBLE);
    }

    private void showToast(final String text) {
        // Posting through runOnUiThread lets this be called from a thread other than the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BottomNavTiktokMainActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1111 from checkPermissions is handled. The first denied entry shows a
        // toast and the settings dialog, then returns, so one result never opens the dialog more
        // than once.
        if (requestCode == 1111) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),
                            "为了更好的体验,请打开相关权限", Toast.LENGTH_LONG)
                            .show();
                    showSystemPermissionsSettingDialog(this);
                    return;
                }
            }
        }
    }
    //同时，为了防止用户拒绝了权限申请，将权限打开在系统设置里，我们的应用就拿不到权限。所以，应该在拿不到权限时，弹出一个提示框，告诉用户去设置打开这个权限
    AlertDialog mPermissionDialog;
    //弹出一个提示框，告诉用户去设置打开这个权限，跳转到设置里允许权限

    private void showSystemPermissionsSettingDialog(final Activity context) {
        // The package name forms the "package:<name>" URI that opens this app's details screen in
        // system settings.
        final String mPackName = context.getPackageName();
        // The dialog is built once and cached; cancelPermissionDialog sets the field to null, so
        // the next call builds a new one.
        if (mPermissionDialog == null) {

            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            // Besides opening settings, this also finishes the activity passed in
                            // as context.
                            context.finish();

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                        }
                    }).create();

        }
        mPermissionDialog.show();

        Window dialogWindow = mPermissionDialog.getWindow();

        WindowManager windowManager = context.getWindowManager();
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // On a display 1080 px wide this gives (int)(1080 * 0.95) = 1026 px.
        lp.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    //关闭对话框
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            // Clearing the reference after cancel makes the next call to
            // showSystemPermissionsSettingDialog build a fresh dialog.
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is handled here, and it is consumed in every branch
        // by the return true below.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // At position 1 the exit logic runs only when the manager's "VideoActivity" entry is a
            // VideoActivity; otherwise the press does nothing.
            if (pager.getCurrentItem() == 1){
                Activity activity = manager.getActivity("VideoActivity");
                if (activity instanceof VideoActivity) {
                    // Example: a first press at 10000 ms, with exitTime 0, differs by more than
                    // 2000, so it shows the hint and stores 10000; a second press at 11500 differs
                    // by 1500 and exits.
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        // After finish, System.exit(0) ends the whole process, embedded activities
                        // included.
                        System.exit(0);
                    }
                }
            }else {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Log.e("onKeyDown",""+pager.getCurrentItem()+manager.getCurrentActivity());
                    Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        // Stops playback in the embedded players before the host pauses; each lookup is checked
        // for null before use.
        TikTok2Activity activity = (TikTok2Activity)manager.getActivity("TikTok2Activity");
        if (activity != null) {
            activity.stopVideo();
        }
        // TikTokFocusActivity is not among the pages started above, so it may be absent
        TikTokFocusActivity activity1 = (TikTokFocusActivity)manager.getActivity("TikTokFocusActivity");
        if (activity1 != null) {
            activity1.stopVideo();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback resumes by pager position before the host's super call. Position 1 is
        // TikTok2Activity, as added in initPagerViewer.
        if (pager.getCurrentItem() == 1){
            TikTok2Activity activity = (TikTok2Activity)manager.getActivity("TikTok2Activity");
            activity.playVideo();
        }
        if (pager.getCurrentItem() == 4){
            TikTokFocusActivity activity1 = (TikTokFocusActivity)manager.getActivity("TikTokFocusActivity");
            activity1.playVideo();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the embedded activities through the manager, passing whether this host is
        // finishing, before the host's own onDestroy runs.
        manager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
