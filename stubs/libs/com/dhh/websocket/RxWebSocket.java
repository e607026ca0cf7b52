// Stand-in for RxWebSocket (com.dhh.websocket): one shared okhttp3 WebSocket per URL as an Observable, reopened after a failure.
package com.dhh.websocket;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class RxWebSocket {
    private static Config config = new Config.Builder().build();
    private static final Map<String, Observable<WebSocketInfo>> observables = new HashMap<>();
    private static final Map<String, WebSocket> openSockets = new ConcurrentHashMap<>();

    public static void setConfig(Config c) {
        config = c;
    }

    /**
     * Events of the socket at url, delivered on the main thread. The socket opens with the first subscriber, is shared by
     * later ones (each is handed its open event once subscribed, as each binds its user on open) and closes when the last
     * one disposes; after a failure it is opened again once the reconnect interval passed.
     */
    public static Observable<WebSocketInfo> get(String url) {
        synchronized (observables) {
            Observable<WebSocketInfo> o = observables.get(url);
            if (o == null) {
                AtomicBoolean first = new AtomicBoolean(true);
                o = Observable.<WebSocketInfo>create(e -> open(config, url, e, first.getAndSet(false)))
                        .retryWhen(errors -> errors.flatMap(t -> Observable.timer(config.reconnectInterval, config.reconnectUnit)))
                        .doFinally(() -> first.set(true))
                        .share()
                        .observeOn(AndroidSchedulers.mainThread());
                observables.put(url, o);
            }
            Observable<WebSocketInfo> shared = o;
            return Observable.defer(() -> {
                WebSocket ws = openSockets.get(url);
                return ws == null ? shared : Observable.merge(shared, Observable.just(WebSocketInfo.open(ws)));
            });
        }
    }

    /** Sends text on the open socket of url; false when no socket of url is open. */
    public static boolean send(String url, String msg) {
        WebSocket ws = openSockets.get(url);
        boolean sent = ws != null && ws.send(msg);
        log(config, (sent ? "sent " : "not open, dropped ") + url + " " + msg);
        return sent;
    }

    private static void open(Config c, String url, ObservableEmitter<WebSocketInfo> e, boolean first) {
        if (!first) e.onNext(WebSocketInfo.reconnect());
        WebSocket ws = c.client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                openSockets.put(url, webSocket);
                log(c, "open " + url);
                e.onNext(WebSocketInfo.open(webSocket));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                log(c, "message " + text);
                e.onNext(WebSocketInfo.message(webSocket, text));
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                e.onNext(WebSocketInfo.message(webSocket, bytes));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                openSockets.remove(url);
                log(c, "closed " + url + " " + code);
                e.onComplete();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                openSockets.remove(url);
                log(c, "failure " + url + " " + t);
                e.tryOnError(t);
            }
        });
        e.setCancellable(() -> {
            openSockets.remove(url);
            ws.close(1000, null);
        });
    }

    private static void log(Config c, String msg) {
        if (c.showLog) Log.d(c.logTag, msg);
    }
}
