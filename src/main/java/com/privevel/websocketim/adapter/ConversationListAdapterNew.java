/*
 * Feeds a ListView from the caller's IM SDK conversations. Every row is drawn through
 * ConversationListAdapter.bindRow, so both conversation lists share one row layout and the same
 * default avatar.
 */
package com.privevel.websocketim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * ListView adapter of IM conversations; like ConversationListAdapter it shows the caller's list as it is.
 */
public class ConversationListAdapterNew extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private final List<V2TIMConversation> list;
    private OnItemClickListener onItemClickListener;

    public ConversationListAdapterNew(Context context, List<V2TIMConversation> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V2TIMConversation conversation = list.get(position);
        V2TIMMessage last = conversation.getLastMessage();
        // A conversation with no last message shows an empty line, and a missing face URL falls
        // back to the default head in bindRow.
        View row = ConversationListAdapter.bindRow(context, convertView, parent, conversation.getShowName(),
                last == null ? "" : last.getText(), conversation.getFaceUrl());
        // Set again on every bind because rows are recycled; the lambda keeps this call's position
        // and reads the listener field only at click time.
        row.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position);
        });
        return row;
    }
}
