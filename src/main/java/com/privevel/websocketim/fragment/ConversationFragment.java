/*
 * Shows the user's conversation list and keeps it current over a websocket. Creation binds the
 * views and adapter using the sender id and signature from the arguments. Each resume gets a
 * socket, subscribes to its events, connects and sends a get_contact request once the connection
 * opens, after first showing any list cached in shared preferences. Incoming messages are matched
 * by substring: a successful band reply, or a chatsend message while isAppLive is set, triggers a
 * fresh get_contact, and a get_contact reply replaces the list. An Open event starts a heartbeat
 * thread, which loops until onDestroy clears isConnected and closes the socket.
 */
package com.privevel.websocketim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.socketlib.model.ChatDataModel;
import com.privevel.socketlib.model.LoginDataModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.activity.ChatActivity;
import com.privevel.websocketim.adapter.ConversationAdapter;
import com.privevel.websocketim.base.BaseFragment;
import com.privevel.websocketim.base.BaseRecyclerAdapter;
import com.privevel.websocketim.bean.ConversationBean;
import com.privevel.websocketim.bean.ConversationItemBean;
import com.privevel.websocketim.util.NotificationHelper;
import com.privevel.websocketim.util.SharedPreferenceUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {

    RelativeLayout rlTitle;
    RecyclerView chatListRv;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView imgBack;
    private RxWebsocket mWebSocket;
    private String fromUid;
    private ConversationAdapter mAdapter;
    /**
     * Holds the rows in the same order as the adapter; item clicks index into it by adapter
     * position, so the two must be filled together.
     */
    private List<ConversationItemBean> listBeanMsg = new ArrayList<>();
    /**
     * Set on each Open event and cleared in onDestroy; the heartbeat thread loops while it is
     * true.
     */
    private boolean isConnected;
    private Disposable mEventsDisposable;
    private Thread heartThread;
    private String userSig;
    /**
     * Static, so one value set through setData applies to every instance; it decides whether a
     * chatsend message refreshes the list or shows a notification.
     */
    private static boolean isAppLive;
    private View mBaseView;

    public static void setData(boolean data) {
        isAppLive = data;
    }

    /**
     * Packs the sender id and signature into the arguments, which initData reads back under the
     * same keys.
     */
    public static ConversationFragment newInstance(String fromUserId, String userSig) {
        Bundle result = new Bundle();
        result.putString("fromUid", fromUserId);
        result.putString("userSig", userSig);
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(result);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.activity_chat_list, container, false);
        initView();
        initData();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initSocket();
    }

    private void initView() {
        rlTitle = (RelativeLayout) mBaseView.findViewById(R.id.rl_title);
        chatListRv = (RecyclerView) mBaseView.findViewById(R.id.chat_list_rv);
        swipeRefreshLayout = (SwipeRefreshLayout) mBaseView.findViewById(R.id.swipe_refresh_layout);
        imgBack = (ImageView) mBaseView.findViewById(R.id.img_back);
    }

    private void initData() {
        // Pull-to-refresh is switched off, so the list changes only through socket messages and
        // the cache.
        swipeRefreshLayout.setEnabled(false);
        fromUid = getArguments().getString("fromUid");
        userSig = getArguments().getString("userSig");
        // The signature is kept in shared preferences under "userSig" and is also passed to each
        // chat screen opened from the list.
        SharedPreferenceUtil.saveString(getActivity(), "userSig", userSig);
        mAdapter = new ConversationAdapter(getActivity());
        chatListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatListRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("fromUserId", fromUid);
                ConversationItemBean meg = listBeanMsg.get(position);
                intent.putExtra("toUserId", meg.getUid());
                intent.putExtra("toUserName", meg.getName());
                intent.putExtra("toUserAvatar", meg.getAvatar());
                intent.putExtra("userSig", userSig);
                startActivity(intent);
            }

        });
    }

    /**
     * 发送断开聊天命令
     */
    private void disconnect() {
        if (mWebSocket != null) {
            // Code 1000 is the WebSocket normal-closure status; a failure to close is only logged.
            mWebSocket.disconnect(1000, "Disconnect")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                    }, e -> logError(e));
        }
    }

    //socket
    private void initSocket() {
        // Runs on every resume, so each resume gets a socket, replaces the event subscription and
        // starts another connect.
        mWebSocket = new ChatApplication().getSocket();
        //socket 信息回调
        chatEvents();
        //连接
        mWebSocket.connect()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open -> loginChat(), e -> logError(e));

        // Shows the last get_contact reply saved by setListData so the list has rows before the
        // server answers; setListData ignores it when the adapter already has rows.
        String listStr = SharedPreferenceUtil.getString("list");
        log("====" + listStr);
        if (!TextUtils.isEmpty(listStr))
            setListData(listStr);
    }

    private void loginChat() {
        // Sends the same get_contact request for fromUid as getListData, once the connection
        // reports open.
        if (mWebSocket != null) {
            //发送登录命令
            mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(message -> {
                    }, e -> logError(e));
        }
    }

    /**
     * 发送心跳
     */
    private void sendHeart() {
        // Loops every 10 seconds until isConnected becomes false in onDestroy; each Open event
        // replaces the previous such thread.
        if (heartThread != null)
            heartThread.interrupt();
        // Interrupting the previous thread makes its sleep throw InterruptedException, which ends
        // that loop, so an older heartbeat stops when a new Open event starts another.
        heartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isConnected) {
                        // Waits ten seconds before each round, so the first heartbeat goes out ten
                        // seconds after the Open event.
                        Thread.sleep(10000);
                        if (mWebSocket != null) {
                            // Subscribing makes the connect call take effect.
                            mWebSocket.connect()
                                    .subscribe(open -> {
                                    }, e -> logError(e));
                            log("===heart");
                            mWebSocket.send("heart")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(message -> {
                                    }, e -> logError(e));
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt from the next sendHeart call ends up here and ends this thread.
                    e.printStackTrace();
                }
            }

            // heartbeat send errors are ignored
            private void logError(Throwable e) {
            }
        });
        heartThread.start();
    }

    /***
     * socket 信息回调
     *
     * 1.Open 连接成功 "CONNECTED"
     *
     * 2.Closed 断开连接 "DISCONNECTED"
     *
     * 3.Message 消息回调
     */
    private void chatEvents() {
        // Disposing the previous subscription leaves a single event handler, even though this runs
        // on every resume.
        if (mEventsDisposable != null)
            mEventsDisposable.dispose();
        // Events are handled on the main thread, so the adapter and list can be changed directly
        // inside doOnNext.
        mEventsDisposable = mWebSocket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(event -> {
                    if (event instanceof RxWebsocket.Open) {
                        log("CONNECTED");
                        isConnected = true;
                        sendHeart();
                    } else if (event instanceof RxWebsocket.Closed) {
                        log("DISCONNECTED");
                    } else if (event instanceof RxWebsocket.QueuedMessage) {
                        log("[MESSAGE QUEUED]:" + ((RxWebsocket.QueuedMessage) event).message().toString());
                    } else if (event instanceof RxWebsocket.Message) {
                        String data = ((RxWebsocket.Message) event).data();

                        // The checks below are independent substring tests, so a message
                        // containing several keywords runs every matching branch; a message with
                        // "band" is parsed as ChatDataModel for isLoginChatRoom.
                        if (data.contains("band"))
                            isLoginChatRoom(new Gson().fromJson(data, ChatDataModel.class));
                        if (data.contains("chatsend")) {
                            log(data);
                            // When isAppLive is true the list is requested again and redrawn from
                            // the resulting get_contact reply; otherwise the raw message text goes
                            // into a notification.
                            if (isAppLive)
                                getListData();
                            else
                                NotificationHelper.show(getActivity(), data);
                        }

                        if (data.contains("get_contact")) {
                            // Emptying both the list and the adapter makes setListData's
                            // empty-adapter check pass, so the server reply replaces whatever was
                            // shown, including rows from the cache.
                            listBeanMsg = new ArrayList<>();
                            mAdapter.clear();
                            setListData(data);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), e -> logError(e));
    }

    private void setListData(String data) {
        log("===" + data);
        // The raw JSON is cached under "list" before parsing; initSocket reads it back on later
        // resumes.
        SharedPreferenceUtil.saveString(getContext(), "list", data);
        ConversationBean convBean = new Gson().fromJson(data, ConversationBean.class);

        // Rows are added only into an empty adapter; a call while rows are shown still updates the
        // cache but leaves the display unchanged.
        if (mAdapter.getCount() == 0) {
            for (ConversationItemBean model : convBean.getMsg()) {
                // Entries whose msg_type is null or empty are skipped, so they reach neither the
                // adapter nor the click list.
                if (!TextUtils.isEmpty(model.getMsg_type()))
                    listBeanMsg.add(model);
            }
            mAdapter.addAll(listBeanMsg);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否加入聊天室
     */
    private void isLoginChatRoom(ChatDataModel loginDataModel) {
        // Only type "band" is handled: status 0 logs the failure message, status 1 requests the
        // contact list, and any other status or type is ignored.
        switch (loginDataModel.getType()) {
            case "band":
                switch (loginDataModel.getStatus()) {
                    case 0:
                        log("登录聊天室失败" + loginDataModel.getMsg());
                        break;
                    case 1:
                        log("登录聊天室成功");
                        getListData();
                        break;
                }
                break;
        }
    }

    private void getListData() {
        // Uses mWebSocket without a null check, so it relies on initSocket having run first.
        mWebSocket.send(new LoginDataModel("get_contact", fromUid))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                }, e -> logError(e));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("=========disconnect");
        // Clearing isConnected before closing lets the heartbeat thread leave its loop after its
        // current sleep instead of connecting again.
        isConnected = false;
        disconnect();
    }
}
