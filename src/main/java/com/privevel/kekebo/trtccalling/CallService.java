package com.privevel.kekebo.trtccalling;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started service of the calling feature, started at sign-in. No call engine is part of this app, so it does no work of its own.
 */
public class CallService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
