/*
 * A fragment that shows server-provided program entries in a two-column grid, reloading page 1 on
 * pull-down or resume and appending the next page on pull-up, with pageNum as the shared page
 * cursor. A refresh runs refreshListView, then reloadLiveList, then TCVideoListMgr.fetchLiveList;
 * a non-null result lets getList post to the program-list endpoint and rebuild or extend mList and
 * its adapter. getList then broadcasts "haslive" or "nolive" depending on the page's entries. Taps
 * arrive through the adapter's TCvideoInterface callbacks and open either AudienceListActivity or
 * TCAudienceActivity with request code START_LIVE_PLAY, so returning reloads page 1. A receiver
 * registered in onActivityCreated and unregistered in onDestroy updates follow flags in
 * tcvideoList.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.audience.list.AudienceListActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.videolist.PlaybackListActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.main.videolist.utils.TCVideoListMgr;
import com.privevel.kekebo.tiktok.BaseFragment;
import com.privevel.kekebo.tiktok.TikTok2Activity;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.tim.uikit.TUIKit;
import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.privevel.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.privevel.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements TCVideoListRecAdapterMerchant.TCvideoInterface so the adapter's item callbacks land
 * here. The SwipeRefreshLayout onRefresh at the end has an empty body; refreshing is driven by the
 * SmartRefreshLayout listeners set in onCreateView.
 */
public class TCVideoListFragmentMerchant extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterMerchant.TCvideoInterface {

    WebView webb;
    /**
     * Extra key read by whatever reads the Intent built in start; it carries the index given
     * there.
     */
    private static final String KEY_INDEX = "index";
    /**
     * mDataType compares against these two values in reloadLiveList: LIST_TYPE_LIVE starts a
     * fetch, while LIST_TYPE_VOD returns true without any request.
     */
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    /**
     * Request code shared by both live screens, so onActivityResult handles a return from either
     * the same way.
     */
    public static final int START_LIVE_PLAY = 100;
    private View mEmptyView;
    private RecyclerView mVideoListView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Starts as LIST_TYPE_LIVE and nothing here assigns it again, so reloadLiveList takes the
     * fetch path.
     */
    private int mDataType = LIST_TYPE_LIVE;
    /**
     * TCVideoInfo list kept separate from mList, which backs the adapter. The follow-change
     * receiver scans this list, and its size drives the empty view in onCreateView and
     * onRefreshList.
     */
    private List<TCVideoInfo> tcvideoList = new ArrayList<>();
    private TCVideoListRecAdapterMerchant tcVideoListRecAdapter;
    /**
     * One-based page cursor shared by the refresh listeners and getList, which sends it as "page".
     * Pull-down sets it to 1, and pull-up increments it before the request. A failed load-more
     * decrements it again, so 2 goes back to 1 and the next pull-up asks for page 2 again.
     */
    int pageNum = 1;
    int pageSize = 10;

    /**
     * Set to this in onCreateView; handed to every new adapter and used by the password dialog to
     * forward a confirmed entry.
     */
    private TCVideoListRecAdapterMerchant.TCvideoInterface tCvideoInterface;
    private Context context;
    /**
     * Server entries backing the adapter. A page-1 response replaces it with a new list, and later
     * pages append to the same list object the adapter already holds.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    /**
     * Reset at the start of each getList call and set once a type "1" entry is seen; it decides
     * whether the "nolive" broadcast is sent.
     */
    private boolean hasLive = false;
    /**
     * Rebuilt on every onclickItem and passed whole to AudienceListActivity as "datalist".
     */
    ArrayList<TCVideoInfo> jumpList=new  ArrayList<TCVideoInfo>();
    /**
     * Filled only by initPlayListData's callback.
     */
    private ArrayList<TCVideoInfo> playBackList;

    /**
     * Puts the index under KEY_INDEX and starts TikTok2Activity, the page that shows TikTok2Fragment.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }

    /**
     * Inflates the layout, wires the refresh and load-more listeners, and sets up the grid. The
     * list itself is not loaded here; the first load comes from autoRefresh in onResume.
     */
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videolist_rewrite_merchant, container, false) ;
        this.tCvideoInterface= this;
        context = getActivity();
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setDisableContentWhenRefresh(true); //是否在刷新的时候禁止列表的操作
        smartRefreshLayout.setDisableContentWhenLoading(true); //是否在加载的时候禁止列表的操作
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                pageNum=1;
                refreshListView(1);

                // Closes the refresh header after a fixed one-second delay, whether or not the
                // request has answered.
                smartRefreshLayout.finishRefresh(1000);
            }
        });
        //加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                pageNum++;
                refreshListView(2);
                smartRefreshLayout.finishLoadMore(1000);
            }
        });

        mVideoListView = (RecyclerView) view.findViewById(R.id.merchant_list);
        mVideoListView.setHasFixedSize(false);
        // Keeps up to 30 off-screen item views cached instead of rebinding them.
        mVideoListView.setItemViewCacheSize(30);
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // Two spans, and vertical scrolling by the grid's own layout manager is disabled.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);
        webb=view.findViewById(R.id.mWebView);


        // On a fresh fragment tcvideoList is empty, so the empty view starts visible until getList
        // hides it based on mList.
        mEmptyView.setVisibility(tcvideoList.size() == 0 ? View.VISIBLE : View.GONE);  //empty view的现实与否

        // Read once per view creation and sent as the "userId" parameter by every getList request.
        userId= SPStaticUtils.getString("sp_userId");
        return view;

    }
    private String userId;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must stay paired with the unregisterReceiver in onDestroy; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        initReciver();

    }

    /**
     * Stores the VOD list from TCVideoListMgr in playBackList. The log line prints tcvideoList's
     * size, not the size of the result.
     */
    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {
            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean finished) {
                playBackList = result;
                Log.e("initPlayListData",retCode+"--"+tcvideoList.size());

            }
        });
    }


    /**
     * Reached after the password dialog's server check succeeds. It does a linear search of mList
     * for the first entry whose id, as a string, equals videoId, for example "42" against id 42,
     * and opens TCAudienceActivity for it. If there is no match, or videoId is empty, nothing
     * happens.
     */
    public void onclickItemPwd(String groupId,String videoId,String playUrl,int app_id,String isShexiang,String shopId) {
        if (!TextUtils.isEmpty(videoId)) {
            if(mList==null||mList.size()<0)
            {
                return;
            }
            for(AgentListNew.DataDTO data:mList)
            {
                if(videoId.equals(""+data.getId()))
                {
                    startLivePlay(data);
                    break;
                }

            }


        }
    }

    /**
     * Opens PlaybackListActivity with the live and author ids. Any exception while starting it is
     * swallowed, so a failure shows nothing.
     */
    @Override
    public void onPlaybackVod(String liveId,String authorId) {
        Log.e("onPlaybackVod",liveId);
        try {
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId",liveId);
            intent.putExtra("authorId",authorId);
            startActivity(intent);

        }catch (Exception e){

        }
    }



    /**
     * Both this and onclickZp open UserMainActivity for the given user under the extra "authorId".
     */
    public void onclickFl(String userId) {
        Intent  intent=new Intent(getActivity(),UserMainActivity.class);
        intent.putExtra("authorId",userId);
        startActivity(intent);

    }

    public void onclickZp(String userId) {
        Intent  intent=new Intent(getActivity(),UserMainActivity.class);
        intent.putExtra("authorId",userId);
        startActivity(intent);
    }

    /**
     * A flag of 1 means a refresh and 2 means load-more. getList uses it to choose its error
     * handling and whether a non-success code clears the list.
     */
    private void refreshListView(Integer flag) {
        reloadLiveList(flag);
    }



    /**
     * Inner, non-static dialog so its server callback can reach the fragment's tCvideoInterface.
     * It holds one entry's identifiers and forwards them unchanged once the password is accepted.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener{

        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private String groupId,liveId,playUrl;
        private int num;
        private String shopId;
        private String isShexiang;
        /**
         * The liveId stored here is the id checked by the server and later passed as videoId to
         * onclickItemPwd; num becomes app_id.
         */
        public InputPassWordDialog(@NonNull Context context,String groupId,String liveId,String playUrl,int num,String isShexiang,String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId=groupId;
            this.liveId=liveId;
            this.playUrl=playUrl;
            this.isShexiang=isShexiang;
            this.num=num;
            this.shopId=shopId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content view must be set before iniview, because findViewById on a dialog looks
            // inside that content.
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();

        }


        private void iniview() {

            bt_pwd_false=findViewById(R.id.bt_pwd_false);
            bt_pwd_true=findViewById(R.id.bt_pwd_true);

            et_pwd=findViewById(R.id.et_pwd);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_pwd_false:{
                    dismiss();
                } break;
                case R.id.bt_pwd_true:{
                    // The emptiness check uses the raw text while the request sends the trimmed
                    // text, so input made only of spaces passes this check and posts an empty
                    // password.
                    if(TextUtils.isEmpty(et_pwd.getText().toString()))
                    {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    String userId= SPStaticUtils.getString("sp_userId");
                        // Posts the live id and password with the stored token header. The
                        // response is parsed on the callback below.
                        OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD).addHeader("token",SPStaticUtils.getString("sp_token")).addParams("liveId",liveId).addParams("password",et_pwd.getText().toString().trim()).build().
                                execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("pwd=========",String.valueOf(e.getMessage()));
                               ToastUtils.showShort("连接超时");
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Log.d("pwd=========",response+liveId);
                                // A code of 1 means accepted: the dialog closes and the entry is
                                // forwarded. Any other code shows the server's message, and a null
                                // model, such as from an empty body, does nothing.
                                BaseModel  model=new Gson().fromJson(response,BaseModel.class);
                                if(model!=null&&model.getCode() ==1) {
                                    dismiss();
                                    // Arguments are positional, so liveId fills the videoId slot
                                    // that onclickItemPwd matches against mList ids.
                                    tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang,shopId);
                                }else if (model != null) {
                                    ToastUtils.showShort(model.getMsg());
                                }
                            }
                        });

                } break;
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from either live screen reloads the list unless the result was
            // RESULT_CANCELED. Flag 1 is used, from page 1.
            case START_LIVE_PLAY:
                if (Activity.RESULT_CANCELED == resultCode) {
                    return;
                }
                // Exceptions from starting the reload are printed rather than propagated to the
                // activity-result dispatch.
                try {
                   pageNum = 1;
                   reloadLiveList(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }
    /**
     * Posts userId, keywords, an empty category, page and size to url. The retCode, result and
     * finished parameters are not read inside. Success handling and parse failures are both
     * handled inside onResponse, and parse failures end in the catch block's toast.
     */
    private void getList(Integer flag, int retCode, ArrayList<TCVideoInfo> result, boolean finished,String url
    ,String keywords)
    {
        // Cleared before the request so the flag reflects only this response's entries.
        hasLive=false;
        OkHttpUtils.post().url(url).addParams("userId",userId).addParams("keywords",keywords).addParams("category","").addParams("page",""+pageNum).addParams("size",""+pageSize).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a failed load-more rolls the cursor back; a failed refresh leaves pageNum
                // at 1.
                if (flag == 2) {
                    pageNum--;
                }
                ToastUtils.showShort("连接超时");
            }

            @Override
            public void onResponse(String response, int id) {
               try {
                   Gson gson=new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                   AgentListNew  model=gson.fromJson(response,AgentListNew.class);

                   // A null model, for example from an empty body, throws here and lands in the
                   // catch below, which logs and shows a toast.
                   if(model.getCode()==1)
                   {

                       // Page 1 builds a new list and a new adapter. Later pages append to the
                       // list the current adapter holds and notify it, which requires an adapter
                       // made by an earlier page-1 success.
                       if(pageNum==1)
                       {
                           mList=new ArrayList<>();
                           mList.addAll(model.getData());
                           tcVideoListRecAdapter=new TCVideoListRecAdapterMerchant(getContext(),mList);
                           mVideoListView.setAdapter(tcVideoListRecAdapter);
                       }
                       else {
                           mList.addAll(model.getData());
                           tcVideoListRecAdapter.notifyDataSetChanged();
                       }

                       // Set again on every response because the page-1 branch may have just
                       // created a new adapter.
                       tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                       mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);  //empty view的现实与否


                           // Only this response's entries are scanned, not all of mList. The first
                           // type "1" entry sends one "haslive" broadcast and stops the scan. A
                           // load-more page without such an entry therefore sends "nolive" even if
                           // page 1 had one.
                           for (AgentListNew.DataDTO data : model.getData()) {
                               if (data.getType().equals("1")) {
                                   Intent intent = new Intent();
                                   intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                   intent.putExtra("type", "haslive");
                                   context.sendBroadcast(intent);
                                   hasLive=true;
                                   break;
                               }

                           }
                       if(!hasLive)
                       {
                           Log.e("mReciver","send");
                           Intent intent = new Intent();
                           intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                           intent.putExtra("type", "nolive");
                           context.sendBroadcast(intent);
                       }


                   }else {
                       // For a non-success code, load-more only shows a toast and keeps the list
                       // and pageNum as they are. A refresh clears mList, shows the empty view and
                       // the server's message.
                       if(flag == 2){
                           ToastUtils.showShort("没有更多数据了");
                       }else {
                           mList.clear();
                           if (tcVideoListRecAdapter != null) {
                               tcVideoListRecAdapter.notifyDataSetChanged();
                           }
                           mEmptyView.setVisibility(View.VISIBLE);
                           ToastUtils.showShort(model.getMsg());

                       }

                   }
                   }catch (Exception e){
                   Log.e("getList", String.valueOf(e.getMessage()), e);
                   ToastUtils.showShort("刷新列表失败");
               }
            }
        });
    }
    /**
     * Prefixes "user" to from_uid and generates a signature with GenerateTestUserSig. It stores
     * both in UserInfo, logs into TUIKit, and on success opens ChatActivity with both parties'
     * details. Login errors produce no feedback.
     */
    private void loginIm(String from_uid,String to_uid,String userAvatar,String to_name,String phone){

        String has_uid="user"+from_uid;
        UserInfo.getInstance().setUserId(has_uid);
        String userSig = GenerateTestUserSig.genTestUserSig(has_uid);
        UserInfo.getInstance().setUserSig(userSig);
        TUIKit.login(has_uid, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent=new Intent(getContext(), ChatActivity.class);
                intent.putExtra("toUserId",to_uid);
                intent.putExtra("toUserName", to_name);
                intent.putExtra("toUserAvatar",userAvatar);
                intent.putExtra("fromUserId",from_uid);
                intent.putExtra("phone",phone);

                intent.putExtra("fromUserAvater",SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }
    /**
     * The TCVideoListMgr result only acts as a gate; the grid's data comes from getList's own
     * request. A null result sends "nolive" and leaves the list untouched. Callers ignore the
     * return value: it is true after starting a live fetch, true for LIST_TYPE_VOD without any
     * request, and false otherwise.
     */
    private boolean reloadLiveList(Integer flag) {
        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(),new TCVideoListMgr.Listener() {

                @Override
                public void onVideoList(int retCode, ArrayList<TCVideoInfo> result, boolean finished) {
                    if(result==null)
                    {
                        Intent  intent=new Intent();
                        intent.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                        intent.putExtra("type","nolive");
                        context.sendBroadcast(intent);
                    }else {
                        getList(flag, retCode, result, finished, HttpUtils.GETPROGRAMLIST,"");

                    }
                }
            });
            return true;
        } else {
            return mDataType == LIST_TYPE_VOD;
        }
    }

    /**
     * Returns early if the fragment has no activity, then works on the UI thread. A non-empty
     * result replaces tcvideoList and reattaches the current adapter with a fresh two-column
     * manager. A null or empty result clears tcvideoList and shows a failure toast; either way,
     * the empty view follows tcvideoList's size.
     */
    private void onRefreshList(int retCode, final List<TCVideoInfo> result, boolean finished) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.size() > 0) {
                    tcvideoList.clear();
                    if (result != null) {
                        tcvideoList.addAll(result);
                    }


                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    mVideoListView.setLayoutManager(layoutManager);
                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                    tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);




                } else {
                    tcvideoList.clear();
                    if (tcVideoListRecAdapter  != null) {
                        tcVideoListRecAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(getActivity(), "刷新列表失败", Toast.LENGTH_LONG).show();
                }
                mEmptyView.setVisibility(tcvideoList.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }




    /**
     * Pairs a tab type with its label and icon. The constructor attaches the click listener to the
     * label only.
     */
    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView tv, ImageView iv, View.OnClickListener listener) {
            this.type = type;
            this.textView = tv;
            this.imageView = iv;
            this.textView.setOnClickListener(listener);
        }
    }

    /**
     * Maps one entry to TCAudienceActivity extras: its id fills both "liveID" and "programId", its
     * user id fills "group_id", and the cover path is prefixed with BASE_URL. getTelecamera() and
     * getUser() are dereferenced directly, so an entry without them throws.
     */
    private void startLivePlay(AgentListNew.DataDTO data) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", data.getTelecamera().getPlayUrl().toString());
        intent.putExtra("liveID",""+data.getId());
        intent.putExtra("shopId",""+data.getShop_id());
        intent.putExtra("programId",""+data.getId());
        intent.putExtra("liveDesc",data.getTitle());
        intent.putExtra("activity_cycle",data.getActivity_cycle());
        intent.putExtra("activity_status",data.getActivity_status());

        intent.putExtra("pusher_id",""+data.getUser_id()!= null?""+data.getUser_id():"");
        intent.putExtra("pusher_name",TextUtils.isEmpty(data.getUser().getNickname())?""+data.getUser_id():data.getUser().getNickname());
        intent.putExtra("pusher_avatar",data.getUser().getAvatar());
        intent.putExtra("member_count", ""+data.getPersonnum());
        intent.putExtra("group_id", ""+data.getUser_id());
        intent.putExtra("play_type", ""+data.getPlayback_status());
        intent.putExtra("cover_pic", HttpUtils.BASE_URL+data.getImage());
        intent.putExtra("room_title", data.getTitle());
        startActivityForResult(intent,START_LIVE_PLAY);
    }

    /**
     * Does nothing when groupId is empty. It rebuilds jumpList from mList entries of type "1" that
     * are not password-protected, then opens AudienceListActivity at the entry whose userId equals
     * groupId. For example, A (type 1, user 5), B (type 0), C (type 1, password) and D (type 1,
     * user 7) with groupId "7" give jumpList [A, D] and pos 1.
     */
    @Override
    public void onclickItem(String groupId,String videoId,String playUrl,int app_id,String isShexiang,String shopId) {
        if (!TextUtils.isEmpty(groupId)) {
            if(mList==null||mList.size()<0)
            {
                return;
            }
            jumpList.clear();
            for(int i=0;i<mList.size();i++)
            {
                if(!mList.get(i).getType().equals("1"))continue;
                if(mList.get(i).getIspassword()==1)continue;
                TCVideoInfo video=new TCVideoInfo();
                video.liveId=""+mList.get(i).getId();
                video.playUrl=""+mList.get(i).getTelecamera().getPlayUrl().toString();
                video.shopId=""+mList.get(i).getShop_id();
                video.programId=""+mList.get(i).getId();
                video.content=""+mList.get(i).getTitle();
                video.userId=""+mList.get(i).getUser_id()!= null?""+mList.get(i).getUser_id():"";
                video.nickname=TextUtils.isEmpty(mList.get(i).getUser().getNickname())?""+mList.get(i).getUser_id():mList.get(i).getUser().getNickname();
                video.avatar=mList.get(i).getUser().getAvatar();
                video.viewerCount=mList.get(i).getPersonnum();
                video.groupId=""+mList.get(i).getUser_id();
                video.frontCover=HttpUtils.BASE_URL+mList.get(i).getImage();
                video.title=""+mList.get(i).getTitle();
                video.activity_cycle=""+mList.get(i).getActivity_cycle();
                video.activity_status=""+mList.get(i).getActivity_status();
                jumpList.add(video);


            }
            // Stays 0 when no entry matches, so the player opens at the first entry; an empty
            // jumpList is still passed as is.
            int pos=0;
            for (int i=0;i<jumpList.size();i++)
            {
                // There is no break, so if several entries share the user id, the last one wins.
                if(groupId.equals(jumpList.get(i).userId))
                {
                    pos=i;
                }
            }

            startLivePlay(pos);
        }
    }



    /**
     * Overload for the swipeable list: it passes the whole jumpList and the start index instead of
     * one entry's fields.
     */
    private void startLivePlay(int pos) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist",jumpList);
        intent.putExtra("pos",pos);
        startActivityForResult(intent,START_LIVE_PLAY);
    }



    /**
     * Portrait clears fullscreen and forces non-fullscreen, and landscape does the reverse. Each
     * branch clears the opposite flag first so the two never stay set together. It assumes an
     * attached activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//恢复
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//设置全屏
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }

    }




    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration made in
        // onActivityCreated.
        getContext().unregisterReceiver(mReciver);
        super.onDestroy();
    }

    /**
     * Runs only when the fragment becomes hidden. It first triggers auto-login if no token is
     * stored, then installs a listener on the shared MLVBLiveRoom instance. In that listener,
     * error code -7 is the only event acted on, by showing TCUtils.showKickOut; every other
     * callback is empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) { // fragment 暂停
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }
            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errCode, String errMsg, Bundle extraInfo) {
                    if (errCode == -7) {
                        TCUtils.showKickOut(context);
                    }
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                }

                @Override
                public void onDebugLog(String log) {
                }

                @Override
                public void onRoomDestroy(String roomId) {
                }

                @Override
                public void onAnchorEnter(AnchorInfo anchorInfo) {
                }

                @Override
                public void onAnchorExit(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchorInfo) {
                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {
                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmdID, String message) {

                }

                @Override
                public void onAudienceEnter(AudienceInfo audienceInfo) {
                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======","TCVideoListFragment");
        // Triggers the refresh listener after 500 ms, so every resume resets pageNum to 1 and
        // reloads the first page.
        smartRefreshLayout.autoRefresh(500);



    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart=======","TCVideoListFragment");
    }



    /**
     * Ignores intents without "change_focus". For each tcvideoList item whose userId equals
     * "authorId", it stores the opposite of the received value: "1" becomes "0" and anything else
     * becomes "1". Senders must include "authorId" whenever the list is non-empty, since it is
     * compared without a null check.
     */
    private BroadcastReceiver mReciver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("change_focus")!=null)
            {
                Log.e("mReciver","change_focus1");
                String targetUserId=intent.getStringExtra("authorId");
                String focus=intent.getStringExtra("change_focus");
                for(int i=0;i<tcvideoList.size();i++)
                {
                    if(targetUserId.equals(tcvideoList.get(i).userId))
                    {
                        tcvideoList.get(i).isFollow=focus.equals("1")?"0":"1";
                        Log.e("changFoucsStatus",i+"--"+targetUserId+"--focus"+focus);
                    }
                }
                if (tcVideoListRecAdapter != null) {
                    tcVideoListRecAdapter.notifyDataSetChanged();
                }





            }

        }
    };


    /**
     * Listens only for the change-focus action; the "haslive"/"nolive" broadcasts that getList
     * sends use a different action and do not reach this receiver.
     */
    private void initReciver()
    {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver,intentFilter);
    }

    /**
     * Left empty; pull-to-refresh runs through the SmartRefreshLayout listener instead.
     */
    @Override
    public void onRefresh() {

    }
}
