/*
 * A LinearLayoutManager whose layout pass logs index errors and swallows them instead of throwing.
 */
package com.privevel.kekebo.common.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在别处被改动、还没通知适配器时，RecyclerView 布局会抛
 * IndexOutOfBoundsException（Inconsistency detected）。这里跳过这一次布局，
 * 等下一次 notify 再正常布局，避免直播间头像列表频繁刷新时崩溃。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from layout still
            // propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayout", "onLayoutChildren", e);
        }
    }
}
