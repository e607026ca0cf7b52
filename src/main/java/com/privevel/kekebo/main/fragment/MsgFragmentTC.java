package com.privevel.kekebo.main.fragment;

import android.annotation.SuppressLint;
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

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.main.NoticeListActivity;
import com.privevel.kekebo.main.model.UnreadMsgModel;
import com.privevel.kekebo.tim.uikit.TUIKit;
import com.privevel.kekebo.tim.uikit.base.IUIKitCallBack;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.tim.uikit.modules.conversation.ConversationLayout;
import com.privevel.kekebo.tim.uikit.modules.conversation.ConversationListLayout;
import com.privevel.kekebo.tim.uikit.modules.conversation.base.ConversationInfo;
import com.privevel.kekebo.trtccalling.model.TRTCCalling;
import com.privevel.kekebo.trtccalling.model.impl.TRTCCallingImpl;
import com.privevel.socketlib.model.LoginDataModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.activity.UserInfo;
import com.privevel.websocketim.adapter.ConversationListAdapterNew;
import com.privevel.websocketim.bean.ConversationBean;
import com.privevel.websocketim.bean.ConversationItemBean;
import com.privevel.websocketim.bean.UnreadMsg;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.privevel.websocketim.signature.GenerateTestUserSig;
import com.privevel.websocketim.widget.UnreadCountTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import extension.CoreKtxKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgFragmentTC extends Fragment {
    private static final String BROADCAST_ACTION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    private static final String BROADCAST_PERMISSION_DISC = "com.kekebo.websocketim.MY_BROADCAST";
    private View mView;

    private SmartRefreshLayout smartRefreshLayout;
    ListView chatListRv;
    RelativeLayout rlTitle;
    private List<ConversationItemBean> listBeanMsg;
    private ConversationListAdapterNew mAdapter;
    private RxWebsocket mWebSocket;
    //当前登陆用户
    private String fromUid;
    private boolean isConnected;
    private TextView msgHeaderContent;
    private UnreadCountTextView countTextView;
    private long nextSeq = 0;
    private View inflateView;
    private ReceiveBroadCast receiveBroadCast;

    List<V2TIMConversation> uiConvList = new ArrayList<V2TIMConversation>();
    private String TAG = "MsgFragment";

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("msgnum", 0) > 0) {
                countTextView.setText("" + intent.getIntExtra("msgnum", 0));
                countTextView.setVisibility(View.VISIBLE);
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    };

    public static MsgFragmentTC newInstance(String uid, String token) {
        MsgFragmentTC fragment = new MsgFragmentTC();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume3","onResume");
    }

    @Override
    public void onDestroyView() {
        if (receiveBroadCast != null) {
            getContext().unregisterReceiver(receiveBroadCast);
            receiveBroadCast = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(view);

        mView = view;

        initTcData(mView);
    }

    private void initTcData(View view) {
        ConversationLayout conversationLayout = view.findViewById(R.id.conversation_layout);
        conversationLayout.initDefault();
        conversationLayout.mTitleBarLayout.setVisibility(View.GONE);
        ConversationListLayout conversationList = conversationLayout.getConversationList();
        conversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);


            }
        });
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());

        Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
        chatIntent.putExtra("chatInfo", chatInfo);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatIntent);
        addFriend(conversationInfo.getId());

    }
    public void addFriend(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(userId);
        application.setAddWording("");
        application.setAddSource("android");
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }


    public void getToken(String checkUserId) {
        checkUserId="user"+checkUserId;
        // SDKAppID of the Tencent IM application (placeholder)
        int SDKAPPID = 0;
        TRTCCallingImpl.sharedInstance(getActivity()).login(SDKAPPID, checkUserId,
                GenerateTestUserSig.genTestUserSig(checkUserId), new TRTCCalling.ActionCallBack() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });

    }

    private void initView(View v) {
        rlTitle = v.findViewById(R.id.rl_title);
        chatListRv = v.findViewById(R.id.chat_list_rv);

    }

    private void initData(View v) {
        listBeanMsg = new ArrayList<>();
        String msgTitle = ((NewMainActivity) getActivity()).msgHeader;
        msgHeaderContent = v.findViewById(R.id.msg_content);
        msgHeaderContent.setText(msgTitle);
        countTextView = v.findViewById(R.id.msg_unread);
        int unRead = ((NewMainActivity) getActivity()).unSystemReadCount;
        if (((NewMainActivity) getActivity()).unSystemReadCount > 0) {
            countTextView.setText(unRead + "");
            countTextView.setVisibility(View.VISIBLE);
        } else {
            countTextView.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = v.findViewById(R.id.ll_notice);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                getActivity().startActivity(intent);
            }
        });
        receiveBroadCast = new MsgFragmentTC.ReceiveBroadCast();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.kekebo.websocketim.MY_BROADCAST");
        getContext().registerReceiver(receiveBroadCast, intentFilter1, BROADCAST_PERMISSION_DISC, null);



    }

    private void updateConversation(List<V2TIMConversation> v2TIMConversationList, boolean isClearCache) {
        //根据会话列表刷新到当前界面中
        for (int i = 0; i < v2TIMConversationList.size(); i++) {
            V2TIMConversation v2TIMConversation = v2TIMConversationList.get(i);
            boolean result = false;
            for (int j = 0; j < uiConvList.size(); ++j) {
                if (uiConvList.get(j).getConversationID().equals(v2TIMConversation.getConversationID())) {
                    uiConvList.set(j, v2TIMConversation);
                    result = true;
                    break;
                }
            }
            if (!result) {
                uiConvList.add(v2TIMConversation);
            }
        }

        if (isClearCache) {
            Collections.sort(uiConvList, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                    return o1.getLastMessage().getTimestamp() > o2.getLastMessage().getTimestamp() ? -1 : 1;
                }
            });
        }

        if (nextSeq == 0) {
            mAdapter = new ConversationListAdapterNew(getActivity(), uiConvList);
            chatListRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        //ソケット版Bチャット画面へジャンプ
        mAdapter.setOnItemClickListener(new ConversationListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Intent intentChat = new Intent(getActivity(), com.privevel.websocketim.activity.ChatActivity.class);
                    intentChat.putExtra("fromUserId", fromUid);
                    intentChat.putExtra("fromUserAvater", HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));

                    V2TIMConversation v2TIMConversation = uiConvList.get(position);
                    intentChat.putExtra("toUserId", v2TIMConversation.getUserID());
                    intentChat.putExtra("toUserName", v2TIMConversation.getShowName());
                    intentChat.putExtra("toUserAvatar", v2TIMConversation.getFaceUrl());
                    intentChat.putExtra("lastmsg", v2TIMConversation.getFaceUrl());
                    startActivity(intentChat);

                } catch (Exception e) {
                }
            }
        });
    }

    private void loginIm(String fromUid) {
        UserInfo.getInstance().setUserId("user" + fromUid);
        String sig = GenerateTestUserSig.genTestUserSig("user" + fromUid);
        UserInfo.getInstance().setUserSig(sig);
        TUIKit.login("user" + fromUid, sig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    public void changeMsgTitle(String titile) {
        if (msgHeaderContent != null) {
            msgHeaderContent.setText(titile);
        }
    }

    public void changeNoticMsgNoReadNum(int unReadNum) {
        if (countTextView != null) {
            if (unReadNum > 0) {
                countTextView.setVisibility(View.VISIBLE);
                countTextView.setText(unReadNum + "");
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate","is");
        fromUid = SPStaticUtils.getString("sp_userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_msgtc, container, false);
        return root;
    }

    /**
     * websocketonline接続情報
     */
    private void initSocket() {
        //リンクwebsocket情報
        mWebSocket = new ChatApplication().getSocket();
        chatEvents();
        mWebSocket.connect().observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> loginChat(), this::logError);
    }

    private void loginChat() {
        if (mWebSocket != null) {
            mWebSocket.send(new LoginDataModel("get_contact", fromUid)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataBean -> {

                    }, this::logError);
        }

    }

    protected void logError(Throwable e) {
        final String content = e.getMessage();
        if (!TextUtils.isEmpty(content)) {
            Log.e(TAG, content);
        }
    }

    /**
     * 心跳スレッド
     */
    private void sendHeart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isConnected) {
                        Thread.sleep(10000);
                        if (mWebSocket != null) {
                            CoreKtxKt.log("===heart");
                            mWebSocket.send("heart").observeOn(AndroidSchedulers.mainThread()).subscribe(dataBean -> {
                            }, throwable -> logError(throwable));
                            mWebSocket.send(new UnreadMsg("unpush", fromUid)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(dataBean -> {
                                            }
                                            , throwable -> logError(throwable));
                            mWebSocket.send(new UnreadMsg("get_contact", fromUid)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(dataBean -> {
                                    }, throwable -> logError(throwable));
                        }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            private void logError(Throwable e) {
            }
        }).start();
    }

    /**
     * socketリンク情報受信
     */
    @SuppressLint("CheckResult")
    private void chatEvents() {
        mWebSocket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event instanceof RxWebsocket.Open) {
                        CoreKtxKt.log("CONNECTED");
                        isConnected = true;
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) {
                        CoreKtxKt.log("DISCONNECTED");
                    } else if (event instanceof RxWebsocket.QueuedMessage) {
                        CoreKtxKt.log("[MESSAGE QUEUED]:" + ((RxWebsocket.QueuedMessage) event).message().toString());
                    } else if (event instanceof RxWebsocket.Message) {
                        String msgData = ((RxWebsocket.Message) event).data();
                        if (msgData.contains("chatsend")) {
                            CoreKtxKt.log(msgData);
                            getListData();
                            sendToChatActivity(msgData);
                        }
                        if (msgData.contains("get_contact")) {
                            setListData(msgData);
                            Log.e("getcontactlist","get_contact_cov"+msgData);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), this::logError);
    }

    /**
     * broadcast->リアルタイム通信
     * @param msgData
     */
    private void sendToChatActivity(String msgData) {
        Intent intent = new Intent();
        intent.putExtra("type", 9);
        intent.putExtra("json", msgData);
        intent.setAction("com.kekebo.websocketim.MY_BROADCAST");
        getActivity().sendBroadcast(intent,BROADCAST_PERMISSION_DISC);
    }

    /**
     * get_contactで取得したデータ
     */
    public void getListData() {
        mWebSocket.send(new LoginDataModel("get_contact", fromUid)).observeOn(AndroidSchedulers.mainThread()).
                subscribe(dataBean -> {
                }, this::logError);
    }

    /**
     * 当ページ以外に未読メッセージを処理する
     */
    private void updateUnreadTip(String mmsgData) {
        try {
            Gson gson = new Gson();
            UnreadMsgModel bean = gson.fromJson(mmsgData, UnreadMsgModel.class);
            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("com.privevel.jiankangpinpin.xiaozhibo.msg");
            broadCastIntent.putExtra("msg",bean.getMsg());
            getActivity().sendBroadcast(broadCastIntent);
        } catch (Exception e) {
        }
    }

    public void setListData(String msgData){
        listBeanMsg.clear();
        Log.e("setListData",listBeanMsg.size()+"----");
        Gson gson = new Gson();
        ConversationBean list = gson.fromJson(msgData, ConversationBean.class);
        int adapterCount = mAdapter.getCount();
        if(adapterCount==0){
            for (ConversationItemBean listBean : list.getMsg()) {
                if(listBean.getName()!=null&&listBean.getMsg()!=null){
                    listBeanMsg.add(listBean);
                }
                if(listBean.getOnline()==null){
                    listBean.setOnline("0");
                }
            }
            if(Build.VERSION.SDK_INT>24){
                Collections.sort(listBeanMsg, new Comparator<ConversationItemBean>() {
                    @Override
                    public int compare(ConversationItemBean o1, ConversationItemBean o2) {
                        // オンラインステータスを取得し、降順に並べ替える
                        int onlineStatus1 = Integer.parseInt(o1.getOnline());
                        int onlineStatus2 = Integer.parseInt(o2.getOnline());

                        return onlineStatus2 - onlineStatus1;
                    }
                });
            }
            mAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chatListRv.setSelection(0);//listviewスクロールバーの位置を確定する
                    chatListRv.invalidate();
                }
            });
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("type", 0);
        }
    }
}
