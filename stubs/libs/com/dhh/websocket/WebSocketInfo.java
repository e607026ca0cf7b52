// Stand-in for RxWebSocket (com.dhh.websocket): one event of a socket: opened, a text or binary message, or a reconnect.
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketInfo {
    private WebSocket webSocket;
    private String stringMsg;
    private ByteString byteStringMsg;
    private boolean onOpen;
    private boolean onReconnect;

    static WebSocketInfo open(WebSocket webSocket) {
        WebSocketInfo info = new WebSocketInfo();
        info.webSocket = webSocket;
        info.onOpen = true;
        return info;
    }

    static WebSocketInfo message(WebSocket webSocket, String text) {
        WebSocketInfo info = new WebSocketInfo();
        info.webSocket = webSocket;
        info.stringMsg = text;
        return info;
    }

    static WebSocketInfo message(WebSocket webSocket, ByteString bytes) {
        WebSocketInfo info = new WebSocketInfo();
        info.webSocket = webSocket;
        info.byteStringMsg = bytes;
        return info;
    }

    static WebSocketInfo reconnect() {
        WebSocketInfo info = new WebSocketInfo();
        info.onReconnect = true;
        return info;
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public String getStringMsg() {
        return stringMsg;
    }

    public ByteString getByteStringMsg() {
        return byteStringMsg;
    }

    public boolean isOnOpen() {
        return onOpen;
    }

    public boolean isOnReconnect() {
        return onReconnect;
    }
}
