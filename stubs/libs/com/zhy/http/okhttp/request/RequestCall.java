// Stand-in for okhttputils (com.zhy.http.okhttp): a built request, sent asynchronously with the client given to OkHttpUtils.initClient.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final String url;
    private final Headers headers;
    private final RequestBody body;
    private final int id;

    public RequestCall(String url, Headers headers, RequestBody body, int id) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.id = id;
    }

    /**
     * Unlike okhttputils, this stub makes no onBefore or onAfter calls around the request and puts
     * no do-nothing default in place of a null callback, so a null callback fails here.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        Request request = new Request.Builder().url(url).headers(headers)
                .post(new ProgressBody(callback, main)).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    fail(call, e);
                } finally {
                    response.close();
                }
            }

            private void fail(Call call, Exception e) {
                main.post(() -> callback.onError(call, e, id));
            }
        });
    }

    /** Wraps the form body and reports the bytes written to Callback.inProgress. */
    private class ProgressBody extends RequestBody {
        private final Callback<?> callback;
        private final Handler main;

        ProgressBody(Callback<?> callback, Handler main) {
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    main.post(() -> callback.inProgress(done * 1.0f / total, total, id));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
