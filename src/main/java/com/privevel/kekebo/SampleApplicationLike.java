package com.privevel.kekebo;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化工具类和网络客户端，并向各页面提供全局 Context
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }
}
