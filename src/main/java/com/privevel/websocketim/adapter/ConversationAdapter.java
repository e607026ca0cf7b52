/*
 * Fills the websocket contact list. Each row is inflated from im_conversation_item. Binding uses
 * ConversationListAdapter's row helpers, so both lists render alike.
 */
package com.privevel.websocketim.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.R;
import com.privevel.websocketim.base.BaseRecyclerAdapter;
import com.privevel.websocketim.bean.ConversationItemBean;

/**
 * RecyclerView adapter of the websocket contact list (same rows as ConversationListAdapter).
 */
public class ConversationAdapter extends BaseRecyclerAdapter<ConversationItemBean> {

    public ConversationAdapter(Context context) {
        super(context, R.layout.im_conversation_item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(mLayoutId, parent, false)) {
        };
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, ConversationItemBean item, int position) {
        // The last-message text comes from the message type and body; the null argument is passed
        // as it stands.
        ConversationListAdapter.bindRow(mContext, holder.itemView, null, item.getName(),
                ConversationListAdapter.lastMessage(item.getMsg_type(), item.getMsg()), item.getAvatar());
    }
}
