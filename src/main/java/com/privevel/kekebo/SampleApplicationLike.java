/*
 * Sets up the app at start: when the class loads, the classic refresh header and footer become the
 * defaults for every SmartRefreshLayout. Then onCreate records the running instance, initialises
 * the utility library and gives OkHttpUtils one client with 10-second connect and read timeouts.
 */
package com.privevel.kekebo;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化工具类和网络客户端，并向各页面提供全局 Context
 */
public class SampleApplicationLike extends Application {

    /**
     * Null until onCreate runs, so getInstance() returns null before that.
     */
    private static SampleApplicationLike instance;

    static {
        // 列表布局里没有刷新头和尾，统一使用经典样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so pages that read getInstance() after start-up get this object.
        instance = this;
        Utils.init(this);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }
}
