/*
 * Builds an author's profile screen from the "authorId" intent extra. The screen shows header
 * counts, follow and pin buttons, a shop entry, an optional phone contact and a paged three-column
 * grid of the author's videos. onCreate binds views and listeners. Each onResume reloads the
 * profile (initData) and restarts the grid at page 1 (getDataFromServer). Server replies update
 * shared fields such as focusStatus, fanNum, isUp, mList and shopId, which later clicks read to
 * build the next request. A successful follow toggle sets needRefresh, so finish() returns result
 * code 101, and it also broadcasts the new follow state.
 */
package com.privevel.kekebo.tiktok;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.FocusStatus;
import com.privevel.kekebo.login.model.VideoUserInfo;
import com.privevel.kekebo.main.FansAndFocusActivity;
import com.privevel.kekebo.main.model.LiveToUp;
import com.privevel.kekebo.main.model.Topstatus;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.uploadvideo.UIUtils;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Single screen that owns every request, dialog and list adapter for one author. All of its state
 * lives in the fields below and is reset only by onResume reloads.
 */
public class UserMainActivity extends AppCompatActivity {
    /**
     * Log tag used when printing the raw video-list response.
     */
    private String TAG = "UserMainActivity";
    private ImageView ivHead, ivBigHead;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private CityAdapter cityAdapter;
    /**
     * Null until the first successful page reply. A page-1 reply replaces it with a new list and
     * later pages append to it. The adapter reads it directly, and getItemCount treats null as
     * zero items.
     */
    private List<ViedeoListModel.DataBean.RowsBean> mList;
    /**
     * Page size sent as the "size" parameter, kept as a string so it can be posted as-is.
     */
    private String ROW_NUM = "8";
    /**
     * 1-based page index. It is reset to 1 on resume and pull-to-refresh and incremented on
     * load-more. It is read again inside the reply to choose between replacing and appending, so
     * its value at reply time decides the branch.
     */
    private int PAGE_NUM = 1;
    private TextView tvAccount;
    private TextView tvFans;
    private TextView tvFocusNum;
    /**
     * fanNum holds the fan count from the profile reply. The follow toggle adjusts it by one
     * locally instead of refetching, e.g. 10 becomes 11 after a follow.
     */
    private int zanNum, fanNum;
    private TextView tvZan;
    /**
     * Index of the last video cover tapped before opening the player.
     */
    private int likePos;
    private String avatar;
    private String nickName;
    private Button btnFocus,btn_up;
    private Button btn_send;
    private String userHeadPic;
    /**
     * Set after any successful follow change; finish() reads it to decide whether to report result
     * code 101.
     */
    private boolean needRefresh = false;
    /**
     * 1 means the author is not followed yet, so the next request follows. 2 means followed, so
     * the next request unfollows. The value is sent unchanged as the "type" parameter.
     */
    private int focusStatus;
    /**
     * Type sent with the next pin request: "1" while not pinned, "2" while pinned. It is flipped
     * only after a successful reply.
     */
    private String isUp;
    private LinearLayout ll_introc;
    private TextView tv_intro;
    private TextView btnShop;
    private View worksView,shopView;
    private WebView webView;
    /**
     * Zero means the author has no shop. The market row and its click handler both branch on this.
     */
    private int shopId=0;
    private LinearLayout llMarket,llAdress;
    private Context context;
    private TextView tv_shopname;
    /**
     * Counts from the profile reply. The goods count chooses which shop tab the market screen
     * opens with.
     */
    private int shop_goods_count=0;
    private int shop_course_count=0;

    /**
     * Portrait is locked before the layout is set. The receiver registered here is released in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_user_mainnew);
        context=this;
        // initView must run first because initFunc attaches a listener to ivHead, which initView
        // looks up. initView also sends the first page request.
        initView();
        initFunc();
        Log.e("onCreate",String.valueOf(getIntent().getStringExtra("authorId")));
        // Four actions share one receiver. The registration pairs with unregisterReceiver in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo");
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changelikestates");
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changecollectstates");
//注册广播
        registerReceiver(mReceiver, intentFilter);
    }
    /**
     * onResume runs after onCreate and on every return to this screen, e.g. back from the video
     * player or the fans list. The header and page 1 are therefore refetched each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
                //从服务器获取数据放入列表
        initVideoList();
    }

    /**
     * Closes any open refresh indicator, then reloads from page 1. The page-1 reply replaces both
     * the list and the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initVideoList(){
        //结束刷新
        refreshLayout.finishRefresh();
        //从服务器获取数据放入列表
        PAGE_NUM = 1;
        getDataFromServer();
    }

    /**
     * The back arrow goes through the overridden finish(), so a pending follow change is still
     * reported to the caller.
     */
    private void initFunc() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(getIntent()!=null){
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies whatever drawable ivBigHead holds at tap time. initData loads that
                    // view from the same avatar URL, so a tap before the load finishes shows the
                    // layout's own drawable.
                    View viewAlert = View.inflate(getApplicationContext(), R.layout.alert_big_pic, null);
                    imageView=viewAlert.findViewById(R.id.image);
                    imageView.setImageDrawable(ivBigHead.getDrawable());
                    AlertDialog.Builder builder=new AlertDialog.Builder(UserMainActivity.this);
                    builder.setView(viewAlert);
                    Dialog dialog=builder.create();
                    dialog.show();
                    // The size can only be applied after show(), once the dialog window exists.
                    // The enlarged avatar is fixed at a 300dp square.
                    dialog.getWindow().setLayout(SizeUtils.dp2px(300),SizeUtils.dp2px(300));
                }
            });
        }

    }
    /**
     * Points at the image view of the most recently opened avatar dialog; each tap replaces it.
     */
    private ImageView imageView;
    /**
     * Confirmation dialog for calling the shop's service number. It runs only after the CALL_PHONE
     * permission request in initData reports granted.
     */
    private void showCallWindow(String service_phone) {

        AlertDialog.Builder builder = new AlertDialog.Builder(UserMainActivity.this);
        View viewDialog = View.inflate(getApplicationContext(), R.layout.activity_alter_dialog_phone, null);
        builder.setCancelable(false);
        Button apply_yes = viewDialog.findViewById(R.id.apply_yes);
        Button apply_no = viewDialog.findViewById(R.id.apply_no);
        TextView tv_phone = viewDialog.findViewById(R.id.tv_phone);
        tv_phone.setText(service_phone);
        // builder.show() creates and displays the dialog that both buttons below dismiss.
        builder.setTitle("").setView(viewDialog).create();
        AlertDialog callDialog = builder.show();
        callDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        callDialog.getWindow().setLayout(UIUtils.dp2Px(300), UIUtils.dp2Px(230));
        callDialog.setCanceledOnTouchOutside(true);
        apply_yes.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // ACTION_CALL dials straight away and needs CALL_PHONE. If the system still throws
               // SecurityException, ACTION_DIAL only opens the dialer with the number filled in.
               // Either way the dialog closes.
               Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + service_phone));
               try {
                   startActivity(intent);
               } catch (SecurityException e) {
                   startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service_phone)));
               }
               callDialog.dismiss();
           }
       });
        apply_no.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               callDialog.dismiss();
           }
       });
   }

    /**
     * Does nothing when the screen was opened without "authorId". Otherwise it posts the author id
     * with the stored token and fills the header from the reply. It also attaches the follow
     * button listener, and a later call replaces that listener because a view holds only one.
     */
    private void initData(){
        if(getIntent() == null || getIntent().getStringExtra("authorId")==null){
            return;
        }
        OkHttpUtils
                .post()
                .url(HttpUtils.VIDEOWORKAUTHORCENTER)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("authorId", getIntent().getStringExtra("authorId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            VideoUserInfo tiktokAuthor = new Gson().fromJson(s, VideoUserInfo.class);
                            // Only code 1 counts as success. Any other code leaves the header as
                            // it was. Any exception thrown while filling the header is swallowed
                            // by the catch below, and the steps after it are skipped.
                            if(tiktokAuthor.getCode() == 1){
                                VideoUserInfo.DataBean dataBean = tiktokAuthor.getData();
                                avatar = dataBean.getUser().getAvatar();
                                nickName = dataBean.getUser().getNickname();
                                fanNum = dataBean.getCountFans();
                                // The fan count is stored in fanNum, not only displayed, so the
                                // follow toggle can adjust it without another request.
                                tvFans.setText(fanNum + " 粉丝");
                                tvFocusNum.setText(dataBean.getCountFollow() + " 关注");
                                tvAccount.setText("视频账号：" + dataBean.getUid());
                                tvZan.setText("获赞：" + dataBean.getCountClick());
                                // The phone row appears only when the number is non-empty and is
                                // not the placeholder "无". Otherwise the layout's default
                                // visibility stays.
                                if(!StringUtils.isEmpty(dataBean.getUser().getService_phone())&&!dataBean.getUser().getService_phone().equals("无")){
                                    LinearLayout ll_phone = findViewById(R.id.ll_phone);
                                    ll_phone.setVisibility(View.VISIBLE);
                                    TextView tv_phone = findViewById(R.id.tv_phone);
                                    tv_phone.setText(Html.fromHtml("联系商家:<font color=#3F89FF>"+dataBean.getUser().getService_phone()+"</font>"));
                                  tv_phone.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // context is this activity, set in onCreate, so the cast
                                          // is to the running screen.
                                          RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
                                          rxPermissions.request(Manifest.permission.CALL_PHONE)
                                                  .subscribe(granted -> {
                                                      // The permission request emits one result. Granted
                                                      // opens the call dialog with the same number; denied
                                                      // shows a toast asking the user to enable call
                                                      // permission.
                                                      if (granted) { // Always true pre-M
                                                          showCallWindow(dataBean.getUser().getService_phone());

                                                      } else {
                                                          // Oups permission denied
                                                          Toast.makeText(context, "请打开手机通话权限", Toast.LENGTH_LONG).show();
                                                      }
                                                  }, Throwable::printStackTrace);
                                      }
                                  });
                                }
                                // Topstatus "0" means not pinned, so the next pin request uses
                                // type "1". Any other value means pinned and the next request uses
                                // "2". After this, isUp always names the action the button will
                                // send.
                                if(dataBean.getTopStatus().equals("0")){
                                    isUp = "1";
                                    btn_up.setText("置顶");
                                }else{
                                    isUp = "2";
                                    btn_up.setText("取消置顶");
                                }
                                // isFollow 0 shows a red follow button and sets focusStatus 1. Any
                                // other value shows a gray unfollow button and sets 2. The click
                                // handler in this method relies on this pairing.
                                if(tiktokAuthor.getData().getIsFollow() == 0){
                                    btnFocus.setText("关注");
                                    btnFocus.setBackgroundColor(Color.RED);
                                    focusStatus = 1;
                                }else{
                                    btnFocus.setText("取消关注");
                                    btnFocus.setBackgroundColor(Color.GRAY);
                                    focusStatus = 2;
                                }

                                // Compares the signed-in id with the author's uid as strings, e.g.
                                // "42" against 42+"". On a match the message and follow buttons
                                // are hidden, so users cannot message or follow themselves.
                                if(SPStaticUtils.getString("sp_userId").equals(dataBean.getUid() + "")){
                                    btn_send.setVisibility(View.GONE);
                                    btnFocus.setVisibility(View.GONE);
                                }

                                // avatar is a relative path that gets prefixed with BASE_URL. The
                                // full URL is kept for the chat and player screens too.
                                userHeadPic = HttpUtils.BASE_URL+avatar;
                                // Only the small head has an error placeholder. The enlarged copy
                                // is left as-is when the load fails.
                                Glide.with(UserMainActivity.this)
                                        .load(userHeadPic)
                                        .error(R.drawable.changpian)
                                        .into(ivHead);
                                Glide.with(UserMainActivity.this)
                                        .load(userHeadPic)
                                        .into(ivBigHead);
                                // Shop fields are stored for the market click handler, which runs
                                // later.
                                shopId = dataBean.getShop_id();
                                shop_goods_count = dataBean.getShop_goods_count();
                                shop_course_count = dataBean.getShop_course_count();
                                // An empty shop name hides the label rather than showing an empty
                                // prefix.
                                if(StringUtils.isEmpty(dataBean.getShop().getShopname())){
                                    tv_shopname.setVisibility(View.GONE);
                                }else{
                                    tv_shopname.setVisibility(View.VISIBLE);
                                    tv_shopname.setText("小店名称:"+dataBean.getShop().getShopname());
                                }
                                // INVISIBLE rather than GONE keeps the row's space in the layout
                                // when there is no shop.
                                if(shopId!=0){
                                    llMarket.setVisibility(View.VISIBLE);
                                }else{
                                    llMarket.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
        // Sends the current focusStatus as the request type. On code 1 it flips the local state
        // and changes the fan count by one. Example: focusStatus 1 with fanNum 10 becomes
        // "unfollow", gray, fanNum 11, focusStatus 2, and the broadcast carries "1".
        btnFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkHttpUtils
                        .post()
                        .url(HttpUtils.USER_FOCUS_URL)
                        .addParams("followId", getIntent().getStringExtra("authorId"))
                        .addParams("type", focusStatus + "")
                        .addParams("userId", SPStaticUtils.getString("sp_userId"))
                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("focusStatusError", String.valueOf(e.getMessage()));
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.e("focusStatus", s);
                                try {
                                    FocusStatus userFocus = new Gson().fromJson(s, FocusStatus.class);
                                    if(userFocus.getCode() == 1){

                                        // Records that the caller's view of follow state is stale,
                                        // so finish() returns 101.
                                        needRefresh = true;
                                        Log.d("focusStatus", focusStatus + "");
                                        if(focusStatus == 2){
                                            btnFocus.setText("关注");
                                            btnFocus.setBackgroundColor(Color.RED);
                                            fanNum -= 1;
                                            tvFans.setText(fanNum + " 粉丝");
                                            focusStatus = 1;
                                        }else{
                                            btnFocus.setText("取消关注");
                                            btnFocus.setBackgroundColor(Color.GRAY);
                                            fanNum += 1;
                                            tvFans.setText(fanNum + " 粉丝");
                                            focusStatus = 2;
                                        }
                                        Intent intent2change = new Intent();
                                        intent2change.setAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
                                        // Computed after the flip, so "1" means the author is now
                                        // followed and "0" means now unfollowed.
                                        intent2change.putExtra("change_focus", focusStatus == 2 ? "1" : "0");
                                        intent2change.putExtra("authorId", getIntent().getStringExtra("authorId"));
                                        sendBroadcast(intent2change);

                                    }


                                } catch (Exception e) {
                                }

                            }
                        });
            }
        });
    }
    /**
     * Looks up views and attaches every listener that doesn't depend on the profile reply. isUp
     * starts at "1" so the pin button has a type before the profile arrives.
     */
    private void initView() {
        ivBigHead=findViewById(R.id.iv_head_big);
        btnShop=findViewById(R.id.btn_shop);
        worksView=findViewById(R.id.works_view);
        shopView=findViewById(R.id.shop_view);
        btnFocus = findViewById(R.id.btn_focus);
        btn_up = findViewById(R.id.btn_up);
        tvAccount = findViewById(R.id.tv_account);
        tvFans = findViewById(R.id.tv_fans_num);
        tvFocusNum = findViewById(R.id.tv_focus_num);
        ivHead = findViewById(R.id.iv_head);
        tvZan = findViewById(R.id.tv_zan_num);
        btn_send = findViewById(R.id.btn_send);
        ll_introc = findViewById(R.id.ll_introc);
        tv_intro = findViewById(R.id.tv_intro);
        llMarket=findViewById(R.id.ll_market);
        tv_shopname = findViewById(R.id.tv_shopname);
        isUp = "1";
        // The pin button is shown and wired only when the screen was opened with a "liveId" extra.
        // Its request sends that id with isUp, and a code-1 reply flips both the label and isUp.
        if(getIntent().getStringExtra("liveId")!=null){
            btn_up.setVisibility(View.VISIBLE);
            btn_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.LIVELISTUP)
                            .addHeader("token",SPStaticUtils.getString("sp_token"))
                            .addParams("liveId",getIntent().getStringExtra("liveId"))
                            .addParams("type",isUp)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {

                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    Log.e("btn_up",s);
                                    try {
                                        LiveToUp liveToUp = new Gson().fromJson(s,LiveToUp.class);
                                        if(liveToUp.getCode() == 1){
                                            if(isUp.equals("1")){
                                                btn_up.setText("取消置顶");
                                                isUp = "2";
                                            }else{
                                                btn_up.setText("置顶");
                                                isUp = "1";
                                            }

                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            });
                }
            });
        }

        // Debounced so rapid taps don't open the market screen twice. shop_type is "1" when the
        // shop has goods and "2" otherwise, e.g. 0 goods and 3 courses gives "2".
        llMarket.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(shopId!=0){
                    Intent intent2shop=new Intent(UserMainActivity.this,MarketActivity.class);
                    intent2shop.putExtra("shopId",shopId+"");
                    intent2shop.putExtra("authorId",getIntent().getStringExtra("authorId"));
                    intent2shop.putExtra("type","1");
                    if(shop_goods_count>0){
                        intent2shop.putExtra("shop_type","1");
                    }else{
                        intent2shop.putExtra("shop_type","2");
                    }
                    startActivity(intent2shop);
                }else{
                    ToastUtils.showShort("该作者还没有店铺");
                }

            }
        });
        // nickName is filled only by a successful profile reply. Until then, a tap shows a network
        // error toast instead of opening chat.
        btn_send.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {


                //通过聊天页面发送消息
                if (!StringUtils.isEmpty(nickName)) {
                // The first argument is the signed-in user's id, used as the IM login identity.
                // The second is the author's id, used as the chat target.
                loginIm(SPStaticUtils.getString("sp_userId"),getIntent().getStringExtra("authorId")+"",userHeadPic,nickName,"");

                }else{
                    ToastUtils.showShort("网络异常,请重试");
                }



            }
        });

        // The fans list opens with jump 1 and the follow list with jump 0. Both pass the id under
        // the key "authorID", spelled with a capital D.
        tvFans.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(getIntent() != null){
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID",getIntent().getStringExtra("authorId"));
                    intent.putExtra("jump",1);
                    startActivity(intent);
                }
            }
        });
        tvFocusNum.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if(getIntent() != null){
                    Intent intent = new Intent(UserMainActivity.this, FansAndFocusActivity.class);
                    intent.putExtra("authorID",getIntent().getStringExtra("authorId"));
                    intent.putExtra("jump", 0);
                    startActivity(intent);
                }
            }
        });
        recyclerView = findViewById(R.id.recyclerview_user);
        // Three columns per row. SpaceItemOddDecoration(2, 2) adds the gaps between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UserMainActivity.this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
//RecyclerView的间隙
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));
//下拉刷新，上拉加载
        refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(UserMainActivity.this);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setRefreshFooter(new ClassicsFooter(UserMainActivity.this));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            // The indicator is closed at once, not when the reply arrives. The page resets to 1 so
            // the reply replaces the list.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                refreshLayout.finishRefresh();
                PAGE_NUM = 1;
                getDataFromServer();

            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // The page is advanced before the request, so the reply sees PAGE_NUM greater than 1
            // and appends.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                PAGE_NUM += 1;
                getDataFromServer();
            }
        });
        // onResume also requests page 1 right after onCreate, so the first showing sends two
        // page-1 requests. Whichever reply arrives last sets the list and adapter.
        getDataFromServer();

    }


    /**
     * Logs into the IM SDK as "user" plus touserId, using a locally generated signature that is
     * also stored in the UserInfo singleton. On success it opens a one-to-one ChatActivity with
     * "user" plus uid, titled with nickName or uid when the name is empty. A login error opens
     * nothing.
     */
    private void loginIm(String touserId, String uid, String userHeadPic, String nickName, String type) {
        String userId = "user"+touserId;

        UserInfo.getInstance().setUserId(userId);

        String userSig =GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId("user"+uid);
                chatInfo.setChatName(TextUtils.isEmpty(nickName) ? uid : nickName);
                Intent intent = new Intent(context, ChatActivity.class);

                intent.putExtra("chatInfo", chatInfo);
                // NEW_TASK allows the start from the SDK callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * The toolbar home item closes the screen through finish(), so the follow result is still set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads one page of the author's videos. Page 1 creates a fresh list and adapter; later pages
     * append and notify. Example: page 2 returning 8 rows grows a 16-row list to 24. It returns
     * early without "authorId", and a network failure only shows a toast.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getDataFromServer() {
        if(getIntent() == null || getIntent().getStringExtra("authorId")==null){
            return;
        }
        OkHttpUtils
                .post()
                .url(HttpUtils.VIDEOGETAUTHORWORKLIST)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("authorId",getIntent().getStringExtra("authorId"))
                .addParams("page",PAGE_NUM+"")
                .addParams("size",ROW_NUM)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        ToastUtils.showShort("获取视频失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e(TAG,s);
                        try {
                            ViedeoListModel viedeoListModel1 = new Gson().fromJson(s,ViedeoListModel.class);
                            if(viedeoListModel1.getCode() == 1){

                                // PAGE_NUM is read when the reply arrives, not when the request
                                // was sent.
                                if(PAGE_NUM > 1){
                                    //追加过数据
                                    mList.addAll(viedeoListModel1.getData().getRows());
                                    cityAdapter.notifyDataSetChanged();
                                }else{
                                    //第一次加载数据
                                    mList = new ArrayList<>();
                                    mList.addAll(viedeoListModel1.getData().getRows());
                                    // A new adapter for each page-1 load makes the grid rebind
                                    // every cell from the new list.
                                    cityAdapter = new CityAdapter();
                                    recyclerView.setAdapter(cityAdapter);
                                }

                            }else{
                                ToastUtils.showShort(viedeoListModel1.getMsg());
                                // The empty-state view replaces the scroll area only when no page
                                // has ever loaded. If a list already exists, it stays on screen
                                // after the error toast.
                                if(mList==null){
                                    findViewById(R.id.nest_scroll).setVisibility(View.GONE);
                                    findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                                }
                            }

                        }catch (Exception e){
                            // Parse failures and missing fields surface as a toast of the
                            // exception message.
                            ToastUtils.showShort(e.getMessage());
                        }

                    }
                });
    }
    /**
     * Bottom sheet for pinning or unpinning one of the signed-in user's videos. istop "0" shows
     * the pin icon; anything else shows "取消置顶" (unpin) and the cancel icon. pos is the adapter
     * index captured when the cell was bound.
     */
    private void showTopDialog(String workid,String istop,int pos){
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(this, R.layout.showtop_dialog, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
//设置动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
//设置大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Showing before the lookups makes the content view and its children available for the
        // icon and text changes below.
        bottomDialog.show();
        if(!istop.equals("0")){
            TextView tv_top = bottomDialog.findViewById(R.id.tvToptext);
            tv_top.setText("取消置顶");
            Glide.with(getApplicationContext())
                    .load(R.drawable.canceltop)
                    .into((ImageView) bottomDialog.findViewById(R.id.iv_top));
        }else{
            Glide.with(getApplicationContext())
                    .load(R.drawable.gotop)
                    .into((ImageView) bottomDialog.findViewById(R.id.iv_top));

        }
        // Sends type "1" to pin when istop is "0", otherwise "2". On code 1 the item's topweigh
        // toggles locally between 0 and 1, e.g. 3 becomes 0, and the grid redraws without
        // refetching.
        bottomDialog.findViewById(R.id.iv_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                OkHttpUtils
                        .post()
                        .url(HttpUtils.VIDEOOPERAWORKTOPSTATUS)
                        .addHeader("token",SPStaticUtils.getString("sp_token"))
                        .addParams("listId",workid)
                        .addParams("type",istop.equals("0")?"1":"2")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                try {
                                    Topstatus topstatus = new Gson().fromJson(s,Topstatus.class);
                                    if(topstatus.getCode() == 1){
                                        if(mList.get(pos).getTopweigh() == 0){
                                            mList.get(pos).setTopweigh(1);
                                        }else{
                                            mList.get(pos).setTopweigh(0);
                                        }
                                        cityAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                }

                            }
                        });
            }
        });
        // Closes the sheet without any request.
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }


    /**
     * Grid adapter that reads the activity's mList directly, so replacing or appending to that
     * list must be followed by a notify or a new adapter.
     */
    class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_video_item, null);

            return (new CityViewHolder(view));
        }

        @Override
        public void onBindViewHolder(@NonNull CityViewHolder cityViewHolder, @SuppressLint("RecyclerView") final int i) {
            if (mList.get(i).getImage().contains("https://")){
                Glide.with(UserMainActivity.this)
                        .load(mList.get(i).getImage())
                        .error(R.drawable.jiankangpinpin_log)
                        .into(cityViewHolder.ivCover);

            }else{
                Glide.with(UserMainActivity.this)
                        .load(HttpUtils.BASE_URL+mList.get(i).getImage())
                        .error(R.drawable.jiankangpinpin_log)
                        .into(cityViewHolder.ivCover);
            }
            cityViewHolder.tvLike.setText(mList.get(i).getClicklike() + "");
            // The pin control appears only on videos whose user_id matches the signed-in id.
            if(SPStaticUtils.getString("sp_userId").equals(mList.get(i).getUser_id()+"")){
                //自己的视频才有取消置顶功能
                cityViewHolder.ivTop.setVisibility(View.VISIBLE);
            }else{
                cityViewHolder.ivTop.setVisibility(View.GONE);
            }
            //是否置顶

            if(mList.get(i).getTopweigh() != 0){
                cityViewHolder.tvTop.setVisibility(View.VISIBLE);
            }else{
                cityViewHolder.tvTop.setVisibility(View.GONE);
            }
            // The listener captures position i at bind time. A notifyDataSetChanged rebinds cells,
            // so the captured index and topweigh stay in step with mList.
            cityViewHolder.ivTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTopDialog(mList.get(i).getId()+"",mList.get(i).getTopweigh()+"", i);
                }
            });
            cityViewHolder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player gets the whole current list as fastjson JSON plus the tapped
                    // index, so it can page through every loaded video. Request code 1001 is used
                    // for the result.
                    likePos = i;
                    Intent intent = new Intent(UserMainActivity.this, TikTokUserListActivity.class);
                    intent.putExtra("index", i);
                    intent.putExtra("list", JSON.toJSONString(mList));
                    intent.putExtra("userhead",userHeadPic);
                    intent.putExtra("authorShopId",shopId+"");
                    intent.putExtra("nickname",nickName);
                    intent.putExtra("authorId",getIntent().getStringExtra("authorId"));
                    startActivityForResult(intent, 1001);
                }
            });
        }




        @Override
        public int getItemCount() {
            // Null-safe, so the grid shows zero items before the first page loads.
            return mList == null ? 0 : mList.size();
        }
    }

    /**
     * Replaces the like-count label with the given value followed by the "点赞" (likes) suffix.
     */
    public void changeZanNum(String zan) {
        tvZan.setText(zan + " 点赞");
    }

    /**
     * Logs and delegates; no request code, including 1001, changes this screen's state here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            Log.e("zan","zan");

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches the item's child views once, so each bind does not repeat the lookups.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead, ivCover, ivTop;
        TextView tvLike, tvTop;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvTop = itemView.findViewById(R.id.tv_top);
            ivTop = itemView.findViewById(R.id.iv_top);
        }
    }

    /**
     * The null check guards the action comparison. The receiver stays registered from onCreate
     * until onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null && intent.getAction().equals("com.privevel.jiankangpinpin.xiaozhibo")) {
            }
        }
    };

    /**
     * Unregistering here pairs with the registration in onCreate. Without it the system would keep
     * a reference to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns 101 with an empty intent only when a follow change succeeded. Otherwise the caller
     * gets the activity's default result, RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if(needRefresh){
            setResult(101,new Intent());
        }
        super.finish();
    }

    /**
     * Tries the first navigation app package, then the second, opening a drive route to the given
     * coordinates and address. The coordinates are concatenated as plain double text, e.g. 31.2. A
     * URI that fails to parse is only logged, and when neither package is installed a toast is
     * shown.
     */
    private void jumpNavMap(double latitude, double logitude, String adress) {
        Log.e("map",logitude+"----"+latitude);
        if (TCUtils.isInstallApk(context,"com.autonavi.minimap")) {
            try {
                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        ""+ "&poiname=" + adress + "&lat=" +
                        latitude + "&lon=" + logitude + "&dev=" + "0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {

                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else if (TCUtils.isInstallApk(context,"com.baidu.BaiduMap")) {
            try {
                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + latitude + "," + logitude + "|name:" + adress +
                        "&mode=driving&region=&src=" +
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            Toast.makeText(context,"您尚未安装百度地图",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens the navigation URI for the first package with startlatitude and startlongitude as the
     * target point and adress as its label. It shows a not-installed toast otherwise.
     */
    @SuppressLint("IntentReset")
    private void checkGaodeMap(String startlatitude,String startlongitude,String adress ){
        if (TCUtils.isInstallApk(getApplicationContext(),"com.autonavi.minimap")) {
            try {

                Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" +
                        "" + "&poiname=" + adress + "&lat=" +
                        startlatitude + "&lon=" + startlongitude + "&dev=" + "0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            Toast.makeText(getApplicationContext(),"您尚未安装高德地图",Toast.LENGTH_LONG).show();
        }

    }
    @SuppressLint("IntentReset")
    private void checkBaiduMap(String startlatitude,String startlongitude,String adress){
        if (TCUtils.isInstallApk(getApplicationContext(),"com.baidu.BaiduMap")) {

            try {

                Intent intent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:" + startlatitude + "," + startlongitude + "|name:" + adress +
                        "&mode=driving&region=&src=" +
                        "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            Toast.makeText(getApplicationContext(),"您尚未安装百度地图",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a walking-route URI with adress as the destination name and the coordinates as its
     * point. It is gated on the package check shown.
     */
    @SuppressLint("IntentReset")
    private void checkTxMap(String startlatitude,String startlongitude,String adress){
        if (TCUtils.isInstallApk(getApplicationContext(),"com.baidu.BaiduMap")) {

            try {

                //地图步行规划
                Intent intent = Intent.getIntent("qqmap://map/routeplan?type=walk&to=" + adress
                        + "&tocoord=" + startlatitude +"," + startlongitude + "&referer=呼唤");
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", String.valueOf(e.getMessage()));
            }
        } else {
            Toast.makeText(getApplicationContext(),"您尚未安装腾讯地图",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Bottom sheet offering three navigation apps. Each choice dismisses the sheet first, then
     * runs the matching check method with the same coordinates and address; cancel only dismisses.
     */
    private void showBottomDialog(String latitude,String longitude,String adress){
        Dialog bottomDialog = new Dialog(this, R.style.DialogTheme);
        View contentView = View.inflate(getApplicationContext(), R.layout.bottom_dialog, null);
        bottomDialog.setContentView(contentView);

        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
//设置动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
//设置大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
          // show() comes before the lookups so the inflated children exist when the listeners are
          // attached.
          bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_gaode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                checkGaodeMap(latitude,longitude,adress);
            }
        });
        bottomDialog.findViewById(R.id.tv_baidu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                checkBaiduMap(latitude,longitude,adress);
            }
        });
        bottomDialog.findViewById(R.id.tv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                checkTxMap(latitude,longitude,adress);
            }
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }
}
