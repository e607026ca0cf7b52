package com.privevel.kekebo.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.NoticeListActivity;
import com.privevel.kekebo.main.model.SystemNoticeModel;
import com.privevel.kekebo.main.model.UnreadMsgModel;
import com.privevel.kekebo.main.otherfragment.SignNoticeActivity;
import com.privevel.kekebo.tim.uikit.TUIKit;
import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.privevel.kekebo.trtccalling.CallService;
import com.privevel.kekebo.trtccalling.model.TRTCCalling;
import com.privevel.kekebo.trtccalling.model.impl.TRTCCallingImpl;
import com.privevel.socketlib.model.LoginDataModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.adapter.ConversationListAdapter;
import com.privevel.websocketim.bean.ConversationBean;
import com.privevel.websocketim.bean.ConversationItemBean;
import com.privevel.websocketim.bean.UnreadMsg;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.privevel.websocketim.widget.UnreadCountTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import extension.CoreKtxKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

public class MsgFragment extends Fragment {
    private String TAG = "MsgFragment";
    RelativeLayout rlTitle;
    ListView chatListRv;
    SwipeRefreshLayout swipeRefreshLayout;
    private RxWebsocket mWebSocket;
    private String fromUid;
    private boolean isConnected;
    private static final String BROADCAST_ACTION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    private static final String BROADCAST_PERMISSION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    private ConversationListAdapter mAdapter;
    private UnreadCountTextView countTextView;

    private List<ConversationItemBean> listBeanMsg;
    private View inflateView;
    private TextView msgHeaderContent;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume3", "onResume");
    }

    public static MsgFragment newInstance(String userId, String userName) {
        MsgFragment msgFragment = new MsgFragment();
        return msgFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo.msg");
        getActivity().registerReceiver(mReceiver, filter);
    }

    //获取签名
    public void getToken(String userid) {
        CallService.start(getActivity());
        String userId = "user" + userid;
        //TRTCCalling 登录
        TRTCCallingImpl.sharedInstance(getActivity()).login(1400564178, userId, GenerateTestUserSig.genTestUserSig(userId), new TRTCCalling.ActionCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void initNotice() {
        OkHttpUtils.post().url(HttpUtils.SYSTEM_NOTICE_LIST)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("pageNum", "1")
                .addParams("pageSize", "10")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    SystemNoticeModel model = new Gson().fromJson(response, SystemNoticeModel.class);
                    if (model.getCode() == 1) {
                        Log.e("initNotice", response);
                        model.getData().getNoReadCount();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 广播接收
     */

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int msgnum = intent.getIntExtra("msgnum", 0);
            if (msgnum > 0) {
                countTextView.setText(msgnum + "");
                countTextView.setVisibility(View.VISIBLE);
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    };

    private void initView(View view) {
        rlTitle = view.findViewById(R.id.rl_title);
        chatListRv = view.findViewById(R.id.chat_list_rv);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    }

    private void initData() {
        swipeRefreshLayout.setEnabled(false);
        listBeanMsg = new ArrayList<>();
        String title = ((NewMainActivity) getActivity()).msgHeader;
        inflateView = LayoutInflater.from(getContext()).inflate(R.layout.conversation_header, null, false);
        msgHeaderContent = inflateView.findViewById(R.id.msg_content);
        msgHeaderContent.setText(title);
        countTextView = inflateView.findViewById(R.id.msg_unread);
        LinearLayout ll_notice = inflateView.findViewById(R.id.ll_notice);
        ll_notice.setVisibility(View.VISIBLE);
        LinearLayout ll_notice_sign = inflateView.findViewById(R.id.ll_notice_sign);
        LinearLayout ll_notice_coomperate = inflateView.findViewById(R.id.ll_notice_coomperate);
        //权限控制：按组别显示通知入口
        String groupId = SPStaticUtils.getString("sp_groupId");
        if (StringUtils.equals("3", groupId)) {
            ll_notice_sign.setVisibility(View.VISIBLE);
            ll_notice_coomperate.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals("1", groupId)) {
            ll_notice_sign.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals("4", groupId)) {
            ll_notice_coomperate.setVisibility(View.VISIBLE);
        }

        //通知点击
        ll_notice.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            }
        });

        ll_notice_sign.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                Intent intent = new Intent(getActivity(), SignNoticeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getActivity().startActivity(intent);
            }
        });

        chatListRv.addHeaderView(inflateView);
        mAdapter = new ConversationListAdapter(getActivity(), listBeanMsg);
        chatListRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ConversationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("fromUserId", fromUid);
                    intent.putExtra("fromUserAvater", HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
                    ConversationItemBean bean = listBeanMsg.get(position);
                    intent.putExtra("toUserId", bean.getUid());
                    intent.putExtra("toUserName", bean.getName());
                    intent.putExtra("toUserAvatar", bean.getAvatar());
                    startActivity(intent);
                    Log.e("initNotice", "22222--" + fromUid + "---" + bean.getUid());
                } catch (Exception e) {

                }
            }
        });
    }


    //登录TUIKit
    private void loginIm(String userid) {
        //登录前请将 UserInfo 的单例对象写入您的用户 ID 和用户签名
        String userId = "user" + userid;
        UserInfo.getInstance().setUserId(userId);
        String userSig = GenerateTestUserSig.genTestUserSig(userId);
        UserInfo.getInstance().setUserSig(userSig);


        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }


    public void changeMsgTitle(String title) {
        msgHeaderContent.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e("onCreate", "is");
        fromUid = SPStaticUtils.getString("sp_userId");
        initSocket();
    }

    private void initSocket() {
        mWebSocket = new ChatApplication().getSocket();

        // Register all events including 'open', 'closed' and exception/error.
        chatEvents();

        mWebSocket.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> {
                    loginChat();
                }, this::logError);
    }

    private void loginChat() {
        if (mWebSocket != null) {
            mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> {
                        // ignored

                    }, this::logError);
        }
    }

    // Log the error message if there is one.
    protected void logError(Throwable e) {
        String errorMessage = e.getMessage();
        if (!TextUtils.isEmpty(errorMessage)) {
            Log.e(TAG, errorMessage);
        }
    }


    // Send heart beat to keep alive
    private void sendHeart() {
        //心跳包
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isConnected) {
                        Thread.sleep(10000);
                        if (mWebSocket != null) {
                            CoreKtxKt.log("===heart");
                            mWebSocket.send("heart")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                        // ignored

                                    }, this::logError);

                            mWebSocket.send(new UnreadMsg("unpush", fromUid))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                        // ignored

                                    }, this::logError);


                            mWebSocket.send(new UnreadMsg("get_contact", fromUid))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                        // ignored

                                    }, this::logError);

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Heartbeat send errors are ignored.
            private void logError(Throwable e) {
            }

        }).start();
    }

    private void chatEvents() {
        mWebSocket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    // 连接成功
                    if (event instanceof RxWebsocket.Open) {
                        CoreKtxKt.log("CONNECTED");
                        isConnected = true;
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) { // 关闭
                        CoreKtxKt.log("DISCONNECTED");
                    } else if (event instanceof RxWebsocket.QueuedMessage) { // Queued message, when it connected that auto send to server

                        CoreKtxKt.log("[MESSAGE QUEUED]:" +
                                ((RxWebsocket.QueuedMessage) event).message().toString());
                    } else if (event instanceof RxWebsocket.Message) {
                        String message = ((RxWebsocket.Message) event).data();
                        if (message.contains("chatsend")) {

                            CoreKtxKt.log(message);

                            getListData();
                            sendToChatActivity(message);

                        }
                        //获取聊天列表数据，发送给列表页  get_contact
                        if (message.contains("get_contact")) {
                            setListData(message);
                            Log.e("getcontactlist", "get_contact_cov" + message);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), this::logError);
    }

    //发送消息
    private void sendToChatActivity(String message) {
        Intent intent = new Intent();
        intent.putExtra("type", 9);
        intent.putExtra("json", message);
        intent.setAction(BROADCAST_ACTION_DISC);
        getActivity().sendBroadcast(intent, BROADCAST_PERMISSION_DISC);
    }


    public void getListData() {
        mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(message -> {
                    // ignored

                }, this::logError);
    }

    //未读数目更新  只改变未读数目，不改变列表
    private void updateUnreadTip(String message) {
        try {
            UnreadMsgModel model = new Gson().fromJson(message, UnreadMsgModel.class);
            Intent intent = new Intent();
            intent.setAction("com.privevel.jiankangpinpin.xiaozhibo.msg");
            intent.putExtra("msg", model.getMsg());
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    //数据在adapter绑定
    public void setListData(String message) {
        listBeanMsg.clear();
        Log.e("setListData", listBeanMsg.size() + "----");
        ConversationBean conversationBean = new Gson().fromJson(message, ConversationBean.class);
        if (mAdapter.getCount() == 0) {
            for (ConversationItemBean bean : conversationBean.getMsg()) {
                if (bean.getName() != null && bean.getMsg() != null) {
                    listBeanMsg.add(bean);
                }
                if (bean.getOnline() == null) {
                    bean.setOnline("0");
                }
            }

            //在线的排在前面
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                Collections.sort(listBeanMsg, new Comparator<ConversationItemBean>() {
                    @Override
                    public int compare(ConversationItemBean o1, ConversationItemBean o2) {
                        int n = Integer.parseInt(o2.getOnline()) - Integer.parseInt(o1.getOnline());
                        if (n > 0) {
                            return 1;
                        } else if (n < 0) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            mAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatListRv.setSelection(0);
                    chatListRv.invalidate();
                }
            });
        }
    }
}
