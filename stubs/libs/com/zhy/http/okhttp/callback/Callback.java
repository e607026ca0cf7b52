// Stand-in for okhttputils (com.zhy.http.okhttp): callback of a request; parseNetworkResponse runs on the OkHttp thread, the rest on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Upload progress of the request body, progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
