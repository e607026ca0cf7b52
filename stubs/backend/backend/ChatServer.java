// Part of the backend replacement: the chat server the app's websocket (ChatApplication.socketUrl()) talks to.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Every request is upgraded to a websocket. Frames are JSON objects routed by their "type"; the plain text "heart" is a
 * keep-alive and gets no answer. A socket belongs to the user its frames name (uid, fromUid, data.user_id); a user is
 * online while one of their sockets is open. Handles:
 * - get_contact {uid}: {"type":"get_contact","msg":[{uid,name,avatar,msg,msg_type,online}]}, the user's conversations,
 *   latest first: the other user, the last message, "1" when that user is online.
 * - chatsend {fromUid,toUid,message,msgType}: keeps the message and answers {"type":"chatsend","status":1|0,"msg":reason};
 *   pushes {"type":"chatsend","status":1,"msg":{from_uid,from_avatar,msg,type,createtime}} to every socket of toUid
 *   (none while toUid is offline: the message is then unread and shows in get_contact).
 * - unpush {uid}: answers {"type":"unpush","msg":"<count>"}, the messages that came while the user was offline and were
 *   not counted before.
 * - bind_user {data:{user_id}}: answers {"type":"bind_user","status":1}.
 * - start_live_group {data:{live_id,user_id,nickname,avatar}}: the socket joins the room live_id;
 *   answers {"type":"start_live_group","status":1}, status 0 when the room is not on air.
 * - synchronous_sensitive_words {data:{live_id,user_id}}: answers {"type":..., "data":{"value":"word,word"}}.
 * - out_user / set_banned {data:{user_id,live_id}}: the room's anchor (or a group 4/5 user) kicks out or mutes user_id;
 *   the frame goes as it came to the room's other sockets (a kicked user's sockets then leave the room). Anyone else
 *   gets status 0.
 * Other types are answered with status 0.
 */
public class ChatServer {

    private static class Message {
        int from;
        int to;
        String text;
        String type;
        long time;
        boolean delivered;
    }

    private final Backend backend;
    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<WebSocket, Integer> owners = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /** The rooms (live ids) each socket joined: the pages of one screen share a socket. */
    private final Map<WebSocket, Set<Integer>> rooms = new HashMap<>();
    private static final String SENSITIVE_WORDS = "微信,加我";

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (backend) {
                if (text.startsWith("{")) handle(ws, JsonParser.parseString(text).getAsJsonObject());
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
            onFailure(ws, null, null); // the user's socket is gone either way
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            synchronized (backend) {
                owners.remove(ws);
                rooms.remove(ws);
            }
        }
    };

    private ChatServer(Backend backend) {
        this.backend = backend;
    }

    public static ChatServer start(Backend backend) {
        ChatServer chat = new ChatServer(backend);
        chat.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(chat.listener);
            }
        });
        try {
            chat.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return chat;
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    private void handle(WebSocket ws, JsonObject in) {
        String type = text(in, "type");
        switch (type) {
            case "get_contact":
                send(ws, Backend.map("type", type, "msg", contacts(bind(ws, in, "uid"))));
                break;
            case "chatsend":
                int from = bind(ws, in, "fromUid");
                Backend.User to = backend.byId(number(in, "toUid"));
                if (to == null || text(in, "message").isEmpty()) {
                    send(ws, Backend.map("type", type, "status", 0, "msg", to == null ? "用户不存在" : "消息不能为空"));
                    break;
                }
                Message m = new Message();
                m.from = from;
                m.to = to.id;
                m.text = text(in, "message");
                m.type = text(in, "msgType").isEmpty() ? "1" : text(in, "msgType");
                m.time = System.currentTimeMillis() / 1000;
                messages.add(m);
                push(m);
                send(ws, Backend.map("type", type, "status", 1, "msg", "发送成功"));
                break;
            case "unpush":
                int uid = bind(ws, in, "uid");
                int count = 0;
                for (Message kept : messages) {
                    if (kept.to == uid && !kept.delivered) {
                        kept.delivered = true;
                        count++;
                    }
                }
                send(ws, Backend.map("type", type, "msg", "" + count));
                break;
            case "bind_user":
                bind(ws, in.getAsJsonObject("data"), "user_id");
                send(ws, Backend.map("type", type, "status", 1));
                break;
            case "start_live_group":
                JsonObject data = in.getAsJsonObject("data");
                Backend.Live live = backend.live(number(data, "live_id"));
                if (live != null && live.living) rooms.computeIfAbsent(ws, k -> new HashSet<>()).add(live.id);
                send(ws, Backend.map("type", type, "status", live != null && live.living ? 1 : 0));
                break;
            case "synchronous_sensitive_words":
                send(ws, Backend.map("type", type, "data", Backend.map("value", SENSITIVE_WORDS)));
                break;
            case "out_user":
            case "set_banned":
                data = in.getAsJsonObject("data");
                live = backend.live(number(data, "live_id"));
                Backend.User by = backend.byId(owners.getOrDefault(ws, 0));
                if (live == null || by == null || (by.id != live.userId && by.groupId != 4 && by.groupId != 5)) {
                    send(ws, Backend.map("type", type, "status", 0, "msg", "无权操作"));
                    break;
                }
                for (Map.Entry<WebSocket, Set<Integer>> e : rooms.entrySet()) {
                    if (e.getValue().contains(live.id) && e.getKey() != ws) {
                        e.getKey().send(in.toString());
                        if (type.equals("out_user") && owners.getOrDefault(e.getKey(), 0) == number(data, "user_id")) e.getValue().remove(live.id);
                    }
                }
                break;
            default:
                send(ws, Backend.map("type", type, "status", 0, "msg", "未知的消息类型"));
        }
    }

    /** The users whose sockets are in the room of the live id. */
    public Set<Integer> members(int liveId) {
        synchronized (backend) {
            Set<Integer> users = new HashSet<>();
            for (Map.Entry<WebSocket, Set<Integer>> e : rooms.entrySet()) {
                if (e.getValue().contains(liveId)) users.add(owners.get(e.getKey()));
            }
            return users;
        }
    }

    /** The conversations of uid, latest first. */
    private List<Object> contacts(int uid) {
        List<Object> list = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            int other = m.from == uid ? m.to : m.to == uid ? m.from : 0;
            Backend.User u = backend.byId(other);
            if (u != null && seen.add(other)) {
                list.add(Backend.map("uid", "" + other, "name", u.nickname, "avatar", avatar(u), "msg", m.text,
                        "msg_type", m.type, "online", owners.containsValue(other) ? "1" : "0"));
            }
        }
        return list;
    }

    /** Sends the message to every socket of its addressee; it stays undelivered when there is none. */
    private void push(Message m) {
        Map<String, Object> frame = Backend.map("type", "chatsend", "status", 1, "msg", Backend.map("from_uid", "" + m.from,
                "from_avatar", avatar(backend.byId(m.from)), "msg", m.text, "type", m.type, "createtime", "" + m.time));
        for (Map.Entry<WebSocket, Integer> e : owners.entrySet()) {
            if (e.getValue() == m.to) {
                send(e.getKey(), frame);
                m.delivered = true;
            }
        }
    }

    private int bind(WebSocket ws, JsonObject in, String key) {
        int uid = number(in, key);
        if (backend.byId(uid) != null) owners.put(ws, uid);
        return uid;
    }

    private String avatar(Backend.User u) {
        return u == null || u.avatar.isEmpty() ? "" : backend.url() + u.avatar;
    }

    private void send(WebSocket ws, Map<String, Object> frame) {
        ws.send(gson.toJson(frame));
    }

    private static String text(JsonObject in, String key) {
        JsonElement e = in == null ? null : in.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject in, String key) {
        try {
            return Integer.parseInt(text(in, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
