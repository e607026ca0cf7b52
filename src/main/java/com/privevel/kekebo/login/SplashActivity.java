/*
 * Drives the app's startup screen. onCreate sets a full-screen window and an orientation chosen by
 * whether the device is a tablet, then starts three asynchronous requests: a token check and
 * renewal, a fetch of page addresses into static HttpUtils fields, and a launch-image status
 * check. The status check either shows a remote launch image with a two-second skippable countdown
 * or moves straight on; every branch leads to getUpdata. getUpdata compares the server version
 * with the installed versionName and either shows an update dialog or calls getUserInfo, which
 * picks the main or login screen from stored SPStaticUtils values and finishes the splash. A
 * shared token interceptor can instead clear stored values and jump to login on HTTP 401.
 */
package com.privevel.kekebo.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.open.hule.library.entity.AppUpdate;
import com.open.hule.library.utils.UpdateManager;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.utils.FileUtils;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.login.model.GetAndroidJumpUrl;
import com.privevel.kekebo.login.model.ServerUrlModel;
import com.privevel.kekebo.login.model.UpdateModel;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.model.CheckTokenModel;
import com.privevel.kekebo.main.model.PingNet;
import com.privevel.kekebo.main.model.PingNetEntity;
import com.privevel.kekebo.main.model.RefreshTokenModel;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listener.OnBtnClickListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import update.UpdateAppUtils;

public class SplashActivity extends Activity {

    private Intent intent = null;
    private Context context;
    private RelativeLayout rl_splash;
    private ImageView ivAdv;
    private TextView tvSeconds;
    /**
     * Read once in onCreate. It picks both the theme and a fixed orientation: landscape for
     * tablets, portrait otherwise.
     */
    private boolean tablet;
    /**
     * Assigned only in getSplah, just before tvSeconds is made visible. The skip handler cancels
     * it so its onFinish cannot call getUpdata a second time.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and window flags are set before setContentView below, because
        // Android rejects window features requested after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tablet = DeviceUtils.isTablet();// 当前设备是否为平板
        // setTheme is called before setContentView so the chosen style applies to the inflated
        // layout.
        if (tablet) {
            setTheme(R.style.StartingWindowThemePad);
            ScreenUtils.setLandscape(this);// 设置为横屏模式
        } else {
            setTheme(R.style.StartingWindowTheme);// 自定义默认theme
            ScreenUtils.setPortrait(this);// 设置为竖屏模式
        }
        // Locks the orientation through the framework with the same tablet rule used for the
        // theme.
        setRequestedOrientation(tablet ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        rl_splash = findViewById(R.id.rl_splash);
        ivAdv = findViewById(R.id.image_adv);
        tvSeconds = findViewById(R.id.tvSeconds);
        context = this;
        preferenceUtils = new SharePreferenceUtils(context);
        // Skipping cancels the countdown first, so only this click, not onFinish as well, starts
        // the update check.
        tvSeconds.setOnClickListener(new View.OnClickListener() {// 跳过按钮
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                getUpdata();
            }
        });
        // checkToken runs first so the client carrying the 401 interceptor is handed to
        // OkHttpUtils before the next two OkHttpUtils requests are built. The three requests then
        // run concurrently. Of them, only getSplahStatus continues the normal path to getUpdata
        // and getUserInfo.
        checkToken();
        getAndroidJumpUrl();
        getSplahStatus();
    }

    /**
     * Asks the server-address endpoint for an API base. On code 1 with a non-empty api_url, it
     * overwrites the static HttpUtils.BASE_URL, from which the launch-image and APK download URLs
     * are later built. Network and parse failures leave BASE_URL unchanged.
     */
    private void getServerBaseurl() {
        OkHttpUtils.post()//
                .url(HttpUtils.SERVER_URL)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ServerUrlModel serverUrlModel = new Gson().fromJson(response, ServerUrlModel.class);
                            if (serverUrlModel.getCode() == 1 && !StringUtils.isEmpty(serverUrlModel.getData().getApi_url())) {
                                Log.e("getServerBaseurl", serverUrlModel.getData().getApi_url());
                                HttpUtils.BASE_URL = serverUrlModel.getData().getApi_url();
                            }
                        } catch (Exception ex) {

                        }

                    }
                });
    }

    /**
     * Pings two public hosts one after another on a new thread and logs each host's IP and time.
     * The results are only logged and not kept.
     */
    private void checkPing() {
        List<String> addrList = new ArrayList<>();
        addrList.add("www.baidu.com");
        addrList.add("www.csdn.net");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : addrList) {
                    // 这样来实例化PingNetEntity
                    PingNetEntity ipEntity = PingNet.ping(new PingNetEntity(url, 3, 5, new StringBuffer()));
                    // 打印出当前IP和平均时间
                    Log.e("checkPing", ipEntity.getIp() + "----" + ipEntity.getPingTime());
                }
            }
        }).start();
    }

    /**
     * 验证token
     */
    private void checkToken() {
        // Nothing happens when no token is stored, so the interceptor-bearing client is built only
        // when a token already exists.
        if (!StringUtils.isEmpty(SPStaticUtils.getString("sp_token"))) {
            //初始化okhttp客户端  拦截响应
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(tokenInterceptor(getApplicationContext(), new WeakReference<Activity>(this)))
                    .build();
            OkHttpUtils.initClient(client);

            OkHttpUtils.post()//
                    .url(HttpUtils.CHECK_TOKEN)//
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                CheckTokenModel model = new Gson().fromJson(response, CheckTokenModel.class);
                                // Renewal happens only when the check returns code 1 and
                                // expires_in is at most 24*60*60 = 86400 (one day if it counts
                                // seconds). For example, 3600 triggers a refresh and 90000 does
                                // not.
                                if (model.getCode() == 1) {
                                    //token续期
                                    if (model.getData().getExpires_in() <= 24 * 60 * 60) {
                                        // The refresh request sends the current token. On code 1
                                        // the returned token replaces sp_token; otherwise the
                                        // stored one stays. Every failure in this chain is
                                        // swallowed, so startup neither waits for nor reacts to
                                        // it.
                                        OkHttpUtils.post()//
                                                .url(HttpUtils.REFRESH_TOKEN)//
                                                .addHeader("token", SPStaticUtils.getString("sp_token"))
                                                .build()//
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                    }

                                                    @Override
                                                    public void onResponse(String response, int id) {
                                                        try {
                                                            RefreshTokenModel refreshTokenModel = new Gson().fromJson(response, RefreshTokenModel.class);
                                                            if (refreshTokenModel.getCode() == 1) {
                                                                SPStaticUtils.put("sp_token", refreshTokenModel.getData().getToken());
                                                            }
                                                        } catch (Exception ex) {

                                                        }

                                                    }
                                                });
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
        }

    }

    /**
     * Static so the anonymous interceptor holds no implicit reference to the activity. It sees
     * every response that passes through the client. On HTTP 401 it shows a toast, finishes the
     * splash if it is still alive, clears the stored values and opens the login screen.
     */
    private static Interceptor tokenInterceptor(final Context appContext, final WeakReference<Activity> splashRef) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                int code = response.code();//这个就是返回来的code，可以根据这个进行一些操作
                if (code == 401) {
                    ToastUtils.showLong("token过期,请重新登录");
                    Activity splash = splashRef.get();
                    if (splash != null) {
                        splash.finish();
                    }
                    // clear() wipes every key in the default SPStaticUtils store, not only
                    // sp_token, so the user id, group and checkstatus are lost as well.
                    SPStaticUtils.clear();
                    Intent intent = new Intent(appContext, MyLoginActivityA.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the login screen is started from
                    // the application context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);

                }
                // The response is returned unchanged, even on 401, so the original request's own
                // callback still runs afterwards.
                return response;
            }
        };
    }

    /**
     * 检查是否开启启动图
     */
    private void getSplahStatus() {
        // Every outcome continues the chain. Code 1 goes to getSplah; any other code, a network
        // error or a parse failure goes straight to getUpdata.
        OkHttpUtils.post()//
                .url(HttpUtils.GETAPPLAUNCHPAGESTATUS)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("主页面图片请求失败", String.valueOf(e.getMessage()));
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            BaseModleTwo modleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            if (modleTwo.getCode() == 1) {
                                //开启启动图
                                getSplah();
                            } else {
                                //关闭启动图
                                getUpdata();
                            }
                        } catch (Exception ex) {
                            getUpdata();
                        }

                    }
                });

    }


    /**
     * 启动页图片
     */
    private void getSplah() {
        // A code of 0, a network error or a parse failure skips the image and calls getUpdata. Any
        // other code shows the image and starts the countdown, whose end also calls getUpdata.
        OkHttpUtils.post()//
                .url(HttpUtils.GETAPPSTARTIMG)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getUpdata();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            BaseModleTwo modleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            if (modleTwo.getCode() == 0) {
                                getUpdata();
                            } else {
                                // A non-null data value is treated as a path appended to
                                // HttpUtils.BASE_URL. If that load fails, or data is null, the
                                // bundled splash_new_phone drawable is shown.
                                if (modleTwo.getData() != null) {
                                    if (tablet) {
                                        Glide.with(SplashActivity.this).load(HttpUtils.BASE_URL + modleTwo.getData()).error(R.drawable.splash_new_phone).into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this).load(HttpUtils.BASE_URL + modleTwo.getData()).error(R.drawable.splash_new_phone).into(ivAdv);
                                    }
                                } else {
                                    if (tablet) {
                                        Glide.with(SplashActivity.this).load(R.drawable.splash_new_phone).error(R.drawable.splash_new_phone).into(ivAdv);
                                    } else {
                                        Glide.with(SplashActivity.this).load(R.drawable.splash_new_phone).error(R.drawable.splash_new_phone).into(ivAdv);
                                    }
                                }

                                // Runs 2000 ms in total with 1000 ms ticks, and the label adds 1
                                // to the truncated seconds. The first tick, just under 2000 ms,
                                // gives 1999/1000 + 1 = 2, shown as "2s". The next, near 999 ms,
                                // gives 0 + 1, shown as "1s". onFinish then calls getUpdata.
                                countDownTimer = new CountDownTimer(2000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvSeconds.setText((millisUntilFinished / 1000 + 1) + "s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        getUpdata();
                                    }
                                };
                                // Made visible only after countDownTimer has been assigned, which
                                // the skip handler's cancel call relies on.
                                tvSeconds.setVisibility(View.VISIBLE);
                                countDownTimer.start();
                            }
                        } catch (Exception ex) {
                            getUpdata();
                        }

                    }
                });

    }


    //登录逻辑
    private SharePreferenceUtils preferenceUtils;
    private String userId;

    /**
     * Routes from stored values and finishes the splash in every branch that gets past the guard.
     * Without a token or user id it opens login. Group "1" also needs checkstatus 1 to reach main:
     * group "1" with checkstatus 0 goes to login, while group "2" goes to main whatever
     * checkstatus holds.
     */
    private void getUserInfo() {
        // isFinishing is true once the 401 interceptor or another path has already finished this
        // activity. Returning here avoids opening a second login or main screen.
        if (isFinishing()) {// 令牌已被拒绝：拦截器已打开登录页
            return;
        }
        if (!StringUtils.isEmpty(SPStaticUtils.getString("sp_token"))) {
            if (!StringUtils.isEmpty(SPStaticUtils.getString("sp_userId"))) {
                // SPStaticUtils.getString returns an empty string for a missing key, so equals
                // cannot throw here. A missing group therefore falls to the jumpMain branch.
                if (SPStaticUtils.getString("sp_groupId").equals("1")) {
                    // checkstatus must be exactly 1. Any other stored value, or a missing one,
                    // sends group "1" users to login.
                    if (SPStaticUtils.getInt("checkstatus") == 1) {
                        jumpMain();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
                    }
                } else {
                    jumpMain();
                }
            } else {
                startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
            }

        } else {
            startActivity(new Intent(SplashActivity.this, MyLoginActivityA.class));
        }
        finish();
    }

    /**
     * 跳转主页
     */
    private void jumpMain() {
        // Forwards a non-empty liveId extra from the launching intent to the main screen. An error
        // while reading it is only logged, and the main screen still opens. The caller,
        // getUserInfo, finishes the splash afterwards.
        Intent intent = new Intent(context, NewMainActivity.class);
        try {
            if (getIntent() != null) {
                if (!StringUtils.isEmpty(getIntent().getStringExtra("liveId"))) {
                    intent.putExtra("liveId", getIntent().getStringExtra("liveId"));
                }
            }
        } catch (Exception e) {
            Log.e("ShopOrderActivity", String.valueOf(e.getMessage()));
        }
        startActivity(intent);
    }

    /**
     * 登录
     *
     * @param tiYanId
     * @param tiYanPw
     */
    private void login(final String tiYanId, final String tiYanPw) {
        // Delegates to TCUserMgr. Success does nothing here, failure shows the message as a toast,
        // and an exception thrown by the call itself finishes the splash.
        try {
            TCUserMgr.getInstance().login(tiYanId, tiYanPw, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onFailure(int code, final String msg) {
                    ToastUtils.showShort("登录失败" + msg);
                }
            });
        } catch (Exception e) {
            finish();
        }
    }


    /**
     * 注册
     *
     * @param tiYanId
     * @param tiYanPw
     */
    private void register(final String tiYanId, final String tiYanPw) {
        // Codes 200 and 612 go on to login with the same credentials. Codes 610, 611 and any other
        // code end with no further action. Transport failures are shown as a toast and logged.
        TCUserMgr.getInstance().register(tiYanId, tiYanPw, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                int code = data.optInt("code", 0);
                String message = data.optString("message", "");
                if (code == 200) {
                    login(tiYanId, tiYanPw);
                    return;
                } else if (code == 610) {

                } else if (code == 611) {

                } else if (code == 612) {
                    login(tiYanId, tiYanPw);
                    return;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort("注册失败" + " ：" + msg);
                Log.e("onFailure", "onFailure=" + msg);
            }
        });

    }

    /**
     * app中使用更新
     *
     * @param updateInfo
     * @param newVersionUrl
     */
    public void newUpdate(String updateInfo, String newVersionUrl, int enforce) {
        // Builds an AppUpdate from the download URL and description text and hands it, with this
        // activity, to UpdateManager.startUpdate.
        AppUpdate appUpdate = new AppUpdate.Builder()

                .newVersionUrl(newVersionUrl)

                .updateInfo(updateInfo)

                .build();
        new UpdateManager()

                .startUpdate(this, appUpdate);
    }


    /**
     * 获取更新版本
     */
    public void getUpdata() {
        // Uses its own plain OkHttpClient, so this request does not pass through the token
        // interceptor installed in checkToken. enqueue runs the callbacks on an OkHttp worker
        // thread, which is why the dialog step below is posted with runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .get()
                .url(HttpUtils.UPDATEAPP)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("主页面更新调用失败", String.valueOf(e.getMessage()));
                // A network failure does not block startup; it still goes on to routing.
                getUserInfo();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("update========", result + HttpUtils.UPDATEAPP);
                try {
                    UpdateModel updateModel = new Gson().fromJson(result, UpdateModel.class);
                    // A null result or any code other than 1 means there is no update info, so
                    // routing continues at once.
                    if (updateModel == null || updateModel.getCode() != 1) {
                        getUserInfo();
                        return;
                    }
                    PackageManager manager = context.getPackageManager();
                    String version = updateModel.getData().getNewversion();
                    try {
                        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                        String versionName = info.versionName;//版本名
                        // Only a server version that TCUtils.versioncode ranks strictly higher
                        // than the installed versionName shows the dialog. An equal or lower one
                        // goes to getUserInfo.
                        if (TCUtils.versioncode(version) > TCUtils.versioncode(versionName)) {
                            final String message = updateModel.getData().getContent();
                            final String apkUrl = updateModel.getData().getDownloadurl();
                            final int enforce = updateModel.getData().getEnforce();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The relative download path is joined to HttpUtils.BASE_URL.
                                    // On this path getUserInfo waits until the dialog's cancel
                                    // button is pressed.
                                    updataApk(message, HttpUtils.BASE_URL + apkUrl, enforce);
                                }
                            });
                        } else {
                            getUserInfo();
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                    }

                } catch (Exception e) {
                    // A parsing or data error falls back to routing and then finishes the splash.
                    getUserInfo();
                    finish();
                }
            }
        });
    }

    /**
     * Download folder under the external storage root, built once when the activity object is
     * created.
     */
    String APK_PATH = Environment.getExternalStorageDirectory() + "/com.privevel.kekebo";

    /**
     * Each download gets a file name ending in the current time in milliseconds, so repeated
     * downloads never share a name. Any nonzero enforce makes the update forced. Among the
     * listeners set here, only the cancel button moves startup on, to getUserInfo.
     */
    private void updataApk(String message, String Url, int enforce) {
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setApkSaveName("kekebo" + System.currentTimeMillis());
        updateConfig.setApkSavePath(APK_PATH);
        updateConfig.setCheckWifi(true);
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setNotifyImgRes(R.mipmap.ic_launcher);
        updateConfig.setForce(enforce == 0 ? false : true);//是否强制更新
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.custom_appupdate);
        UpdateAppUtils.getInstance()
                .apkUrl(Url)//新版本apk下载地址
                .updateTitle("更新提示")
                .updateContent(message)//更新描述信息
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setCancelBtnClickListener(new OnBtnClickListener() {
                    @Override
                    public boolean onClick() {

                        getUserInfo();
                        return false;
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    //UpdateDownloadListener的简单实现
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDownload(int progress) {

                    }

                    @Override
                    public void onFinish() {
                        ToastUtils.showShort("下载完成");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .update();
    }

    /**
     * 删除已安装的APK
     *
     * @param apkName
     */
    private void deleteInstalledApk(String apkName) {
        // Passes the given name straight to FileUtils.deleteFile, with no folder such as APK_PATH
        // added.
        FileUtils.deleteFile(apkName);
    }


    /**
     * The request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    int REQUEST_CODE_CONTACT = 101;
    //验证是否许可权限

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //这里的requestCode就是申请时设置的值
        if (requestCode == REQUEST_CODE_CONTACT) {
            // Only the first entry of grantResults is checked. When it is granted, the address
            // fetch and the launch-image chain run again, and that chain again ends in getUpdata
            // and getUserInfo.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限通过

                getAndroidJumpUrl();
                getSplahStatus();
            } else {
                // On denial the screen only shows a toast and stays where it is.
                ToastUtils.showShort("请打开相关权限");
            }
        }

    }

    /**
     * Fetches page addresses and, on code 1, copies each into a static HttpUtils field that other
     * screens read. Network errors are ignored and parse errors only logged, so the previous
     * static values stay. Nothing in the startup chain waits for this request, so routing may
     * happen before it completes.
     */
    private void getAndroidJumpUrl() {
        OkHttpUtils.post()//
                .url(HttpUtils.APPSETTINGGETANDROIDJUMPURL)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            // Parses with a Gson that registers NullStringToEmptyAdapterFactory,
                            // unlike the plain Gson instances used by the other requests here.
                            GetAndroidJumpUrl getAndroidJumpUrl = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create().fromJson(response, GetAndroidJumpUrl.class);
                            if (getAndroidJumpUrl.getCode() == 1) {
                                HttpUtils.BASE_URL_LIVE_ROOM = getAndroidJumpUrl.getData().getBaseUrl();
                                HttpUtils.MYUSERURL = getAndroidJumpUrl.getData().getMyUser();
                                HttpUtils.MYSHOPURL = getAndroidJumpUrl.getData().getShop();
                                HttpUtils.MYGOODITEM = getAndroidJumpUrl.getData().getGoodItem();
                                HttpUtils.MYXIAODIAN = getAndroidJumpUrl.getData().getXiaoDian();
                                HttpUtils.RECHARGE = getAndroidJumpUrl.getData().getRecharge();
                                HttpUtils.MYPROFIT = getAndroidJumpUrl.getData().getShouyi();
                                HttpUtils.ZHIBOSHOP = getAndroidJumpUrl.getData().getZhiBoShop();
                                HttpUtils.MYGOODITEMNEW = getAndroidJumpUrl.getData().getLiveGoodItem();
                                HttpUtils.MYCOUREITEM = getAndroidJumpUrl.getData().getLiveCourItem();
                                HttpUtils.JKBRECHARGE = getAndroidJumpUrl.getData().getPpbRecharge();
                                //直播添加
                                HttpUtils.ZB_ADD_LIST = getAndroidJumpUrl.getData().getLiveshop();
                                HttpUtils.ZB_COURSE_LIST = getAndroidJumpUrl.getData().getLivecour();
                                //认证绑卡
                                HttpUtils.REN_ZHENG = getAndroidJumpUrl.getData().getRenzheng();
                                //营业执照完善
                                HttpUtils.YYS_WANSHAN = getAndroidJumpUrl.getData().getComInfo();
                            }
                        } catch (Exception e) {
                            Log.e("==========", String.valueOf(e.getMessage()));
                        }

                    }
                });
    }


}
