package com.privevel.websocketim.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privevel.kekebo.R;

/**
 * Shows a chat message that arrived over the websocket as a system notification; a newer one replaces it.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "im_message";
    private static final int NOTIFICATION_ID = 1;

    /** data: the raw socket frame; its "msg" (a message object with its own "msg" text, or a text) is shown. */
    public static void show(Context context, String data) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.im_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.im_new_message))
                .setContentText(messageText(data))
                .setAutoCancel(true)
                .build());
    }

    private static String messageText(String data) {
        try {
            JsonElement msg = JsonParser.parseString(data).getAsJsonObject().get("msg");
            if (msg != null && msg.isJsonObject()) {
                JsonObject message = msg.getAsJsonObject();
                return message.has("msg") ? message.get("msg").getAsString() : message.toString();
            }
            if (msg != null && msg.isJsonPrimitive()) return msg.getAsString();
        } catch (RuntimeException e) {
            // not JSON: shown as it is
        }
        return data;
    }
}
