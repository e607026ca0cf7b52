// Stand-in for RxWebSocket (com.dhh.websocket): observer of RxWebSocket.get() that splits the events into callbacks.
package com.dhh.websocket;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(WebSocketInfo info) {
        if (info.isOnOpen()) {
            onOpen(info.getWebSocket());
        } else if (info.getStringMsg() != null) {
            onMessage(info.getStringMsg());
        } else if (info.getByteStringMsg() != null) {
            onMessage(info.getByteStringMsg());
        } else if (info.isOnReconnect()) {
            onReconnect();
        }
    }

    protected void onOpen(WebSocket webSocket) {
    }

    protected void onMessage(String text) {
    }

    protected void onMessage(ByteString bytes) {
    }

    protected void onReconnect() {
    }

    /** The stream ended: the server closed the socket, or the subscription was bound to a lifecycle that ended. */
    protected void onClose() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("WebSocketSubscriber", "socket error", e);
    }

    @Override
    public final void onComplete() {
        onClose();
    }
}
