package com.privevel.websocketim;

import com.privevel.socketlib.rxwebsocket.RxWebsocket;

import okhttp3.OkHttpClient;

/**
 * Gives a chat screen its websocket: each instance has its own connection to the chat server, all over one OkHttpClient.
 */
public class ChatApplication {
    private static final OkHttpClient client = new OkHttpClient();
    private RxWebsocket socket;

    /** Address of the chat server: the system property kekebo.socket_url, by default ws://203.0.113.10:7272. */
    public static String socketUrl() {
        return System.getProperty("kekebo.socket_url", "ws://203.0.113.10:7272");
    }

    public RxWebsocket getSocket() {
        if (socket == null) socket = new RxWebsocket(client, socketUrl());
        return socket;
    }
}
