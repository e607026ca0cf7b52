/*
 * Wraps OkHttp for asynchronous GET and JSON POST requests. Each call builds a fresh client, adds
 * one header when a name is given, enqueues the request and hands the outcome to an
 * HttpUtilsCallBack: sucess for any HTTP response, fail for an IOException. The callbacks run on
 * OkHttp's worker thread, not on the caller's thread.
 */
package com.privevel.kekebo.utils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * okhttp 拓展
 */
public class HttpRrestUtils {

    /**
     * @param url 请求地址
     * @param key 请求头名称，为空时不添加请求头
     * @param value 请求头的值
     */
    public static void get(String url, String key,String value, final HttpUtilsCallBack callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request2 = new Request.Builder()
                .get()
                .url(url)
                .build();
        Request request = null;

        //在头部添加请求头
        if (!StringUtils.isEmpty(key)) {
             request = new Request.Builder()
                    .get()
                    .url(url)
                    .header(key,value)
                    .build();
        }else{
            request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
        }
        // enqueue returns at once, and the result arrives later through the callback below.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.fail(call,e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The Response is passed on unread, so the callback owns its body and must consume
                // or close it.
                callback.sucess(call, response);
            }
        });
    }

    /**
     * @param httpContent 请求体 JSON
     * @param address 请求地址
     * @param key 请求头名称，为空时不添加请求头
     * @param value 请求头的值
     */
    public static void postJson(JSONObject httpContent, String address, String key, String value, final HttpUtilsCallBack callback) {
        String json = httpContent.toString();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        //创建客户端实例
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = null;
        // The JSON text is encoded as UTF-8, following the charset given in the media type.
        RequestBody body = RequestBody.create(mediaType, json);
        //在头部添加请求头
        if (!StringUtils.isEmpty(key)) {
            request = new Request.Builder()
                    .post(body)
                    .url(address)
                    .header(key,value)
                    .build();
        }else{
            request = new Request.Builder()
                    .post(body)
                    .url(address)
                    .build();
        }

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.fail(call,e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // A 500 status only adds a toast; the response still goes to sucess, and so does
                // every other status code, errors included.
                if (response.code() == 500) {
                    ToastUtils.showShort("服务器异常,请稍后再试");
                }
                callback.sucess(call, response);
            }
        });
    }





    /**
     * Receives the outcome of get and postJson; one of its two methods is called for each request.
     */
    public interface HttpUtilsCallBack {
        void sucess(Call call, Response response);

        void fail(Call call, IOException e);
    }

}
