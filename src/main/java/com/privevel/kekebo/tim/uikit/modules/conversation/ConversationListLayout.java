/*
 * A RecyclerView that holds its own data. items backs an adapter installed in the constructor,
 * setData swaps the contents and redraws every row, and each bound row reports clicks to the
 * listener from setOnItemClickListener. Every row gets the same default avatar resource.
 */
package com.privevel.kekebo.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of conversations; a click on a row gives its conversation.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    /**
     * The same list instance lives as long as the view, and the adapter reads from it directly.
     */
    private final List<ConversationInfo> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.im_conversation_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ConversationInfo info = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.im_conversation_name)).setText(info.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.im_conversation_msg)).setText(info.getLastMessage());
                ((ImageView) holder.itemView.findViewById(R.id.im_conversation_avatar)).setImageResource(R.mipmap.default_head);
                // The listener field is read at click time, so a listener set after the data
                // arrives still works.
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at click time because the bind-time position can be
                    // stale after data changes; NO_POSITION means the row no longer has a valid
                    // place and the click is dropped.
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos, items.get(pos));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * The entries are copied into items after a clear, so an empty list empties the view and later
     * changes to the caller's list are not shown.
     */
    public void setData(List<ConversationInfo> list) {
        items.clear();
        items.addAll(list);
        getAdapter().notifyDataSetChanged();
    }
}
