/*
 * Shows the user's personal-center web page in a WebView and forwards the page's file-upload
 * requests to an image picker. The page address is built from two static HttpUtils fields; when
 * either is empty, those fields are first fetched from the server. When there is no connection, a
 * local image page is shown instead. The chrome client stores the page's upload callback and opens
 * a Matisse picker. The host activity must pass its results to handlerActivityResult, which either
 * answers the stored callback directly or starts a UCrop crop whose result answers it later. The
 * two upload-callback fields are the state shared by the chrome client, the picker result and the
 * crop result, and each is set to null once it has been answered.
 */
package com.privevel.kekebo.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.OpenRoomActivity;
import com.privevel.kekebo.common.utils.Downloader;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.ImageUtil;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.GetAndroidJumpUrl;
import com.privevel.kekebo.tencentx5.MyJavascriptInterface;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MineFragment extends Fragment {
    /**
     * Assigned in onCreateView, so canGoBack, goBack, loadUrls and handlerActivityResult check it
     * for null in case they are called before the view exists.
     */
    WebView webb;
    ProgressDialog progressDialog1;
    /**
     * Holds the single-Uri callback from the openFileChooser overloads, while uploadMessageAboveL
     * holds the array callback from onShowFileChooser; each is answered at most once and then set
     * to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;
    String url;
    private Context context;
    private FrameLayout mFrameLayout;
    private long mLastClickPubTS = 0;






    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // WebView cache is cleared before anything is loaded, so the page's resources are fetched
        // again on each view creation.
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webb = view.findViewById(R.id.mWebView);
        webb.clearCache(true);
        mFrameLayout =  view.findViewById(R.id.mFrameLayout);
        // context must be set before initWebViewSettings, because that method passes it to the
        // JavaScript bridge.
        context = getActivity();
        initWebViewSettings();
        if ( netWorkCheck(getActivity().getApplicationContext())){
            // Either URL part being empty triggers a server fetch, which fills both fields and
            // loads the page in its response; otherwise the page is built at once as base + path +
            // "?type=" + group id, with no separator added between base and path.
            if (StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM)||StringUtils.isEmpty(HttpUtils.MYUSERURL)){
                //主动更新个人中心地址
                getAndroidJumpUrl(SPStaticUtils.getString("sp_groupId"));
            }
            else {
                String myUserUrl = HttpUtils.BASE_URL_LIVE_ROOM +
                        HttpUtils.MYUSERURL + "?type=" + SPStaticUtils.getString("sp_groupId");
                webb.loadUrl(myUserUrl);
            }
        }else {
            webb.setHorizontalScrollBarEnabled(false);//水平不显示
            webb.setVerticalScrollBarEnabled(false); //垂直不显示

            // Offline fallback: a full-width asset image inside a light background div, built as
            // an in-memory HTML string and loaded with the asset path as its base URL.
            String localUrl_no_net = "file:////android_asset/aa404.png";
            String url = "<HTML>" +
                    "<meta name=\"viewport\" content=\"width=device-width\" >" +
                    "<Div style=\"background:#f7fbfd;position:absolute;width:100%;height:100%;\" align=\"center\"  margin=\"0px\">" +
                    "<IMG width=\"100%\" height=\"auto\" src=\"" + localUrl_no_net + "\" margin=\"0px\"/></Div>";
            webb.loadDataWithBaseURL(localUrl_no_net,
                    url,
                    "text/html",
                    "UTF-8",
                    null);
        }
        return view;
    }



    //让html中的图片宽度自适应
    public static String getNewContent(String htmltext) {
        try {
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
        }
        return htmltext;
    }

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE
    };


    /**
     * 拍照
     */
    String getRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
    /**
     * Request code passed to Matisse by takePictures and matched in handlerActivityResult to
     * recognise the picker's result.
     */
    public static final int FILE_CAMERA_RESULT_CODE = 130;
    private File mySelectFile;
    private String cameraFielPath;

    /**
     * Every file-chooser entry point in the chrome client ends here, so all uploads go through the
     * image picker with the camera request code.
     */
    private void takePictures() {
        Log.e("take", "take");
        callGallery(FILE_CAMERA_RESULT_CODE);
    }

    /**
     * Picker allows only JPEG or PNG, one selection, and a camera capture tile whose photos are
     * exposed through the given FileProvider authority; it is locked to portrait.
     * Matisse.from(getActivity()) delivers the result to the activity, not this fragment, which is
     * why the activity has to forward it to handlerActivityResult.
     */
    private void callGallery(int requsult_code2) {
        Matisse.from(getActivity())
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.privevel.kekebo.fileProvider3", "test"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);

                    if (requsult_code2 == 25) {
                        mySelectFile = new File(
                                getRootPath + System.currentTimeMillis() + ".jpg");
                    }

                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(
                        isChecked -> Log.e("isChecked", "onCheck: isChecked=" + isChecked))
                .forResult(requsult_code2);
    }

    /**
     * Must be called by the host activity for every result. Code 1200 passes a seek time to the
     * page; with no pending upload callback, the method stops after that. A non-OK result cancels
     * both callbacks. The camera code answers directly or starts a crop, and the crop code answers
     * with the cropped file.
     */
    public void handlerActivityResult(final int requestCode, final int resultCode, @Nullable final Intent intent) {

        if (requestCode == 1200 && intent != null) {

            final String seekTime = intent.getStringExtra("seekTime");
            Log.e("seekTime", "result:" + seekTime);

            if (null != webb) {
                // seekTime is inserted unquoted, so it must be a numeric literal: "35" yields
                // javascript:videowinplay(35), and a missing extra yields videowinplay(null).
                webb.loadUrl("javascript:videowinplay(" + seekTime + ")");
            }
        }


        Log.e("onActivityResult", "拒绝相机权限，将不能使用拍照功能" + resultCode);
        // Results with no pending upload, such as the 1200 case, end here.
        if (uploadMessage == null && uploadMessageAboveL == null )
            return;

        Activity activity = getActivity();
        // Any non-OK result, including backing out of the picker or the crop screen, answers both
        // callbacks with null and clears them, so the page can open its chooser again; the toast
        // is shown in every such case.
        if (resultCode != activity.RESULT_OK) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            ToastUtils.showShort("拒绝相机权限，将不能使用拍照功能");
            return;
        }


        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            //获取返回的数据，这里是android自定义的Uri地址
            Uri res = null;
            // A data Uri on the returned intent is forwarded as it is, without cropping.
            if (intent != null && intent.getData() != null) {
                res = intent.getData();
            }
            //如果返回数据为null并且是文件已存在，那么就去获取图片资源
            if (res == null) {
                // Without a data Uri, the picked items are read from the Matisse result and the
                // first one is sent to UCrop, but only when the check on the Pictures directory
                // path passes; otherwise the page gets null.
                if (ImageUtil.isFileExists(getRootPath)) {
                    List<Uri> uris = Matisse.obtainResult(intent);
                    List<String> paths = Matisse.obtainPathResult(intent);
                    addImgToImg1(uris, paths);
                } else {
                    answerUpload(null);
                }
            } else {
                answerUpload(res);
            }


        }

        //裁剪结果
        if (requestCode == UCrop.REQUEST_CROP) {
            // The array callback takes priority, and the early return means only one of the two
            // callbacks receives the crop result.
            Uri resultUri = UCrop.getOutput(intent);

            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{resultUri});
                uploadMessageAboveL = null;
                return;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(resultUri);
                uploadMessage = null;
            }
        }


    }

    /**
     * Crops only the first picked path, so paths must be non-empty or get(0) throws. The output
     * goes to the external cache dir as <current millis>uCrop.jpg. UCrop.start on the activity
     * sends the result back there with UCrop.REQUEST_CROP, which reaches the crop branch of
     * handlerActivityResult.
     */
    private void addImgToImg1(List<Uri> uris, List<String> paths) {
        //打开裁剪
        File fileCropTemp = new File(paths.get(0));
        Uri resultUri = Uri.fromFile(
                new File(getActivity().getExternalCacheDir(), System.currentTimeMillis() + "uCrop.jpg"));
        UCrop uCrop = UCrop.of(Uri.fromFile(fileCropTemp), resultUri);

        uCrop.start((AppCompatActivity) getActivity());
    }

    /**
     * A null uri reaches the array callback as a null array, which WebView treats as a cancel,
     * rather than as an array holding null; both callbacks are cleared after being answered.
     */
    private void answerUpload(Uri uri) {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to full screen and portrait leaves full screen; any other
        // orientation value leaves the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {//切换到横屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {//切换到竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
            break;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean netWorkCheck(Context context) {
        boolean netConnectFlag = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo != null) {
            netConnectFlag = networkinfo.isConnected();
        }
        return netConnectFlag;

    }

    /**
     * Fragment has no key callback of its own, so the host must call this. It returns true only
     * when the back press was used to go back in web history; false tells the caller to handle
     * back itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webb.canGoBack()) {
                webb.goBack();//返回上一页面
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Null-safe, so the host can query it before the view is created.
     */
    public boolean canGoBack() {
        if (null != webb) {
            return webb.canGoBack();
        }
        return false;
    }

    public void goBack() {
        if (null != webb) {
            webb.goBack();
        }
    }


    /**
     * Handles geolocation prompts, full-screen video views and file choosers for the page; the
     * chooser callbacks it stores are answered later from handlerActivityResult.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only when the requesting origin has the same host as
            // BASE_URL_LIVE_ROOM. Scheme and port are not compared, so an origin on the same host
            // with a different port still matches. An empty base URL or a null origin denies. The
            // final false means the answer is not remembered, so the page is asked again next
            // time.
            String ownHost = StringUtils.isEmpty(HttpUtils.BASE_URL_LIVE_ROOM) ? null : Uri.parse(HttpUtils.BASE_URL_LIVE_ROOM).getHost();
            boolean allow = ownHost != null && origin != null && ownHost.equals(Uri.parse(origin).getHost());
            callback.invoke(origin, allow, false);
        }


        /**
         * Hides the WebView first; if a custom view is already shown, the new one is dismissed at
         * once through its own callback. Otherwise the video view goes into mFrameLayout and its
         * callback is kept for onHideCustomView.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            webb.setVisibility(View.GONE);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            //保持竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        @Override
        public void onHideCustomView() {
            // The WebView is made visible again even when no custom view is stored; the stored
            // callback is told the view was hidden before the field is cleared.
            webb.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();

        }

        /**
         * These overloads are not part of the public WebChromeClient API; older WebView versions
         * look them up by signature, so their parameter lists must stay as they are. Accept type
         * and capture hints are ignored, and the picker always offers images.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            takePictures();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            takePictures();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback,
                                    String acceptType, String capture) {
            uploadMessage = valueCallback;
            takePictures();
        }

        /**
         * Returning true commits the chooser to calling filePathCallback exactly once, which
         * answerUpload or the cancel and crop branches of handlerActivityResult do.
         * fileChooserParams are ignored.
         */
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            takePictures();
            return true;
        }


    }


    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onResume() {
        // Each time this page resumes, it stops playback in the two video fragments through their
        // static install references when those are set.
        super.onResume();
///////关闭视频/////////
        if (TikTok2Fragment.install != null) {
            TikTok2Fragment.install.stopVideo();
        }
        if (TikTokGuanFragment.install != null) {
            TikTokGuanFragment.install.stopVideo();
        }


    }

    private void jxsApply() {
    }

    /**
     * Shows a toast when the app the IWXAPI talks to is not installed. Otherwise it registers the
     * app id and sends a SendAuth request with the userinfo scope; its answer is not handled in
     * this class.
     */
    private void getWxAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
        } else {
            //api注册appId
            api.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_auth";
            api.sendReq(req);
        }

    }


    /**
     * Ignored when the view has not been created yet.
     */
    public void loadUrls(String url) {
            if (webb != null) {
                webb.loadUrl(url);
            }

    }


    private void startLiveBroadCast() {
        Intent i = new Intent(getActivity(), OpenRoomActivity.class);
        startActivity(i);
    }


    /**
     * JavaScript, file access, DOM storage and geolocation are enabled. Geolocation requests are
     * then decided by MyWebChromeClient's prompt handler. Media may autoplay without a user
     * gesture.
     */
    private void initWebViewSettings() {
        final Downloader downloader = new Downloader(getContext());
        WebSettings webSetting = webb.getSettings();
        webSetting.setJavaScriptEnabled(true);  //支持js
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        webSetting.setSupportZoom(true);  //支持缩放
        webSetting.setBuiltInZoomControls(false); //不启用内置缩放装置
        webSetting.setUseWideViewPort(true); //扩大比例的缩放
        webSetting.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSetting.setDomStorageEnabled(true); //开启本地DOM存储
        webSetting.setGeolocationEnabled(true);

        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setMediaPlaybackRequiresUserGesture(false);


        webb.setWebViewClient(new WebViewClient());
        //https页面中允许加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets https pages load some http content such as images and media,
            // while stricter mixed content stays blocked.
            webb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Bridge for the first page loaded; later navigations add or remove it in
        // shouldOverrideUrlLoading.
        webb.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");

        MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
        webb.setWebChromeClient(mWebChromeClient);
        webb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Prefix match on the live-room base URL: matching targets get the bridge and
                // others lose it. The change is made before loadUrl because interface changes take
                // effect on the next page load. Returning true after loading the URL keeps every
                // navigation inside this WebView.
                if (s != null && s.startsWith(HttpUtils.BASE_URL_LIVE_ROOM)) {
                    webView.addJavascriptInterface(new MyJavascriptInterface(context), "injectedObject");
                } else {
                    webView.removeJavascriptInterface("injectedObject");
                }
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("setWebViewClient", url);
            }
        });

        //处理下载
        webb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String urls, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Runs on the UI thread because RxPermissions and the dialog need the activity
                // there; the storage permission is asked for first, and a denial only shows a
                // toast.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        RxPermissions permissions = new RxPermissions(getActivity());

                        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        progressDialog1 = new ProgressDialog(getActivity(),
                                                ProgressDialog.THEME_HOLO_LIGHT);
                                        ToastUtils.showLong("开始下载,请稍后...");
                                        progressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置样式
                                        progressDialog1.setTitle("正在下载...");
                                        progressDialog1.setIcon(R.drawable.jiankangpinpin_log2);
                                        progressDialog1.setMax(100);
                                        progressDialog1.setProgress(0);
                                        progressDialog1.setCancelable(false);
                                        progressDialog1.show();


                                        // Every download is saved as kekebo.apk, whatever its URL
                                        // or mime type.
                                        downloader.downloadAPK(urls, "kekebo.apk");

                                        downloader.setOnProgressListener(new Downloader.OnProgressListener() {
                                            @Override
                                            public void onProgressListenered(int progress) {
                                                // A dialog is created here if none exists, so
                                                // progress updates never hit a null field; the
                                                // dialog is dismissed once progress reaches 100.
                                                if (progressDialog1 == null) {
                                                    progressDialog1 = new ProgressDialog(getContext());
                                                }
                                                progressDialog1.setProgress(progress);
                                                if (progress >= 100) {
                                                    progressDialog1.dismiss();
                                                }
                                            }
                                        });
                                    } else {
                                        ToastUtils.showShort("请打开存储权限");
                                    }
                                }, Throwable::printStackTrace);
                    }
                });

            }
        });


    }

    private void getAndroidJumpUrl(String code) {

        // POST with no parameters; both the error callback and every failure inside the response
        // handling show the same network toast and leave the page blank.
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETANDROIDJUMPURL)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);
                try {
                    // Gson is built with NullStringToEmptyAdapterFactory registered. A response
                    // that cannot be parsed or lacks data throws, and the throw is caught below.
                    GetAndroidJumpUrl getDynamicCommentGetList = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<GetAndroidJumpUrl>()).create().fromJson(response, GetAndroidJumpUrl.class);
                    if (getDynamicCommentGetList.getCode() == 1) {
                        //基地址
                        String baseUrl =getDynamicCommentGetList.getData().getBaseUrl();

                        //个人中心
                        String myUser =getDynamicCommentGetList.getData().getMyUser();


                        // Code 1 copies every returned address into the static HttpUtils fields,
                        // so later screens and the next onCreateView use them without fetching
                        // again.
                        HttpUtils.BASE_URL_LIVE_ROOM =baseUrl ;
                        HttpUtils.MYUSERURL =myUser;
                        HttpUtils.MYSHOPURL =getDynamicCommentGetList.getData().getShop();
                        HttpUtils.MYGOODITEM =getDynamicCommentGetList.getData().getGoodItem();
                        HttpUtils.MYXIAODIAN =getDynamicCommentGetList.getData().getXiaoDian();
                        HttpUtils.RECHARGE =getDynamicCommentGetList.getData().getRecharge();//充值接口
                        HttpUtils.MYPROFIT =getDynamicCommentGetList.getData().getShouyi();//我的收益

                        HttpUtils.ZHIBOSHOP =getDynamicCommentGetList.getData().getZhiBoShop();//直播商品地址
                        HttpUtils.MYGOODITEMNEW =getDynamicCommentGetList.getData().getLiveGoodItem();//新：直播商品地址
                        HttpUtils.MYCOUREITEM =getDynamicCommentGetList.getData().getLiveCourItem();//新：课程商品地址
//                        开P币充值地址
                        HttpUtils.JKBRECHARGE =getDynamicCommentGetList.getData().getPpbRecharge();



                        // Built the same way as in onCreateView: for a base B, path P and group id
                        // G, the result is B + P + "?type=" + G.
                        String myUserUrl =   baseUrl + myUser+"?type=" + code;

                        webb.loadUrl(myUserUrl);

                    } else {
                        ToastUtils.showShort("网络异常，请稍后再试");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常，请稍后再试");
                }
            }
        });
    }

}
