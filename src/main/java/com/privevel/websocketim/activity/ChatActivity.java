/*
 * Runs a one-to-one chat over a websocket. onCreate registers the broadcast receiver, then opens a
 * screen-owned socket: it subscribes to events before it connects. send() writes to the socket and
 * shows the message locally at once. Frames on the socket only report failed sends. Messages from
 * the other user come in through the broadcast path, received(). onDestroy undoes the setup in
 * reverse: receiver, subscriptions, socket.
 */
package com.privevel.websocketim.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.component.AudioPlayer;
import com.privevel.socketlib.model.MessageDataModel;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.ChatApplication;
import com.privevel.websocketim.adapter.MessageIMAdapter;
import com.privevel.websocketim.bean.MessageBean;
import com.privevel.websocketim.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One-to-one chat over the websocket. Extras: fromUserId, fromUserAvater (own id and avatar), toUserId, toUserName,
 * toUserAvatar. Texts go out on this screen's socket ("chatsend" replies with status 0 report a failed send); messages of the
 * other user arrive as the "chatsend" frames MsgFragment passes on by broadcast (type 9, json).
 */
public class ChatActivity extends AppCompatActivity {
    private static final String TAG = "ChatActivity";
    /** Action and permission of the broadcast sent by MsgFragment and MsgFragmentTC. */
    private static final String BROADCAST_ACTION = "com.kekebo.websocketim.MY_BROADCAST";
    /**
     * Used both as the msgType sent to the server and as the "type" of the locally shown copy, so
     * both agree.
     */
    private static final String TEXT_TYPE = "1";

    private final Gson gson = new Gson();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String fromUserId;
    private String fromUserAvatar;
    private String toUserId;
    private RecyclerView messageList;
    private MessageIMAdapter adapter;
    private EditText input;
    private RxWebsocket socket;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only type 9 broadcasts, the pushed "chatsend" frames, are handled; any other type,
            // or a missing one read as 0, is ignored.
            if (intent.getIntExtra("type", 0) == 9) received(intent.getStringExtra("json"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity);
        Intent intent = getIntent();
        fromUserId = intent.getStringExtra("fromUserId");
        fromUserAvatar = intent.getStringExtra("fromUserAvater");
        toUserId = intent.getStringExtra("toUserId");
        ((TextView) findViewById(R.id.im_chat_title)).setText(intent.getStringExtra("toUserName"));
        findViewById(R.id.im_chat_back).setOnClickListener(v -> finish());
        messageList = findViewById(R.id.im_chat_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageIMAdapter(this, fromUserId);
        messageList.setAdapter(adapter);
        input = findViewById(R.id.im_chat_input);
        findViewById(R.id.im_chat_send).setOnClickListener(v -> send());

        // Passing the action as the broadcast permission means only senders holding that
        // permission reach this receiver.
        registerReceiver(receiver, new IntentFilter(BROADCAST_ACTION), BROADCAST_ACTION, null);
        // A new ChatApplication gives this screen its own RxWebsocket, so closing it in onDestroy
        // does not affect other screens.
        socket = new ChatApplication().getSocket();
        // The event stream is a PublishSubject, so it is subscribed before connect() to avoid
        // missing early events; observeOn moves handling to the main thread because onSocketEvent
        // shows a toast.
        disposables.add(socket.eventStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSocketEvent, this::logError));
        // If the socket closes before opening, connect() fails with an IOException, which is only
        // logged.
        disposables.add(socket.connect().subscribe(open -> Log.d(TAG, "connected"), this::logError));
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        MessageDataModel model = new MessageDataModel();
        model.setFromUid(fromUserId);
        model.setToUid(toUserId);
        model.setMessage(text);
        model.setMsgType(TEXT_TYPE);
        // send() is cold and runs only when subscribed: true means handed to the open socket,
        // false means queued until it opens.
        disposables.add(socket.send(model).subscribe(sent -> Log.d(TAG, sent ? "sent" : "queued"), this::logError));
        JsonObject message = new JsonObject();
        message.addProperty("from_uid", fromUserId);
        message.addProperty("from_avatar", fromUserAvatar);
        message.addProperty("msg", text);
        message.addProperty("type", TEXT_TYPE);
        // Seconds, not milliseconds: for example 1700000000123 ms becomes "1700000000".
        message.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        // The local copy is shown whether the text was sent or only queued; a failure shows up
        // later only as the toast in onSocketEvent.
        show(gson.fromJson(message, MessageBean.class));
        input.setText("");
    }

    private void onSocketEvent(RxWebsocket.Event event) {
        if (!(event instanceof RxWebsocket.Message)) return;
        String data = ((RxWebsocket.Message) event).data();
        // A cheap substring check skips parsing frames that cannot be "chatsend" replies.
        if (!data.contains("chatsend")) return;
        try {
            JsonObject reply = JsonParser.parseString(data).getAsJsonObject();
            // Only a status of exactly 0 counts as a failure; a missing status shows nothing, and
            // a non-numeric one throws and is logged below.
            if (reply.has("status") && reply.get("status").getAsInt() == 0) {
                ToastUtil.toastShortMessage(getString(R.string.im_send_failed));
            }
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    /** A pushed "chatsend" frame: its "msg" object is shown when it comes from the user of this chat. */
    private void received(String json) {
        try {
            JsonElement msg = JsonParser.parseString(json).getAsJsonObject().get("msg");
            // Frames whose "msg" is absent or is not an object, for example a plain string, are
            // dropped.
            if (msg == null || !msg.isJsonObject()) return;
            MessageBean bean = gson.fromJson(msg, MessageBean.class);
            // Messages from anyone but this chat's partner are dropped; with no toUserId extra,
            // nothing is shown.
            if (toUserId != null && toUserId.equals(bean.getFrom_uid())) show(bean);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    private void show(MessageBean bean) {
        adapter.add(bean);
        // Notifies and scrolls to the last position, where the new message is shown.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
    }

    private void logError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Disposing first stops socket callbacks from reaching this destroyed activity.
        disposables.dispose();
        // The subscription is what actually performs the close; 1000 is the normal-closure code.
        socket.disconnect(1000, "Disconnect").subscribe(closed -> Log.d(TAG, "disconnected"), this::logError);
        AudioPlayer.getInstance().stopPlay();
    }
}
