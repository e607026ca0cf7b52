/*
 * Composes and sends either an announcement ("gonggao") or a bulk chat message ("qunfa") to the
 * current user's linked members. onCreate runs initView, which reads the intent's mode and, for
 * bulk mode, opens a websocket, and then initData, which wires the buttons and fetches the member
 * list that sending depends on. A picked image is compressed on an IO thread, saved as a copy and
 * inserted into the rich-text editor; on send it is uploaded first. Announcements then go out in
 * one HTTP post. Bulk messages go out per recipient over the socket, and the activity closes once
 * every recipient's send is confirmed.
 */
package com.privevel.kekebo.utils.richtext.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.phonecontacts.entity.ImgUpLoadModle;
import com.privevel.kekebo.phonecontacts.entity.PhoneContactModle;
import com.privevel.kekebo.utils.richtext.comm.GlideSimpleLoader;
import com.privevel.kekebo.utils.richtext.comm.MyGlideEngine;
import com.privevel.kekebo.utils.richtext.util.CommonUtil;
import com.privevel.kekebo.utils.richtext.util.ImageUtils;
import com.privevel.kekebo.utils.richtext.util.SDCardUtil;
import com.privevel.socketlib.model.ChatDataModelTwo;
import com.privevel.socketlib.model.MessageDataModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.util.ToastUtil;
import com.sendtion.xrichtext.RichTextEditor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import extension.CoreKtxKt;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 新建消息（发起公告、群发消息）
 */
public class NewActivity extends BaseActivity {

    private TextView tv_new_time;//发信时间
    private TextView tv_new_group;//分组
    private EditText et_new_title;//标题
    private RichTextEditor et_new_content;//内容
    private TextView sendmsgImg;
    private TextView sendmsgText;
    private TextView sendmsgTitle;

    private static final int cutTitleLength = 20;//标题剪切长度

    private ProgressDialog loadingDialog;
    private ProgressDialog insertDialog;

    private Disposable subsLoading;
    private Disposable subsInsert;

    private static final int REQUEST_CODE_CHOOSE = 23;

    private String myTitle;//信件标题
    private String myContent;//信件内容
    private String myNoteTime;//信件日期
    private String myGroupName;//信件分组

    /**
     * Read from the intent extra "flag", defaulting to 0.
     */
    private int flag;//信件页面的标记
    /**
     * Filled by getPhoneUserList; the send button does nothing until this list is non-empty, in
     * either mode.
     */
    private List<Integer> toUserIds;

    private ImageWatcherHelper iwHelper;
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    /**
     * Cleared once an image is inserted and set again when that image is deleted from the editor,
     * so the editor holds at most one picked image at a time.
     */
    private boolean imgClickAble = true;//判断是否可以上传图片

    /**
     * Path of the compressed copy saved by insertImagesSync, not the picker's original path; null
     * once the image is removed from the editor.
     */
    private String imagePath;
    /**
     * Upload file name: the last 13 characters of the saved copy's base name plus its extension,
     * built in insertImagesSync.
     */
    private String substringName;//图片名称

    /**
     * Replaced in initView by the intent's "msgType" extra, which may be null; a null mode takes
     * the non-bulk setup in initView but the chat branch of the send button.
     */
    private String msgType = "gonggao";
    /**
     * In bulk mode this comes from the intent; otherwise it starts as "" and getPhoneUserList
     * appends every member uid, comma-separated.
     */
    private String userIdStrings;//要通知的会员用户ID
    /**
     * Number of "chatsend" replies with status 1; compared with userIdStringsSplit's length to
     * decide when all recipients are done.
     */
    private int userIdStringsCount = 0;
    /**
     * Set only when the send button splits userIdStrings, so isSendSuccess relies on a send having
     * been started.
     */
    private String[] userIdStringsSplit;

    private CustomWaitDialog waitDialog;

    /**
     * Static, so one value is shared by every instance of this activity; written through setData.
     */
    private static boolean isAppLive = false;//app是否存活，默认值已经被回收

    public static void setData(boolean isLive){
        isAppLive = isLive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);
        // initView must run first: initData attaches listeners to the views it finds, and
        // getPhoneUserList reads the msgType and userIdStrings it sets.
        initView();
        initData();
    }

    /**
     * Creates the wait dialog, wires the image, send and image-delete handlers, and starts the
     * member-list request.
     */
    private void initData() {
        waitDialog = new CustomWaitDialog(this,R.style.progress_dialog);
        sendmsgImg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The debounced listener drops rapid repeat taps; the keyboard is hidden before
                // the picker opens.
                if (imgClickAble){
                    closeSoftKeyInput();
                    callGallery();
                }else {
                    ToastUtils.showShort("请勿添加多张图片");
                }
            }
        });

        sendmsgText.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                String content = getEditData();
                // getEditData returns only the editor's text, so an image alone is enough to pass
                // this check.
                if (StringUtils.isEmpty(imagePath) && StringUtils.isEmpty(content)){
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                // Without a loaded member list the click is silently ignored; the list request
                // shows its own toast on failure.
                if (toUserIds!=null && toUserIds.size()>0){
                    if (StringUtils.equals(msgType,"gonggao")){
                        String title = et_new_title.getText().toString().trim();
                        if (StringUtils.isEmpty(title)){
                            ToastUtils.showShort("请输入标题");
                            return;
                        }
                        // With an image, uploadImg uploads it and then calls uploadMsg with the
                        // hosted URL; without one, the image parameter is sent as "".
                        if (!StringUtils.isEmpty(imagePath)){
                            uploadImg(title,null,msgType);
                        }else {
                            //发起公告
                            uploadMsg("",title);
                        }
                    }else {//发送消息
                        // One recipient or several: each id of the comma-separated string gets the message.
                        if (!StringUtils.isEmpty(userIdStrings)){
                            userIdStringsSplit = userIdStrings.split(",");
                            for (String userId : userIdStringsSplit) {
                                // Text goes out only when there is no image; with an image, only
                                // the image's URL is sent, and the typed text is not.
                                if (!StringUtils.isEmpty(content) && StringUtils.isEmpty(imagePath)){
                                    sendChatMessage(content,userId,"2");
                                }
                                if (!StringUtils.isEmpty(imagePath)){
                                    // Each recipient triggers its own upload of the same file, so
                                    // three ids mean three uploads and three socket messages.
                                    uploadImg(null,userId,msgType);
                                }
                            }
                        }
                    }
                }
            }
        });

        et_new_content.setOnRtImageDeleteListener(new RichTextEditor.OnRtImageDeleteListener() {
            @Override
            public void onRtImageDelete(String imagePath) {
                // imagePath is cleared whether or not the file was deleted, but the image button
                // is re-enabled only when deletion succeeds.
                if (!TextUtils.isEmpty(imagePath)){
                    boolean isDeleteSuccess = SDCardUtil.deleteFile(imagePath);
                    if (isDeleteSuccess){
                        imgClickAble = true;
                        sendmsgImg.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_green));
                    }
                    NewActivity.this.imagePath = null;
                }
            }
        });

        // The sender id for every socket message; set here, after initView has already started any
        // socket connection.
        fromUid = SPStaticUtils.getString("sp_userId");
        //获取下级关联会员列表
        getPhoneUserList();
    }

    /**
     * Posts the current user id and turns the reply into toUserIds; a non-1 code, an empty row
     * list or any parse exception all end in the same "no members" toast, leaving toUserIds unset.
     */
    private void getPhoneUserList() {
        OkHttpUtils.
                post()
                .url(HttpUtils.NOTICEMYMERCHANTUSERLIST)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("==========", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            PhoneContactModle modle = new Gson().fromJson(response, PhoneContactModle.class);
                            if (modle.getCode() != 1) {
                                ToastUtils.showShort("暂无下级会员,不能进行信息发布");
                                return;
                            }
                            List<PhoneContactModle.DataDTO.RowsDTO> rows = modle.getData().getRows();
                            if (rows.size() <= 0) {
                                ToastUtils.showShort("暂无下级会员,不能进行信息发布");
                                return;
                            }
                            // A fresh list on each successful reply, so it replaces rather than
                            // extends any earlier result.
                            toUserIds = new ArrayList<>();
                            for (int i = 0; i < rows.size(); i++) {
                                toUserIds.add(rows.get(i).getUid());
                                // Only in announcement mode are uids joined; e.g. uids 5, 7, 9
                                // appended to "" give "5,7,9", with no comma after the last.
                                if (StringUtils.equals(msgType,"gonggao")) {
                                    if (i == rows.size() - 1) {
                                        userIdStrings += String.valueOf(rows.get(i).getUid());
                                    } else {
                                        userIdStrings += String.valueOf(rows.get(i).getUid()) + ",";
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("暂无下级会员,不能进行信息发布");
                            return;
                        }
                    }
                });
    }

    private RxWebsocket mWebSocket;
    private String fromUid;
    /**
     * Written on the main thread by socket events and onDestroy and read by the heartbeat thread,
     * hence volatile.
     */
    private volatile boolean isConnected;
    /**
     * At most one heartbeat thread is meant to run; sendHeart interrupts the previous one before
     * starting another.
     */
    private Thread heartThread;

    /**
     * Finds the views, prepares the image viewer and insert dialog, requests the keyboard, then
     * configures the page from the intent; exceptions from the intent setup are only printed.
     */
    private void initView() {
        sendmsgImg = findViewById(R.id.sendmsg_img);
        sendmsgText = findViewById(R.id.sendmsg_text);
        sendmsgTitle = findViewById(R.id.sendmsg_title);

        findViewById(R.id.iv_back).setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });
        //实例化ImageWatcherHelper
        iwHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader());
        screenWidth = CommonUtil.getScreenWidth(this);
        screenHeight = CommonUtil.getScreenHeight(this);
        insertDialog = new ProgressDialog(this);
        insertDialog.setMessage("正在插入图片...");
        insertDialog.setCanceledOnTouchOutside(false);
        et_new_title = findViewById(R.id.et_new_title);
        et_new_content = findViewById(R.id.et_new_content);
        tv_new_time = findViewById(R.id.tv_new_time);
        tv_new_group = findViewById(R.id.tv_new_group);
        openSoftKeyInput();
        try {
            Intent intent = this.getIntent();
            flag = intent.getIntExtra("flag",0);
            msgType = intent.getStringExtra("msgType");
            if (StringUtils.equals(msgType,"qunfa")){
                userIdStrings = intent.getStringExtra("userIdStrings");
                sendmsgTitle.setText("群发消息");
                et_new_title.setVisibility(View.GONE);
                // Only bulk mode opens a websocket; in announcement mode mWebSocket stays null and
                // the socket send methods skip sending.
                initSocket();
            }else {
                userIdStrings = "";
                sendmsgTitle.setText("发起公告");
            }
            setTitle("新建消息");

            // myGroupName has no earlier assignment here, so the label shows 默认消息.
            if (myGroupName == null || "全部消息".equals(myGroupName)){
                myGroupName = "默认消息";
            }
            tv_new_group.setText(myGroupName);//所属分组，固定值
            Date date = new Date();
            myNoteTime = CommonUtil.date2string(date);
            tv_new_time.setText(myNoteTime);//信件的时间
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * chatEvents subscribes to the event stream before connect is called so the Open event that
     * starts the heartbeat is not missed.
     */
    private void initSocket() {
        mWebSocket = new ChatApplication().getSocket();
        chatEvents();
        mWebSocket.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> loginChat(), this::logError);
    }

    /**
     * Called when connect emits; its body is empty, so opening needs no extra login step here.
     */
    private void loginChat() {
    }

    /**
     * Sends one text message from fromUid to toUserId; the send happens only when a socket exists,
     * and failures are passed to logError.
     */
    private void sendChatMessage(String message,String toUserId,String msgType) {
        if(TextUtils.isEmpty(message)){
            ToastUtil.toastShortMessage("请输入内容");
            return;
        }
        MessageDataModel messageDataModel = new MessageDataModel();
        messageDataModel.setFromUid(fromUid);
        messageDataModel.setToUid(toUserId);
        messageDataModel.setMessage(message);
        if(mWebSocket!=null){
            mWebSocket.send(messageDataModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                    }, this::logError);
        }
    }

    /**
     * Sends the uploaded image's relative URL as the message body with message type "2";
     * announcements use the full URL instead.
     */
    private void sendImgChatMessage(ImgUpLoadModle.DataBean dataBean,String toUserId,String msgType) {
        String url = dataBean.getUrl();
        MessageDataModel messageDataModel = new MessageDataModel();
        messageDataModel.setFromUid(fromUid);
        messageDataModel.setToUid(toUserId);
        messageDataModel.setMessage(url);
        messageDataModel.setMsgType("2");
        if(mWebSocket!=null){
            mWebSocket.send(messageDataModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                    }, this::logError);
        }
    }


    /**
     * Dispatches connection events on the main thread: Open and Closed toggle isConnected, and
     * text frames of type "band" or "chatsend" go to their handlers.
     */
    private void chatEvents() {

        mWebSocket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event instanceof RxWebsocket.Open) {
                        CoreKtxKt.log("CONNECTED");
                        isConnected = true;
                        // Each Open event starts a heartbeat thread and interrupts the previous one.
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) {
                        CoreKtxKt.log("DISCONNECTED");
                        isConnected = false;
                    } else if (event instanceof RxWebsocket.QueuedMessage) {
                        CoreKtxKt.log("[MESSAGE QUEUED]:" + ((RxWebsocket.QueuedMessage) event).message().toString());
                    } else if (event instanceof RxWebsocket.Message) {
                        String data = ((RxWebsocket.Message) event).data();
                        // The substring test is only a cheap filter; a frame can pass it and still
                        // match neither case, and is then ignored.
                        if (data.contains("band")||data.contains("chatsend")){
                            ChatDataModelTwo webSocketModel = new Gson().fromJson(data, ChatDataModelTwo.class);
                            String type = webSocketModel.getType();
                            switch (type){
                                case "band"://登录聊天室
                                    isLoginChatRoom(webSocketModel);
                                    break;
                                case "chatsend"://发送聊天信息
                                    isSendSuccess(webSocketModel);
                                    break;
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), this::logError);
    }

    /**
     * Interrupting the old thread wakes it from sleep with InterruptedException, which ends its
     * loop even if isConnected is still true.
     */
    private void sendHeart() {
        if (heartThread != null) {
            heartThread.interrupt();
        }
        heartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The heartbeat loop runs on its own thread and sends "heart" every 10 seconds
                    // until isConnected is cleared or the thread is interrupted.
                    while(isConnected){
                        // The first heartbeat is sent 10 seconds after Open, and the flag is
                        // checked before each sleep rather than after, so one more send can follow
                        // a disconnect.
                        Thread.sleep(10000);
                        if (mWebSocket != null){
                            CoreKtxKt.log("===heart");
                            mWebSocket.send("heart")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                    }, e -> logError(e));
                        }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            private void logError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        heartThread.start();
    }

    /**
     * Status 1 counts one confirmed recipient; status 0 is only logged, so a failed recipient
     * keeps the counter from reaching the total and the activity stays open.
     */
    private void isSendSuccess(ChatDataModelTwo webSocketModel) {
        int status = webSocketModel.getStatus();
        switch (status){
            case 0:
                LogUtils.d("发送聊天失败"+webSocketModel.getMsg());
                break;
            case 1:
                userIdStringsCount++;
                // E.g. userIdStrings "4,8,15" gives three entries, so the third successful reply
                // dismisses the dialog and finishes; each success also shows its own toast.
                if(userIdStringsCount == userIdStringsSplit.length){
                    waitDialog.dismiss();
                    ToastUtils.showShort("发送成功");
                    NewActivity.this.finish();
                }
                LogUtils.d("发送聊天成功");
                ToastUtils.showShort("群发消息成功");
                break;
        }
    }

    /**
     * Logs only when the throwable carries a non-empty message; throwables without one are dropped
     * silently.
     */
    protected void logError(Throwable throwable) {
        String localMessage = throwable.getMessage();
        if(!TextUtils.isEmpty(localMessage)) {
            LogUtils.e(localMessage);
        }
    }


    /**
     * Only logs the login result; neither status changes any state.
     */
    private void isLoginChatRoom(ChatDataModelTwo webSocketModel) {
        int status = webSocketModel.getStatus();
        switch (status){
            case 0:
                LogUtils.d("登录聊天室失败"+webSocketModel.getMsg());
                break;
            case 1:
                LogUtils.d("登录聊天室成功");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isConnected = false;
        if (heartThread != null) {
            heartThread.interrupt();
            heartThread = null;
        }
        disconnect();
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private void disconnect() {
        if(mWebSocket!=null){
            // 1000 is the WebSocket normal-closure code.
            mWebSocket.disconnect(1000, "Disconnect")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(closed -> {

                    }, this::logError);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus supplies the window token; with no focused view there is nothing to hide
        // from.
        if (imm != null && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开键盘
     */
    private void openSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested once the editor has been attached to the window.
        if (imm != null && et_new_content != null) {
            et_new_content.requestFocus();
            // Posting defers the request until the editor is attached and laid out, and findFocus
            // then picks the inner child that actually holds focus.
            et_new_content.post(() -> {
                View focused = et_new_content.findFocus();
                if (focused != null) {
                    imm.showSoftInput(focused, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    /**
     * Opens the picker for a single JPEG or PNG, with camera capture through the given
     * file-provider authority; the result arrives in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void callGallery() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//只显示JPEG和PNG图片
                .countable(true)//有序选择图片
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.Matisse_Zhihu)//主题
                .imageEngine(new MyGlideEngine())//图片加载方式，Glide4需要自定义实现
                .capture(true) //是否提供拍照功能，兼容7.0系统需要下面的配置
                //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .captureStrategy(new CaptureStrategy(true, "com.privevel.kekebo.fileProvider3"))//存储到哪里
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored; request code 1 is accepted but does nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode){
                case 1:
                    break;
                case REQUEST_CODE_CHOOSE:
                    insertImagesSync(data);
                    break;
            }
        }
    }

    /**
     * 根据返回的数据，异步插入到富文本编辑器
     *
     * @param data
     */
    private void insertImagesSync(final Intent data) {

        // Shown on the main thread before the background work starts; both onComplete and onError
        // dismiss it.
        insertDialog.show();

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    // Measuring with 0, 0 makes the editor compute its size before an image is
                    // inserted.
                    et_new_content.measure(0, 0);
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    List<String> mSelectedPath = Matisse.obtainPathResult(data);
                    for (int i = 0; i < mSelected.size(); i++) {

                        // Runs on an IO thread and writes imagePath, which the main thread reads
                        // later.
                        imagePath = SDCardUtil.getFilePathFromUri(NewActivity.this, mSelected.get(i));
                        Bitmap bitmap = ImageUtils.getSmallBitmap(imagePath,screenWidth, screenHeight);//压缩图片

                        // The extension is taken from the picker's path as the text after the
                        // last dot; a path with no dot yields the whole path.
                        String selectedPath = mSelectedPath.get(i);
                        // The picker's path and the resolved file path are separate lists, matched
                        // by index.
                        String suffix = selectedPath.substring(selectedPath.lastIndexOf('.') + 1);
                        // imagePath now points to the compressed copy, so later uploads and
                        // deletes work on the copy.
                        imagePath = SDCardUtil.saveToSdCard(bitmap,suffix);//保存到sd卡
                        String[] pathNameSplit = new File(imagePath).getName().split("\\.");
                        // E.g. a saved name "xx1234567890123.png" splits to "xx1234567890123",
                        // keeps "1234567890123" and becomes "1234567890123.png"; a base name
                        // shorter than 13 characters throws, which reaches onError as an insert
                        // failure.
                        substringName = pathNameSplit[0].substring(pathNameSplit[0].length()-13,pathNameSplit[0].length());
                        substringName += "."+suffix;

                        // Each emission becomes one editor image in onNext; maxSelectable(1) keeps
                        // this to one per pick.
                        emitter.onNext(imagePath);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onComplete() {
                        if (insertDialog != null && insertDialog.isShowing()) {
                            insertDialog.dismiss();
                        }
                        showToast("图片插入成功");

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (insertDialog != null && insertDialog.isShowing()) {
                            insertDialog.dismiss();
                        }
                        showToast("图片插入失败:" + e.getMessage());

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in subsInsert so onStop can reach the subscription.
                        subsInsert = d;
                    }

                    @Override
                    public void onNext(String imagePath) {
                        // View and flag changes run here on the main thread.
                        imgClickAble = false;
                        sendmsgImg.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
                        et_new_content.insertImage(imagePath);
                    }
                });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        try {
            //返回true，说明处于后台
            boolean isBackground = CommonUtil.isAppOnBackground(getApplicationContext());
            if (!isBackground) {
                //过滤按Home键
                //过滤息屏、锁屏
                boolean isLock = CommonUtil.isLockScreeen(getApplicationContext());
            }
            if (subsLoading != null && subsLoading.isDisposed()) {
                subsLoading.dispose();
            }
            if (subsInsert != null && subsInsert.isDisposed()) {
                subsInsert.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //后退键
    @Override
    public void onBackPressed() {
        // An open image preview consumes the back press first; the activity closes only when
        // handleBackPressed reports it did nothing.
        if (iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取编辑的数据
     *
     * @return
     */
    private String getEditData() {
        // Joins the text parts in editor order with no separator and skips image entries; e.g.
        // paragraphs "Hi" and "there" give "Hithere", and an editor with only an image gives "".
        List<RichTextEditor.EditData> editList = et_new_content.buildEditData();
        StringBuffer content = new StringBuffer();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            }
        }
        return content.toString();
    }

    /** Sends the announcement (title, text, uploaded image) to the members of userIdStrings; closes on success. */
    private void uploadMsg(String contentImgUrl,String title) {
        waitDialog.show();
        OkHttpUtils.
                post()
                .url(HttpUtils.NOTICEADDNOTICE)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("userId", fromUid)
                .addParams("title", title)
                .addParams("content", getEditData())
                .addParams("image", contentImgUrl)
                .addParams("userIds", userIdStrings)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        waitDialog.dismiss();
                        ToastUtils.showShort("发布公告失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        waitDialog.dismiss();
                        BaseModel model = new Gson().fromJson(response, BaseModel.class);
                        ToastUtils.showShort(model.getMsg());
                        // Any code other than 1 keeps the activity open with the server's message
                        // shown, so the user can retry.
                        if (model.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Uploads the file at imagePath under substringName; the reply's code decides the next step,
     * by msgType, or shows the server message and closes the dialog.
     */
    private void uploadImg(String titleString,String toUserIds,String msgType) {
        File file = new File(imagePath);
        waitDialog.show();
        OkHttpUtils.
                post()
                .url(HttpUtils.COMMONUPLOAD)
                .addFile("file",substringName, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Upload failures close the wait dialog so the user can pick another
                        // image. Exceptions while handling the reply in onResponse close it too.
                        ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========1111", response);
                        try {
                            ImgUpLoadModle modle = new Gson().fromJson(response, ImgUpLoadModle.class);
                            if (modle.getCode() == 1) {
                                ImgUpLoadModle.DataBean dataBean = modle.getData();
                                if (StringUtils.equals("qunfa",msgType)){//群发消息
                                    if (!StringUtils.isEmpty(toUserIds)){
                                        // In bulk mode the dialog stays up after success;
                                        // isSendSuccess dismisses it once every recipient is
                                        // confirmed.
                                        sendImgChatMessage(dataBean,toUserIds,"2");
                                    }else {
                                        ToastUtils.showShort("暂无群发消息对象");
                                    }
                                }else {//发起公告消息
                                    // In announcement mode the full hosted URL is handed to
                                    // uploadMsg, which keeps the dialog up until its own reply.
                                    uploadMsg(dataBean.getFullurl(),titleString);
                                }
                            } else {
                                ToastUtils.showShort(modle.getMsg());
                                if (waitDialog != null) {
                                    waitDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                        }
                    }
                });
    }
}
