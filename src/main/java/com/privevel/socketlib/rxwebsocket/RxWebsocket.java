package com.privevel.socketlib.rxwebsocket;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One websocket connection as Rx streams. Messages are sent as text: a String as it is, anything else as its Gson JSON.
 * What is sent while the socket is not open is queued (a QueuedMessage event) and goes out when it opens.
 */
public class RxWebsocket {

    public static abstract class Event {
    }

    public static class Open extends Event {
    }

    public static class Closed extends Event {
        private final int code;
        private final String reason;

        Closed(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public int code() {
            return code;
        }

        public String reason() {
            return reason;
        }
    }

    public static class Message extends Event {
        private final String data;

        Message(String data) {
            this.data = data;
        }

        public String data() {
            return data;
        }
    }

    public static class QueuedMessage extends Event {
        private final String message;

        QueuedMessage(String message) {
            this.message = message;
        }

        /** The queued text. */
        public String message() {
            return message;
        }
    }

    /** Close code of a connection that failed without a close handshake (RFC 6455). */
    private static final int ABNORMAL_CLOSURE = 1006;

    private final OkHttpClient client;
    private final String url;
    private final Gson gson = new Gson();
    private final Subject<Event> events = PublishSubject.<Event>create().toSerialized();
    private final List<String> queue = new ArrayList<>();
    private WebSocket socket;
    private boolean open;

    public RxWebsocket(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /** Open, Closed, Message and QueuedMessage events, on the socket's thread. */
    public Observable<Event> eventStream() {
        return events;
    }

    /** Opens the socket on subscription (once; an open socket answers at once) and emits Open, or fails if it cannot open. */
    public Observable<Open> connect() {
        return Observable.create(emitter -> {
            emitter.setDisposable(events.subscribe(event -> {
                if (event instanceof Open) {
                    emitter.onNext((Open) event);
                    emitter.onComplete();
                } else if (event instanceof Closed) {
                    emitter.tryOnError(new IOException("websocket closed: " + ((Closed) event).reason()));
                }
            }));
            synchronized (this) {
                if (open) {
                    emitter.onNext(new Open());
                    emitter.onComplete();
                } else if (socket == null) {
                    socket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
                }
            }
        });
    }

    /** Emits true when handed to the open socket, false when queued until it opens. */
    public Observable<Boolean> send(Object message) {
        return Observable.fromCallable(() -> {
            String text = message instanceof String ? (String) message : gson.toJson(message);
            synchronized (this) {
                if (open && socket.send(text)) return true;
                queue.add(text);
            }
            events.onNext(new QueuedMessage(text));
            return false;
        });
    }

    /** Closes the socket and emits the resulting Closed event. */
    public Observable<Closed> disconnect(int code, String reason) {
        return Observable.fromCallable(() -> {
            synchronized (this) {
                if (socket != null) socket.close(code, reason);
                socket = null;
                open = false;
            }
            Closed closed = new Closed(code, reason);
            events.onNext(closed);
            return closed;
        });
    }

    private synchronized boolean current(WebSocket ws) {
        return ws == socket;
    }

    private void closed(WebSocket ws, int code, String reason) {
        synchronized (this) {
            if (ws != socket) return;
            socket = null;
            open = false;
        }
        events.onNext(new Closed(code, reason));
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (RxWebsocket.this) {
                if (ws != socket) return;
                open = true;
                for (String text : queue) ws.send(text);
                queue.clear();
            }
            events.onNext(new Open());
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (current(ws)) events.onNext(new Message(text));
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            closed(ws, code, reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            closed(ws, ABNORMAL_CLOSURE, String.valueOf(t.getMessage()));
        }
    }
}
