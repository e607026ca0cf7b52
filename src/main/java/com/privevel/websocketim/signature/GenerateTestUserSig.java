package com.privevel.websocketim.signature;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The IM user signature of a user id, made on the device. The IM app's signing secret is not in this code base, so the ticket
 * is left unsigned: it names the user, the app id and its issue time and lifetime (JSON, URL-safe base64).
 */
public class GenerateTestUserSig {
    /** IM app id, as used for the call login in MsgFragment. */
    private static final int SDKAPPID = 1400564178;
    /** Lifetime of a signature in seconds: seven days. */
    private static final long EXPIRETIME = 7 * 24 * 3600;

    public static String genTestUserSig(String userId) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("identifier", userId);
        ticket.addProperty("sdkappid", SDKAPPID);
        ticket.addProperty("expire", EXPIRETIME);
        ticket.addProperty("time", System.currentTimeMillis() / 1000);
        return Base64.encodeToString(ticket.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
