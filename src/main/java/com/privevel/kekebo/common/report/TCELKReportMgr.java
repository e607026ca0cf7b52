package com.privevel.kekebo.common.report;

import android.util.Log;

import com.privevel.kekebo.common.net.TCHTTPMgr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the app's live events (play result, play duration, login...) as one JSON record each to the log, where
 * the log collection picks them up.
 */
public class TCELKReportMgr {

    private static final String TAG = "ELK";
    private static final TCELKReportMgr instance = new TCELKReportMgr();

    public static TCELKReportMgr getInstance() {
        return instance;
    }

    /** code is the result or a value such as a duration in seconds; the callback gets the record written. */
    public void reportELK(String event, String userId, long code, String msg, TCHTTPMgr.Callback callback) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("userid", userId);
            record.put("code", code);
            record.put("msg", msg);
            record.put("platform", "android");
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, record.toString());
        if (callback != null) {
            callback.onSuccess(record);
        }
    }
}
