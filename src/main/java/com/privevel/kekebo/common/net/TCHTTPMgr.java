/*
 * Sends JSON POST requests to the live account server and delivers every outcome on the main
 * thread. request() hands the call to OkHttp's background queue, and each result goes through
 * post(), which hops onto the main-thread handler. A non-null JSONObject becomes onSuccess;
 * anything else becomes onFailure with a code and message. The shared instance keeps one
 * OkHttpClient and one Handler for all callers.
 */
package com.privevel.kekebo.common.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直播账号服务器的 JSON 请求，回调在主线程
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }

    /**
     * Content type sent with every request body; the UTF-8 charset tells the server how the JSON
     * text is encoded.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final TCHTTPMgr instance = new TCHTTPMgr();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks can touch views even though OkHttp answers on its own
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TCHTTPMgr getInstance() {
        return instance;
    }

    /**
     * POST 一个 JSON，HTTP 成功时把应答整体交给 onSuccess
     */
    public void request(String url, JSONObject body, final Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as no connection or a timeout carry no HTTP status,
                // so they report -1 with the exception message.
                post(callback, null, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read here before the status check and
                // reused as the error text.
                String text = response.body().string();
                // A non-2xx status, for example 500, reports that status as the code and the raw
                // body as the message.
                if (!response.isSuccessful()) {
                    post(callback, null, response.code(), text);
                    return;
                }
                try {
                    // A 2xx body that is not a JSON object fails in the constructor and drops to
                    // the catch below as code -1.
                    post(callback, new JSONObject(text), 0, null);
                } catch (JSONException e) {
                    post(callback, null, -1, e.getMessage());
                }
            }
        });
    }

    /**
     * Success or failure is decided by whether data is null, so a call with data must pass null
     * for msg and the code is then ignored.
     */
    private void post(final Callback callback, final JSONObject data, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback makes the request fire-and-forget; the result is simply dropped.
                if (callback == null) {
                    return;
                }
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
