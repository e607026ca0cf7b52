/*
 * Shows a two-column grid of live-work entries loaded page by page from a server list, and opens a
 * live room or a swipeable audience list when an entry is tapped. The refresh layout drives
 * loading: pull-to-refresh resets pageNum to 1 and load-more raises it. Both go through
 * reloadLiveList, which first asks TCVideoListMgr for the live list and then posts the page
 * request in getList. getList replaces or extends mList, which the adapter shows, and broadcasts
 * whether the received page holds a live entry; a receiver registered in onActivityCreated and
 * removed in onDestroyView updates follow flags, and onResume starts a refresh each time the
 * fragment comes back.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.annotation.SuppressLint;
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

public class TikTokWorkPlatformFragment extends BaseFragment<VideoView> implements SwipeRefreshLayout.OnRefreshListener, TCVideoListRecAdapterPlatform.TCvideoInterface {
    /**
     * Static handle to the instance whose view was created most recently; it is assigned at the
     * end of onCreateView and is not cleared in onDestroyView.
     */
    public static TikTokWorkPlatformFragment install;
    /**
     * Extra name under which start passes the index to TikTok2Activity.
     */
    private static final String KEY_INDEX = "index";
    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    /**
     * Request code used by both live-room launches; onActivityResult reloads the list when a
     * launch with this code returns with any result other than RESULT_CANCELED.
     */
    public static final int START_LIVE_PLAY = 100;
    /**
     * Chooses the branch in reloadLiveList; only the live branch requests anything.
     */
    private int mDataType = LIST_TYPE_LIVE;
    private RecyclerView mVideoListView;
    //没有数据显示页面
    private View mEmptyView;
    private List<ListTabItem> mListTabs;
    /**
     * Checked by the empty view when the view is created and updated by the focus receiver; the
     * adapter built in getList is given mList instead.
     */
    private List<TCVideoInfo> tcvideoList = new ArrayList<>();
    private TCVideoListRecAdapterPlatform tcVideoListRecAdapter;
    /**
     * 1-based page requested next; load-more raises it before the request and the failure paths
     * lower it again, so a failed page is asked for again rather than skipped. Example: after
     * pages 1 and 2 have loaded, pageNum is 2; load-more sets 3, and if the server answers with a
     * code other than 1 it drops back to 2.
     */
    int pageNum = 1;
    /**
     * Number of entries asked for per page, sent as the size parameter.
     */
    int pageSize = 8;
    /**
     * Backing list of the grid adapter: replaced on page 1 and appended to on later pages; the tap
     * handlers search it by entry id or by user id.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private String urlViideo = HttpUtils.VIDEOGETVIDEOLIST;
    private String userId;
    private TCVideoListRecAdapterPlatform.TCvideoInterface tCvideoInterface;
    /**
     * Reset at the start of every getList and set when an entry of the page just received has type
     * "1"; it decides which of the two status broadcasts goes out.
     */
    private boolean hasLive = false;//有没有直播 true有直播，false没有直播
    /**
     * Host activity captured in onCreateView; used to send the status broadcasts and to build the
     * live-room listener.
     */
    private Context context;
    /**
     * Starts TikTok2Activity with the given index under KEY_INDEX; this fragment is not created
     * here.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, TikTok2Activity.class);
        starter.putExtra(KEY_INDEX, index);
        context.startActivity(starter);
    }
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the refresh layout, the grid and the empty view; no data is requested here, and
        // the first page comes from the autoRefresh in onResume.
        View view = inflater.inflate(R.layout.fragment_videolist_rewrite_merchant, container, false);
        // Stored so each adapter built in getList can be handed this fragment as its click
        // callback.
        tCvideoInterface = this;
        context = getActivity();
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Blocks touches on the grid while a refresh or load-more runs, so a tap can't land on
        // rows that are about to be replaced.
        smartRefreshLayout.setDisableContentWhenRefresh(true);
        smartRefreshLayout.setDisableContentWhenLoading(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull always starts over from the first page, which makes getList rebuild mList
                // and the adapter instead of appending.
                pageNum =1;
                refreshListView(1);
                // Closes the header after 1000 ms whether or not the request has returned; the
                // reply updates the grid by itself whenever it arrives.
                smartRefreshLayout.finishRefresh(1000);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getList posts the next page; xkey 2 tells its
                // callbacks to undo this on failure.
                pageNum++;
                refreshListView(2);
                smartRefreshLayout.finishLoadMore(1000);
            }
        });
        mVideoListView = view.findViewById(R.id.live_list);
        mVideoListView.setHasFixedSize(false);
        //缓存
        mVideoListView.setItemViewCacheSize(30);
        //没数据显示
        mEmptyView = view.findViewById(R.id.tv_listview_empty);
        // The grid's own vertical scrolling is turned off, so further rows arrive only through the
        // load-more gesture of the refresh layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoListView.setLayoutManager(layoutManager);
        webb = view.findViewById(R.id.mWebView);
        // The list is empty when a new view is created, so the empty view shows until the first
        // reply fills the grid.
        mEmptyView.setVisibility(tcvideoList.size() == 0 ? View.VISIBLE : View.GONE);
        // Saved user id, read once per view creation; getList sends it as the userId parameter.
        userId = SPStaticUtils.getString("sp_userId");
        install = this;
        return view;
    }
    WebView webb;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the focus receiver once the host activity exists; onDestroyView unregisters
        // it, so the two calls must stay paired.
        initReciver();
    }

    private void initPlayListData() {
        TCVideoListMgr.getInstance().fetchVodList(new TCVideoListMgr.Listener() {

            @Override
            public void onVideoList(int retCode, ArrayList<TCVideoInfo> mListVideo, boolean noMore) {
                Log.e("initPlayListData", retCode + "--" + tcvideoList.size());
            }
        });

    }


    /**
     * Opens the live room whose id equals item1; the password dialog calls this after the server
     * accepts the password. Nothing happens when item is empty, the loop stops at the first match,
     * and no room opens if no id matches. Ids are compared as strings, so an entry with id 42
     * matches item1 "42".
     */
    @Override
    public void onclickItemPwd(String item, String item1, String playUrl, int num, String isShexiang, String shopId) {
        if (!TextUtils.isEmpty(item)) {
            if (mList != null && mList.size() >= 0) {
                for (AgentListNew.DataDTO param : mList) {
                    //liveId
                    if (item1.equals("" + param.getId())) {
                        startLivePlay(param);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public  void onPlaybackVod(String fileId, String userName){
        Log.e("onPlaybackVod",fileId);
        try{
            Intent intent = new Intent(getActivity(), PlaybackListActivity.class);
            intent.putExtra("liveId",fileId);
            intent.putExtra("authorId",userName);
            startActivity(intent);
        }catch (Exception e){

        }
    }
    @Override
    public void onclickFl(String userId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", userId);
        startActivity(intent);
    }

    @Override
    public void onclickZp(String userId) {
        Intent intent = new Intent(getActivity(), UserMainActivity.class);
        intent.putExtra("authorId", userId);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * xkey 1 marks a fresh load and 2 a load-more; getList reads it to decide how to recover from
     * an error.
     */
    private void refreshListView(Integer xkey) {
        reloadLiveList(xkey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after returning from either live-room launch unless the user backed out with
        // RESULT_CANCELED; reloadLiveList(1) runs with the current pageNum, which is left
        // unchanged, and an exception while starting the reload is printed.
        if (START_LIVE_PLAY == requestCode && Activity.RESULT_CANCELED != resultCode) {
            try {
                reloadLiveList(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts userId, page and size to url and folds the reply into mList on the callback: page 1
     * rebuilds the grid, later pages append to it, and a reply with a code other than 1 is handled
     * according to xkey.
     */
    private void getList(Integer xkey, int errCode, ArrayList<TCVideoInfo> mListVideo, boolean noMore, String url) {
        hasLive = false;
        OkHttpUtils.post()
                .url(url)
                .addParams("userId", userId)
                .addParams("page", "" + pageNum)
                .addParams("size", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure on load-more undoes the increment from onLoadMore, so
                        // the same page is asked for next time; a failed refresh leaves pageNum at
                        // 1.
                        if (xkey == 2)
                            pageNum--;
                        ToastUtils.showShort("刷新列表失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getList", response);

                        try {
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            AgentListNew agentList = gson.fromJson(response, AgentListNew.class);
                            // Code 1 is the success value; any other code takes the else branch
                            // below.
                            if (agentList.getCode() == 1) {
                                // Page 1 swaps in a new list and a new adapter, dropping rows from
                                // earlier loads; later pages append to the same list and only
                                // notify the adapter.
                                if (pageNum == 1) {
                                    mList = new ArrayList<>();
                                    mList.addAll(agentList.getData());
                                    tcVideoListRecAdapter = new TCVideoListRecAdapterPlatform(getActivity(), mList);
                                    mVideoListView.setAdapter(tcVideoListRecAdapter);
                                } else {
                                    mList.addAll(agentList.getData());
                                    tcVideoListRecAdapter.notifyDataSetChanged();
                                }
                                // Set after both branches because page 1 has just built an adapter
                                // that has no callback yet.
                                tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                                mEmptyView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                                // Only the page just received is scanned: the first entry of type
                                // "1" sends one haslive broadcast and ends the loop, so a later
                                // page with no live entry sends nolive even when an earlier page
                                // had one.
                                for (AgentListNew.DataDTO param : agentList.getData()) {
                                    if (param.getType().equals("1")) {
                                        Intent broadcast = new Intent();
                                        broadcast.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                        broadcast.putExtra("type", "haslive");
                                        context.sendBroadcast(broadcast);
                                        hasLive = true;
                                        break;
                                    }
                                }
                                // Sent when no entry of this page has type "1"; reloadLiveList
                                // sends the same nolive broadcast when the manager returns no
                                // list.
                                if (!hasLive) {
                                    Log.e("mReciver","send");
                                    Intent broadcast = new Intent();
                                    broadcast.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                                    broadcast.putExtra("type", "nolive");
                                    context.sendBroadcast(broadcast);
                                }
                            } else {
                                // A code other than 1 on load-more is taken as the end of the
                                // data: the page number is rolled back and the rows already shown
                                // stay.
                                if (xkey == 2) {
                                    pageNum--;
                                    ToastUtils.showShort("没有更多数据了");
                                } else {
                                    // On a fresh load the grid is emptied and the server message
                                    // is shown; the adapter can still be null here if no page has
                                    // loaded yet.
                                    mList.clear();
                                    if (tcVideoListRecAdapter != null)
                                        tcVideoListRecAdapter.notifyDataSetChanged();
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    ToastUtils.showShort(agentList.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure or a null field in the reply ends up here and is
                            // only logged; steps completed before the throw stay in effect.
                            Log.e("getList", String.valueOf(e.getMessage()));
                        }

                    }
                });
    }

    private void loginIm(String user_id, String pusher_id, String pusher_avatar, String nickname, String cover_pic) {

        String userId = "user" + user_id;
        UserInfo.getInstance().setUserId(userId);
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("toUserId", pusher_id);
                intent.putExtra("toUserName", nickname);
                intent.putExtra("toUserAvatar", pusher_avatar);
                intent.putExtra("fromUserId", user_id);
                intent.putExtra("phone", cover_pic);
                intent.putExtra("fromUserAvater", SPStaticUtils.getString("avatar"));
                startActivity(intent);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Asks TCVideoListMgr for the live list first and posts the page request only from its
     * callback; a null list skips getList and broadcasts nolive instead. Returns true for both
     * known list types and false for any other; the VOD branch requests nothing.
     */
    private boolean reloadLiveList(Integer xkey) {
        if (mDataType == LIST_TYPE_LIVE) {
            TCVideoListMgr.getInstance().fetchLiveList(getActivity(),new TCVideoListMgr.Listener() {
                @Override
                public void onVideoList(int retCode, ArrayList<TCVideoInfo> mListVideo, boolean noMore) {
                    if (mListVideo == null) {
                        Intent broadcast = new Intent();
                        broadcast.setAction("com.privevel.jiankangpinpin.xiaozhibo");
                        broadcast.putExtra("type", "nolive");
                        context.sendBroadcast(broadcast);
                    } else {
                        // The page shown comes from the server reply inside getList, posted to the
                        // works live-list address.
                        getList(xkey, retCode, mListVideo, noMore, HttpUtils.GETWORKSLIVELIST);
                    }
                }
            });
            return true;
        } else if (mDataType == LIST_TYPE_VOD) {
            return true;
        }
        return false;
    }

    private void onRefreshList(final int errCode, final List<TCVideoInfo> tcLiveInfoList, Boolean hasMore) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void run() {
                    if (tcLiveInfoList != null && tcLiveInfoList.size() > 0) {
                        tcvideoList.clear();
                        if (tcLiveInfoList != null)
                            tcvideoList.addAll(tcLiveInfoList);
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
                            @Override
                            public boolean canScrollVertically() {
                                //禁止滚动
                                return false;
                            }
                        };
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        mVideoListView.setLayoutManager(layoutManager);
                        mVideoListView.setAdapter(tcVideoListRecAdapter);
                        tcVideoListRecAdapter.setTCvideoInterface(tCvideoInterface);
                    } else {
                        tcvideoList.clear();
                        if (tcVideoListRecAdapter != null) {
                            tcVideoListRecAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(getActivity(), "刷新列表失败", Toast.LENGTH_LONG).show();
                    }
                    mEmptyView.setVisibility(tcvideoList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            });
    }

    /**
     * Opens one live room from a single entry; FLAG_ACTIVITY_CLEAR_TOP and START_LIVE_PLAY let
     * onActivityResult reload when the room returns. liveID and programId both carry the entry id,
     * group_id carries the user id, and the cover is BASE_URL followed by the entry's image path.
     */
    private void startLivePlay(AgentListNew.DataDTO param) {
        Intent intent = new Intent(getActivity(), TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", param.getTelecamera().getPlayUrl().toString());
        intent.putExtra("liveID", "" + param.getId());
        intent.putExtra("shopId", "" + param.getShop_id());
        intent.putExtra("programId", "" + param.getId());
        intent.putExtra("liveDesc", param.getTitle());
        intent.putExtra("pusher_id", "" + param.getUser_id() != null ? "" + param.getUser_id() : "");
        // Uses the user id as the name when the nickname is empty; for example, user 57 with no
        // nickname is shown as "57".
        intent.putExtra("pusher_name", TextUtils.isEmpty(param.getUser().getNickname()) ? "" + param.getUser_id() : param.getUser().getNickname());
        intent.putExtra("pusher_avatar", param.getUser().getAvatar());
        intent.putExtra("member_count", "" + param.getPersonnum());
        intent.putExtra("group_id", "" + param.getUser_id());
        intent.putExtra("play_type", "" + param.getPlayback_status());
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + param.getImage());
        intent.putExtra("room_title", param.getTitle());
        startActivityForResult(intent, START_LIVE_PLAY);
    }


    /**
     * Snapshot of the open live entries handed to AudienceListActivity; cleared and rebuilt on
     * every tap.
     */
    ArrayList<TCVideoInfo> jumpList = new ArrayList<>();

    @Override
    public void onclickItem(String item, String item1, String playUrl, int num, String isShexiang, String shopId) {
        if (!TextUtils.isEmpty(item)) {
            if (mList != null && mList.size() >= 0) {
                jumpList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getType().equals("1"))
                        if (mList.get(i).getIspassword().intValue()!=1) {
                            TCVideoInfo inf = new TCVideoInfo();
                            inf.liveId = "" + mList.get(i).getId();
                            inf.playUrl = "" + mList.get(i).getTelecamera().getPlayUrl().toString();
                            inf.shopId = "" + mList.get(i).getShop_id();
                            inf.programId = "" + mList.get(i).getId();
                            inf.content = "" + mList.get(i).getTitle();
                            inf.userId = "" + mList.get(i).getUser_id() != null ? "" + mList.get(i).getUser_id() : "";
                            inf.nickname = TextUtils.isEmpty(mList.get(i).getUser().getNickname()) ? "" + mList.get(i).getUser_id() : mList.get(i).getUser().getNickname();
                            inf.avatar = mList.get(i).getUser().getAvatar();
                            inf.viewerCount = mList.get(i).getPersonnum();
                            inf.groupId = "" + mList.get(i).getUser_id();
                            inf.frontCover = HttpUtils.BASE_URL + mList.get(i).getImage();
                            inf.title = "" + mList.get(i).getTitle();
                            jumpList.add(inf);
                        }
                }
                // Ends as the position of the last entry whose userId equals item, or 0 when none
                // matches. Example: with user ids [7, 9, 7] and item "7", live_pos ends at 2; with
                // item "5" it stays 0 and the list opens at its first entry.
                int   live_pos=0;
                for (int i = 0; i < jumpList.size(); i++) {
                    if (item.equals(jumpList.get(i).userId))
                        live_pos=i;
                }
                startLivePlay(live_pos);
            }
        }
    }

    /**
     * Passes the whole jumpList and the start position, so onclickItem must fill the list first;
     * an empty jumpList still launches with pos 0.
     */
    private void startLivePlay(int pos) {
        Intent intent = new Intent(getActivity(), AudienceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("datalist", jumpList);
        intent.putExtra("pos", pos);
        startActivityForResult(intent, START_LIVE_PLAY);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with initReciver in onActivityCreated; Android throws when a receiver that is not
        // registered is unregistered, so the two calls must stay in step.
        getContext().unregisterReceiver(mReciver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (TextUtils.isEmpty(TCUserMgr.getInstance().getUserToken())) {
                TCUserMgr.getInstance().autoLogin(null);
            }

            MLVBLiveRoom.sharedInstance(context).setListener(new IMLVBLiveRoomListener() {
                @Override
                public void onError(int errCode, String errInfo, Bundle extraInfo) {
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
                public void onAudienceEnter(AudienceInfo audienceInfo) {

                }

                @Override
                public void onAudienceExit(AudienceInfo audienceInfo) {

                }

                @Override
                public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

                }

                @Override
                public void onKickoutJoinAnchor() {

                }

                @Override
                public void onRequestRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onQuitRoomPK(AnchorInfo anchorInfo) {

                }

                @Override
                public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {

                }

                @Override
                public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment resumes, after a 500 ms delay; this loads the first
        // page, because onCreateView requests nothing.
        smartRefreshLayout.autoRefresh(500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Password prompt for a locked live room. It keeps the tapped entry's arguments so that, once
     * the server accepts the password, it can pass them unchanged to onclickItemPwd, which opens
     * the room whose id is liveId.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private EditText et_pwd;
        private Button bt_pwd_true;
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private int num;
        private String shopId;
        public InputPassWordDialog(Context context, String item, String item1, String playUrl, int num, String isShexiang,
                                   String shopId) {
            // groupId holds the item argument, which onclickItemPwd requires to be non-empty
            // before it searches.
            super(context, R.style.ShareDialog);
            this.groupId = item;
            this.liveId = item1;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            // The views exist only after setContentView, so the lookups and listeners follow it.
            iniview();
            iniData();
        }
        private void iniview(){
            bt_pwd_false = (Button)findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button)findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }
        private void iniData(){

        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty field stops here with a prompt, and no request is sent.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())){
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    SPStaticUtils.getString("sp_userId");
                    // Sends the stored token as a header together with the live id and the trimmed
                    // password; a reply with code 1 means the password was accepted.
                    OkHttpUtils.post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network errors are only logged, and the dialog stays open
                                    // for another try.
                                    Log.d("pwd=========",String.valueOf(e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========",response+liveId);
                                    BaseModel bean0= new Gson().fromJson(response,BaseModel.class);
                                    // A null parse result leaves the dialog open without any
                                    // message.
                                    if (bean0!=null){
                                        if (bean0.getCode() == 1) {
                                            dismiss();
                                            // Dismisses first, then reuses the fragment's callback
                                            // with the arguments given at construction.
                                            tCvideoInterface.onclickItemPwd(groupId,liveId,playUrl,num,isShexiang,shopId);
                                        }else {
                                            ToastUtils.showShort(bean0.getMsg());
                                        }
                                    }

                                }
                            });

                    break;
            }
        }
    }
    /**
     * Handles the changefocus broadcast: a change_focus of "1" marks the author as not followed
     * ("0") and any other value marks them followed ("1"). Each entry in tcvideoList whose userId
     * equals authorId is updated, then the adapter is redrawn; broadcasts without change_focus are
     * ignored.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            if(intent.getStringExtra("change_focus")!=null){
                String tag="1";
                Log.e("mReciver","change_focus1");
                String authorId=intent.getStringExtra("authorId");
                if (intent.getStringExtra("change_focus").equals("1"))
                    tag="0";
                else
                    tag="1";
                for(int i=0;i<tcvideoList.size();i++){
                    if(authorId.equals(tcvideoList.get(i).userId)){
                        tcvideoList.get(i).isFollow=tag;
                        Log.e("changFoucsStatus",i+"--"+authorId+"--focus"+intent.getStringExtra("change_focus"));
                    }
                }
                if (tcVideoListRecAdapter != null)
                    tcVideoListRecAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Listens only for the changefocus action; the live-status broadcasts sent from getList use a
     * different action and are not received here.
     */
    private void initReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.changefocus");
        getContext().registerReceiver(mReciver, filter);
    }


    private static class ListTabItem {
        public int type;
        public TextView textView;
        public ImageView imageView;

        public ListTabItem(int type, TextView tv, ImageView iv, View.OnClickListener listener) {
            this.type = type;
            textView = tv;
            imageView = iv;
            textView.setOnClickListener(listener);
        }
    }

}
