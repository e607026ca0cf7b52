/*
 * Runs the main bottom-navigation screen: onCreate locks portrait, reads the "type" and "userId"
 * extras, wipes web caches and cookies, wires the menu, then starts two independent POST requests.
 * The user-info reply saves profile fields through SharePreferenceUtils and then registers and
 * logs in an account named from the saved id. The URL reply saves page addresses and only then
 * builds the five fragments, so menu taps that come before it do nothing while mFragments is still
 * null. setFragmentPosition uses lastIndex across calls to know which fragment to hide. At
 * creation and on every resume, the clipboard is checked for a shared link that opens a detail
 * page.
 */
package com.privevel.kekebo.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.report.TCELKReportMgr;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.common.utils.UiUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.UrlModel;
import com.privevel.kekebo.login.model.UserEntity;
import com.privevel.kekebo.main.fragment.HeadlinesFragment;
import com.privevel.kekebo.main.fragment.MineFragment;
import com.privevel.kekebo.main.fragment.ProductFragment;
import com.privevel.kekebo.main.fragment.ViedoFragement;
import com.privevel.kekebo.view.BottomBar;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.tencent.smtt.sdk.CacheManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class TMainActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Index into mFragments of the fragment now shown. It starts at 0, the same index the first
     * display uses when type is 0.
     */
    private int lastIndex;
    /**
     * Stays null until the URL reply has code 1. The order is home, headlines, video, product,
     * mine, which is the index setFragmentPosition takes.
     */
    List<Fragment> mFragments;
    private Context context;
    private UrlModel urlModel;
    private HeadlinesFragment headlinesFragment;
    private ViedoFragement viedoFragement;
    private ProductFragment productFragment;
    /**
     * Extra "type", default 0: 0 shows index 0 once the fragments exist, and any other value
     * selects the fourth menu item instead.
     */
    private int type;
    private MineFragment mineFragment;
    private String userId;
    private int livecheckstatus;

    private String nickname;
    private SharePreferenceUtils preferenceUtils;
    /**
     * Reused for each fragment's arguments, so each fragment gets a fresh Bundle before it is
     * filled.
     */
    Bundle bundle;
    BottomBar bottomBar;


    /**
     * The order matters: context must be set before clearWebView and getUserInfo use it, and
     * initBottomNavigation must come before getUrl, because the URL callback may call
     * mBottomNavigationView.setSelectedItemId.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tmain);
        context=this;
        preferenceUtils=new SharePreferenceUtils(context);
        type = getIntent().getIntExtra("type", 0);
        userId=getIntent().getStringExtra("userId");
        clearWebView();
        initBottomNavigation();
        getUserInfo();
        getUrl();
        copyUrl();
    }

    /**
     * The stored user_id picks the query: if it is empty, the device id from TCUtils.getId is sent
     * with type "1"; otherwise the stored id is sent with type "2". Only a reply with code 1
     * changes anything.
     */
    private  void  getUserInfo(){
        preferenceUtils=new SharePreferenceUtils(context);
        String user_id = preferenceUtils.getValue("user_id");
        String type = "1";
        if (TextUtils.isEmpty(user_id)) {
            user_id = TCUtils.getId(context);
            type = "1";
        } else {
            type = "2";
        }
        OkHttpUtils.post().url(HttpUtils.USERINFO).addParams("infor",user_id).addParams("type",type).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
               // Gson returns null for an empty body, and the null check skips that case.
               UserEntity userEntity = new Gson().fromJson(response, UserEntity.class);
                if (userEntity!=null){
                    if (userEntity.getCode() == 1) {
                      // The numeric id becomes a string by concatenation, e.g. 42 gives "42".
                      String userIds=userEntity.getData().getId()+"";
                         nickname = userEntity.getData().getNickname();
                        String recommend = userEntity.getData().getRecommend();
                        String money= userEntity.getData().getMoney();
                        int gender=userEntity.getData().getGender();

                        preferenceUtils.updateValue("user_id",userIds);
                        preferenceUtils.updateValue("nickname",nickname);
                        preferenceUtils.updateValue("recommed",recommend);
                        preferenceUtils.updateValue("money",money);
                        preferenceUtils.updateValue("gender",gender+"");
                        livecheckstatus=userEntity.getData().getLivecheckstatus();
                        preferenceUtils.updateValue("livecheckstatus",livecheckstatus+"");
                        // Runs after user_id has been overwritten, so the account name built next
                        // uses the id from this reply.
                        jumpToLoginActivityOld();

                    }
                }

            }
        });


    }
/**
 * Maps menu ids to list indices: menu_newlive 0, menu_headlines 1, menu_clinic 2, menu_product 3,
 * menu_mine 4. Returning true for every item, even an unmapped one, lets the view mark it
 * selected.
 */
public void initBottomNavigation() {
    mBottomNavigationView = (BottomNavigationView) findViewById(R.id.bv_bottomNavigation);
    //使底部导航标签居中
    adjustGravity(mBottomNavigationView);
    mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_headlines:
                    setFragmentPosition(1);
                    break;
                case R.id.menu_clinic:
                    setFragmentPosition(2);

                    break;
                case R.id.menu_product:
                    setFragmentPosition(3);

                    break;
                case R.id.menu_mine:
                    setFragmentPosition(4);

                    break;
                case R.id.menu_newlive:
                    setFragmentPosition(0);
                    break;
                default:
                    break;
            }
            return true;
        }
    });
}

    /**
     * Hides the fragment at lastIndex and shows the one at position, adding it to ll_frameLayout
     * on first use. Example: lastIndex 0 and a tap on menu_product gives position 3, so fragment 0
     * is hidden, fragment 3 is added if needed and shown, and lastIndex becomes 3. On the first
     * call, position and lastIndex are both 0, so the same fragment is hidden and then shown, and
     * it ends visible.
     */
    private void setFragmentPosition(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mFragments != null && mFragments.size() > 0) {
            try {
                Fragment currentFragment = mFragments.get(position);
                Fragment lastFragment = mFragments.get(lastIndex);
                // Updated only after both get calls succeed, so an index that throws leaves the
                // previous value in place.
                lastIndex = position;
                ft.hide(lastFragment);
                if (!currentFragment.isAdded()) {
                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws after the state is saved, which can happen because this runs from
                    // network callbacks.
                    getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
                    ft.add(R.id.ll_frameLayout, currentFragment);
                }
                ft.show(currentFragment);
                ft.commitAllowingStateLoss();
            }catch (Exception e){

            }
        }
    }

    //获取url地址
    private void getUrl(){
        // On code 1, stores the shop addresses in SPStaticUtils and the disk cache under "shopurl"
        // and "vieourl", then builds a new fragment list. Each fragment gets one server URL under
        // "key", and the home fragment also gets userId under "key" and its page under "url".
        OkHttpUtils.post().url(HttpUtils.JPYSURL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
              urlModel=new Gson().fromJson(response,UrlModel.class);
              if (urlModel!=null){
                  if (urlModel.getCode()==1){
                      SPStaticUtils.put("shopurl",urlModel.getData().getMobileshopzsjs());
                      CacheDiskStaticUtils.put("shopurl",urlModel.getData().getMobileshopzsjs());
                      SPStaticUtils.put("vieourl",urlModel.getData().getMobileshopzsyx());
                      SPStaticUtils.put("shopurl",urlModel.getData().getMobileshopzsjs());

                      // Recreated on every successful reply, which discards references to
                      // fragments built by an earlier reply.
                      mFragments = new ArrayList<>();
                      HomeFragment homeFragment=new HomeFragment();
                      bundle = new Bundle();
                      bundle.putString("key",userId);
                      bundle.putString("url", urlModel.getData().getMobileshopdsp());
                      homeFragment.setArguments(bundle);
                      mFragments.add(homeFragment);

                      headlinesFragment = new HeadlinesFragment();
                      bundle=new Bundle();
                      bundle.putString("key",urlModel.getData().getYiliaotoutiao());
                      headlinesFragment.setArguments(bundle);
                      mFragments.add(headlinesFragment);

                      viedoFragement=new ViedoFragement();
                      bundle=new Bundle();
                      bundle.putString("key",urlModel.getData().getMobileshopzsyx());
                      viedoFragement.setArguments(bundle);
                      mFragments.add(viedoFragement);

                      productFragment=new ProductFragment();
                      bundle=new Bundle();
                      bundle.putString("key",urlModel.getData().getMobileshopzsjs());
                      productFragment.setArguments(bundle);
                      mFragments.add(productFragment);


                      mineFragment=new MineFragment();
                      bundle=new Bundle();
                      bundle.putString("key",urlModel.getData().getWode());
                      mineFragment.setArguments(bundle);
                      mFragments.add(mineFragment);

                      // Runs last so that every fragment exists before the first one is shown.
                      // Selecting menu item 3 goes through the listener above, so the position
                      // shown is whatever that item's id maps to.
                      if (type == 0) {
                          setFragmentPosition(0);
                      } else {
                          //选中第四个菜单项
                          mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(3).getItemId());
                      }
                  }


              }

            }
        });
    }
//默认用户登录
    private void jumpToLoginActivityOld() {
        // The account name is "user" plus the stored id, e.g. "user42", and the password is fixed.
        // The sequence always starts with register, whose callback decides whether to log in.
        String uname = "user" + preferenceUtils.getValue("user_id");
        String pwd = "123456";
        register(uname, pwd);
    }






    /**
     * A success result is ignored, and a failure shows a toast. Only an exception thrown while
     * starting the call finishes the activity.
     */
    private void login(String uname, String pwd) {
        try {
            TCUserMgr.getInstance().login(uname, pwd, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    UiUtils.showToast(TMainActivity.this.getApplicationContext(),"登录失败" + msg);

                }
            });

        } catch (Exception E) {
            finish();
        }
    }

    /**
     * Codes 200 (registered) and 612 (name already exists) both go on to login. Codes 610 and 611
     * only report with statuses -1 and -2, and any other code does nothing.
     */
    private void register(final String uname, final String pwd) {
        TCUserMgr.getInstance().register(uname, pwd, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                int code = result.optInt("code", 0);
                String msg = result.optString("message","");
                if (code == 200) {
                    //注册成功，登录
                    login(uname, pwd);

                    TCELKReportMgr.getInstance().reportELK("register", uname, 0, "注册成功", null);
                } else if (code == 610) {
                    TCELKReportMgr.getInstance().reportELK("register", uname, -1, "用户名格式错误", null);
                } else if (code == 611) {
                    TCELKReportMgr.getInstance().reportELK("register", uname, -2, "密码格式错误", null);
                } else if (code == 612) {
                    TCELKReportMgr.getInstance().reportELK("register", uname, -3, "用户已存在", null);
                    //已注册过，登录
                    login(uname, pwd);


                }
            }

            @Override
            public void onFailure(int code, String msg) {
                UiUtils.showToast(TMainActivity.this.getApplicationContext(),  "注册失败 ：" + msg);

            }
        });


    }


    /**
     * Every back press goes to exitBy2Click without calling super. The method returns false for
     * every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {       //拦截返回键
            exitBy2Click();
        }
        return false;
    }

    /**
     * Static, so all instances share it. It is set on the first back press and cleared by a timer
     * thread 2000 ms later.
     */
    private static Boolean isExit = false;

    /**
     * The first press arms the flag and asks whichever web fragment is visible to go back. A
     * second press before the timer clears the flag ends the process. Example: a press at 0 s
     * steps back, a press at 1.5 s exits, and a press at 2.5 s would step back again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
            if (headlinesFragment != null && headlinesFragment.isVisible()) {
                headlinesFragment.goBack();
                headlinesFragment.canGoBack();
            }
            if (viedoFragement != null && viedoFragement.isVisible()) {
                viedoFragement.goBack();
                viedoFragement.canGoBack();
            }
            if (productFragment != null && productFragment.isVisible()) {
                productFragment.canGoBack();
                productFragment.goBack();
            }
            if (mineFragment!=null && mineFragment.isVisible()){
                mineFragment.goBack();
                mineFragment.canGoBack();
            }

        } else {
            System.exit(0);// 否则退出程序
        }
    }
    /**
     * Deletes the direct entries of the web SDK's cache directory and then the directory itself,
     * drops the two WebView databases, and clears session and persistent cookies. The branches
     * differ only in how the cookie removal is persisted: flush on newer platforms,
     * CookieSyncManager.sync on older ones.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void clearWebView() {
        File file = CacheManager.getCacheFileBaseDir();

        if (file != null && file.exists() && file.isDirectory()) {

            for (File item : file.listFiles()) {

                item.delete();

            }
            file.delete();

        }

        context.deleteDatabase("webview.db");

        context.deleteDatabase("webviewCache.db");

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();



        if (Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.LOLLIPOP) {

            cookieManager.removeSessionCookies(null);



            cookieManager.removeAllCookie();



            cookieManager.flush();

        } else {

            cookieManager.removeSessionCookies(null);

            cookieManager.removeAllCookie();

            cookieSyncManager.sync();

        }

    }
    /**
     * Depth-first walk over the view tree. For each view with id smallLabel, it clears the
     * parent's padding and centres the parent, which requires the parent's layout params to be
     * FrameLayout.LayoutParams for the cast to succeed.
     */
    private static void adjustGravity(View v) {
        int vId = v.getId();
        if (vId == R.id.smallLabel) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.setPadding(0, 0, 0, 0);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            parent.setLayoutParams(params);
        }

        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                adjustGravity(viewGroup.getChildAt(i));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate calls this too, so a first launch queues two clipboard checks, and a link
        // copied while the app was away is checked on return.
        copyUrl();
    }

    /**
     * Posted to the decor view, so the check runs on the UI thread after the current pass. Text
     * containing the marker string is split on "&", and the second piece becomes the id in the
     * detail URL. For example, "a&123&b" gives id "123". After the page opens, the clipboard is
     * replaced with a clip whose text is null, so the same link does not reopen it.
     */
    private void copyUrl() {
        Window win = getWindow();
        View top = win.getDecorView();
        top.post(new Runnable() {
            @Override
            public void run() {
                String content= TCUtils.getClipboardContent(context);
                if (content != null) {
                    if (content.contains("医之播")) {
                        String[] site = content.split("&");
                        if (site != null && site.length > 1) {
                            try {
                                String siteSub=site[1];
                                Intent intent = new Intent(context, wangy.class);
                                String url = "https://admin.example/yzbTestCS/index.html?jump=godetail&id=" + siteSub;
                                intent.putExtra("url", url);
                                context.startActivity(intent);
                                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Label",null);
                                myClipboard.setPrimaryClip(myClip);
                            }catch (Exception e){


                            }

                        }

                    }
                }
            }
        });
    }
}
