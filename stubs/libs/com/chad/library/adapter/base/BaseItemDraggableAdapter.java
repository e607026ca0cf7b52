// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base): the app uses no drag or swipe, so this is a plain BaseQuickAdapter.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }
}
