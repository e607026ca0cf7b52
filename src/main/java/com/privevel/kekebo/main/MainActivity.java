/*
 * Serves as a home screen with a grid of six image tiles. Five tiles open web pages whose
 * addresses mostly come from a server config, and one moves to TMainActivity. On creation it wipes
 * WebView caches and cookies, requests runtime permissions, and registers then logs in a user
 * named from the stored user_id. Each onResume refetches the config into urlModel, which
 * chekNetState needs before it will navigate. The back key must be pressed twice within two
 * seconds to exit.
 */
package com.privevel.kekebo.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.ItemMainAdapter;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.report.TCELKReportMgr;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.MainActivityConst;
import com.privevel.kekebo.common.utils.NetUtil;
import com.privevel.kekebo.common.utils.UiUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.UrlModel;
import com.privevel.kekebo.profile.MainInfoAdapterInterface;
import com.privevel.kekebo.profile.view.ErrorActivity;
import com.privevel.kekebo.tencentx5.X5WebViewActivity;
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

/**
 * 首页
 */
public class MainActivity extends Activity implements MainInfoAdapterInterface {
    /**
     * Set to this in onCreate before clearWebView, which calls context.getApplicationContext();
     * clearing first would hit a null field.
     */
    public Context context;
    /**
     * Static, so it stays true for the rest of the process once any instance has run initView.
     */
    public static boolean isLaunch = false;// 之前未启动过，进入MainActivity之后，改为true
    private SharePreferenceUtils preferenceUtils;
    /**
     * Null until the first successful getUrl reply; chekNetState refuses to open a tile's page
     * until it is set.
     */
    private UrlModel urlModel;
    /**
     * Reused by every jumpToWebpageOld call; each call replaces it.
     */
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        context = this;
        preferenceUtils = new SharePreferenceUtils(context);
        clearWebView();
        initView();
        iniDate();
        jumpToLoginActivityOld();
    }

    /*初始化控件 */
    public void initView() {

        isLaunch = true;

        // The image order defines tile indexes 0 to 5, which onClick(int) below switches on.
        // Reordering imgIds without changing that switch would open the wrong pages.
        GridView gridView = (GridView) findViewById(R.id.main_grid);
        List<Integer> imgIds = new ArrayList<Integer>();
        imgIds.add(R.mipmap.img_toutiao);//头条
        imgIds.add(R.mipmap.img_zsjs);//诊所营销
        imgIds.add(R.mipmap.img_tscp);//特色产品
        imgIds.add(R.mipmap.img_live);
        imgIds.add(R.mipmap.img_zsbl);//证书办理
        imgIds.add(R.mipmap.img_my);//我的
        ItemMainAdapter adapter = new ItemMainAdapter(context, imgIds, gridView);
        gridView.setAdapter(adapter);
        adapter.setMainInfoAdapterInterface(this);
    }

    /* 检查权限 */
    @SuppressLint("MissingPermission")
    private void iniDate() {
        // Nine permissions are asked for together. At the first one not yet granted, the whole
        // array is requested in one call and the loop returns, so already granted entries are
        // simply re-listed. Below API 23 nothing is requested.
        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
                Manifest.permission.CALL_PHONE,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                if (checkSelfPermission(PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                    int REQUEST_EXTERNAL_STORAGE = 101;
                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means a failed fetch, or a change made on the server, is
        // picked up when the user returns to this screen.
        getUrl();
    }

    /*接口 获取url*/
    private void getUrl() {
        OkHttpUtils.post()
                .url(HttpUtils.JPYSURL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {//成功回调
                        // A reply that is null, has a code other than 1 or lacks data is ignored,
                        // keeping any earlier urlModel.
                        UrlModel model = new Gson().fromJson(response, UrlModel.class);
                        if (model != null && model.getCode() == 1 && model.getData() != null) {
                            urlModel = model;
                            // The product-page address is kept under the key "vieourl" in both
                            // SPStaticUtils and the disk cache.
                            SPStaticUtils.put("vieourl", urlModel.getData().getMobileshopzsjs());
                            CacheDiskStaticUtils.put("vieourl", urlModel.getData().getMobileshopzsjs());
                            SPStaticUtils.put("vieourl", urlModel.getData().getMobileshopzsjs());
                        }
                    }
                });
    }

    @Override
    public void onClick(int index) {
        switch (index) {
            case 0:
                // Each web tile passes a MainActivityConst value that is used only if the title
                // matches no case below, and false, so the page opens through jumpToWebpageOld.
                chekNetState(MainActivityConst.YLTT, false, "医疗头条");
                break;
            case 1:
                chekNetState(MainActivityConst.ZSJS, false, "诊所营销");
                break;
            case 2:
                chekNetState(MainActivityConst.TSCP, false, "特色产品");
                break;

            case 3:
                // Index 3 is the only tile that leaves this screen for a native one.
                jumpToHomeActivity();
                break;

            case 4:
                chekNetState(MainActivityConst.ZSBL, false, "证书办理");
                break;
            case 5:
                chekNetState(MainActivityConst.WDSC, false, "我的");
                break;

        }
    }

    private void loadUrl(String url, String title) {
        X5WebViewActivity.loadUrl(this, url, title);
    }

    /**
     * 启动MainActivity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 注册并登录
     */
    private void jumpToLoginActivityOld() {
        // The login name is "user" followed by the stored user_id, with the same fixed password
        // for every user; login runs only after register reports its result.
        register("user" + preferenceUtils.getValue("user_id"), "123456");
    }

    private void login(String userid, String pwd) {
        // A synchronous exception from login closes this activity, while an asynchronous failure
        // only shows a toast.
        try {
            TCUserMgr.getInstance().login(userid, pwd, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    //登录成功
                }

                @Override
                public void onFailure(int code, String msg) {
                    UiUtils.showToast(getApplicationContext(), "登录失败" + msg);
                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    private void register(String userid, String pwd) {
        TCUserMgr.getInstance().register(userid, pwd, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing code reads as 0 and matches no branch. Code 200 (created) and 612
                // (already exists) both go on to login; 610 and 611 are only reported, so no login
                // happens.
                int errCode = data.optInt("code", 0);
                String errInfo = data.optString("message", "");
                if (errCode == 200) {//注册成功
                    login(userid, pwd);
                    TCELKReportMgr.getInstance().reportELK("register", userid, 0, "注册成功", null);
                } else if (errCode == 610) {
                    TCELKReportMgr.getInstance().reportELK("register", userid, -1, "用户名格式错误", null);
                } else if (errCode == 611) {
                    TCELKReportMgr.getInstance().reportELK("register", userid, -2, "密码格式错误", null);
                } else if (errCode == 612) {
                    TCELKReportMgr.getInstance().reportELK("register", userid, -3, "用户已存在", null);
                    login(userid, pwd);
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                UiUtils.showToast(getApplicationContext(), "注册失败 ：" + msg);
            }
        });
    }

    private void jumpToHomeActivity() {
        // finish() removes this screen, so back from TMainActivity does not return here.
        Intent intent = new Intent(this, TMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 检测网络
     */
    private void chekNetState(String vodId, boolean isOnDemend, String title) {
        // NetUtil's -1 means no connection; that case skips to the toast and ErrorActivity at the
        // end.
        int type = NetUtil.getNetWorkState(getApplicationContext());
        if (type != -1) {
            //已经连网了
            if (null == urlModel) {
                ToastUtils.showShort("网络请求失败，请重试");
                getUrl();
                return;
            }
            // The title picks which config field to use. For example "我的" uses getWode(), "诊所营销"
            // uses a fixed address instead of a server value, and an unmatched title keeps the
            // vodId passed in.
            String url = vodId;
            switch (title) {
                case "医疗头条":
                    url = urlModel.getData().getYiliaotoutiao();
                    break;

                case "诊所营销":
                    url = "https://admin.example/yizhiboShop/index.html?jump=yxVideo";
                    break;

                case "特色产品":
                    url = urlModel.getData().getMobileshopzsjs();
                    break;

                case "证书办理":
                    url = urlModel.getData().getZhengshubanli();
                    break;

                case "我的":
                    url = urlModel.getData().getWode();
                    break;
            }
            // Every call from onClick passes false, so this branch currently always opens wangy.
            if (isOnDemend) {
                jumpToWebpage(url, title);
            } else {
                jumpToWebpageOld(url);
            }
            return;
        }
        Toast.makeText(getApplicationContext(), "没有网络,请先连接网络", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(MainActivity.this, ErrorActivity.class);
        startActivity(intent);
    }

    /**
     * 打开网页
     */
    private void jumpToWebpage(String url, String title) {
        //腾讯X5内核的webview
        loadUrl(url, title);

    }

    /**
     * 打开网页
     */
    private void jumpToWebpageOld(String url) {

        // Starts wangy with the chosen address under the "url" extra.
        intent = new Intent(this.context, wangy.class);

        intent.putExtra("url", url);
        startActivity(intent);
    }

    //双击返回退出
    private static Boolean isExit = false;

    /**
     * 此方法捕获设备的返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returns false for every key without calling super; only the back key has an effect here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;

    }

    /**
     * The first press sets isExit and starts a Timer that clears it after 2000 ms on the timer's
     * own thread. A press at 0 s followed by one at 1.5 s exits the process; a second press at 2.5
     * s counts as a new first press.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            System.exit(0);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void clearWebView() {
        //文件系统清理
        File WebviewCache = CacheManager.getCacheFileBaseDir();
        //删除webview 缓存目录
        if (WebviewCache != null && WebviewCache.exists() && WebviewCache.isDirectory()) {
            // Deletes each entry directly inside the X5 cache base directory, then the directory
            // itself.
            String[] children = WebviewCache.list();
            for (String s : children) {
                File f = new File(WebviewCache, s);
                f.delete(); // 删除文件
            }
            WebviewCache.delete();// 删除目录
        }
        //数据库缓存清理
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");

        // The sync manager is created before CookieManager is used. Both branches remove session
        // and all other cookies; only the way the change is persisted differs, flush() on Lollipop
        // and later, sync() before it.
        CookieSyncManager.createInstance(context.getApplicationContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);// Remove all session cookies.
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }


}
