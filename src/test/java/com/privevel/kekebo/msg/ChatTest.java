/*
 * Robolectric tests of the app's chat against the test backend. The other party is a bare OkHttp
 * websocket (Phone) that sends chat frames and queues every frame it receives. The app side is
 * driven through the main screen's message tab and the chat screen. Before the app is opened, the
 * tests wait on the phone's queue for the server's acknowledgement, so the conversation list
 * already holds the message when it loads. Each test makes fresh users whose numbers come from a
 * shared counter, so no two users share a login.
 */
package com.privevel.kekebo.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.socketlib.rxwebsocket.RxWebsocket;
import com.privevel.websocketim.activity.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ChatTest extends BackendTestCase {

    /**
     * Appended to a fixed prefix and bumped on each newUser call: 20 gives "13900000020", then
     * "13900000021".
     */
    private static int next = 20;

    /** The other user's phone: a socket of its own on the chat server. */
    static class Phone extends WebSocketListener {
        final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        /**
         * Owned by the phone; tests close it directly to simulate the other user going offline.
         */
        final WebSocket socket;
        final int uid;

        Phone(Backend.User user) {
            uid = user.id;
            // The listener is this object, so incoming frames reach onMessage on OkHttp's reader
            // thread rather than on the test thread.
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(chat.url()).build(), this);
            // OkHttp enqueues frames sent before the socket opens. Tests that need the phone
            // registered first wait for a reply frame containing "get_contact".
            socket.send("{\"type\":\"get_contact\",\"uid\":\"" + uid + "\"}");
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            // The blocking queue hands frames from the reader thread to the test thread, which
            // polls them in await.
            frames.add(text);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            // A sentinel that await("closed") matches once the close handshake completes.
            frames.add("closed");
        }

        void say(Backend.User to, String text) {
            // The text goes into the JSON unescaped, so it must not contain quotes or backslashes.
            // A msgType of "1" is used for every message here.
            socket.send("{\"type\":\"chatsend\",\"fromUid\":\"" + uid + "\",\"toUid\":\"" + to.id + "\",\"message\":\"" + text + "\",\"msgType\":\"1\"}");
        }

        /** The next frame that contains the text. */
        String await(String text) throws InterruptedException {
            // Frames that do not match are consumed and lost to later awaits. The loop fails only
            // after 10 s pass with no frame at all.
            for (String f = frames.poll(10, TimeUnit.SECONDS); f != null; f = frames.poll(10, TimeUnit.SECONDS)) {
                if (f.contains(text)) return f;
            }
            throw new AssertionError("no frame with " + text);
        }
    }

    private static Backend.User newUser(int group, String name) {
        return backend.addUser(group, "139000000" + next++, "pw123456", name, 1);
    }

    private static ListView openMessages(NewMainActivity main) {
        main.findViewById(R.id.menu_msg).performClick();
        // Advances the main looper's clock one second, so tasks posted by the tab switch run
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.findViewById(R.id.chat_list_rv);
    }

    /** Name and last message of the conversation rows (the list's first row is the notice header). */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder s = new StringBuilder();
        // Starts at index 1 to skip the header, so a list holding only the header yields an empty
        // string; one conversation yields e.g. "小店:在吗;".
        for (int i = 1; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.im_conversation_name)).getText()).append(':')
                    .append(((TextView) row.findViewById(R.id.im_conversation_msg)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void chatWithAnotherUserFromTheConversationList() throws Exception {
        Backend.User me = newUser(Backend.GROUP_USER, "小明");
        Backend.User shop = newUser(Backend.GROUP_SHOP, "小店");
        Phone phone = new Phone(shop);
        phone.say(me, "在吗");
        // The server's acknowledgement means the message is stored before the app first loads the
        // list.
        phone.await("发送成功");

        NewMainActivity main = openMain(me);
        ListView list = openMessages(main);
        waitUntil(() -> rows(list).equals("小店:在吗;"));
        // Robolectric records the started intent instead of launching it, so the test reads it
        // back and builds the screen itself.
        list.getAdapter().getView(1, null, list).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("" + shop.id, started.getStringExtra("toUserId"));

        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ((EditText) chatScreen.findViewById(R.id.im_chat_input)).setText("在的");
        chatScreen.findViewById(R.id.im_chat_send).performClick();
        String received = phone.await("在的");
        // The delivered frame names the sender as snake_case from_uid, unlike the camelCase
        // fromUid this test sends.
        assertTrue(received, received.contains("\"from_uid\":\"" + me.id + "\""));

        phone.say(me, "好的");
        RecyclerView messages = chatScreen.findViewById(R.id.im_chat_message_list);
        // Two items: the sent "在的" and the incoming "好的". The list row then shows the newest
        // message.
        waitUntil(() -> messages.getAdapter().getItemCount() == 2);
        waitUntil(() -> rows(list).equals("小店:好的;"));
    }

    @Test
    public void contactsOnlineComeFirst() throws Exception {
        Backend.User me = newUser(Backend.GROUP_USER, "小红");
        Phone online = new Phone(newUser(Backend.GROUP_SHOP, "在线店"));
        Phone offline = new Phone(newUser(Backend.GROUP_SHOP, "离线店"));
        online.say(me, "早");
        online.await("发送成功");
        offline.say(me, "晚");
        offline.await("发送成功");
        // The test waits for the close to complete, so the server has seen the disconnect before
        // the app loads the list.
        offline.socket.close(1000, null);
        offline.await("closed");

        ListView list = openMessages(openMain(me));
        // The online contact is listed first even though its message is older, so the order is not
        // by recency alone.
        waitUntil(() -> rows(list).equals("在线店:早;离线店:晚;"));
    }

    @Test
    public void messageQueuedBeforeTheSocketOpensGoesOutBeforeOneSentAsItOpens() throws Exception {
        Backend.User me = newUser(Backend.GROUP_USER, "小亮");
        Phone phone = new Phone(newUser(Backend.GROUP_SHOP, "亮店"));
        phone.await("get_contact");
        CountDownLatch handshake = new CountDownLatch(1);
        // The interceptor blocks the handshake request on the latch, holding the socket in its
        // connecting state until countDown.
        RxWebsocket socket = new RxWebsocket(new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                handshake.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build(), chat.url());
        String say = "{\"type\":\"chatsend\",\"fromUid\":\"" + me.id + "\",\"toUid\":\"" + phone.uid + "\",\"msgType\":\"1\",\"message\":";
        // Queues the second message the moment the socket reports Open.
        socket.eventStream().filter(e -> e instanceof RxWebsocket.Open).subscribe(open -> socket.send(say + "\"第二条\"}").subscribe());
        socket.connect().subscribe();
        // A send made before the socket opens emits false, and the test expects that message to
        // still go out later.
        assertFalse(socket.send(say + "\"第一条\"}").blockingFirst());
        handshake.countDown();
        // The message queued while connecting must arrive before the one sent from the Open
        // handler.
        phone.await("第一条");
        phone.await("第二条");
        socket.disconnect(1000, null).blockingFirst();
    }
}
