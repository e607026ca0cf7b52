package com.privevel.websocketim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privevel.kekebo.R;
import com.privevel.websocketim.bean.ConversationItemBean;

import java.util.List;

/**
 * ListView adapter of the websocket contact list; it shows the caller's list as it is, so the caller changes the list and
 * calls notifyDataSetChanged. A click on a row gives the row's position in that list.
 */
public class ConversationListAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<ConversationItemBean> list;
    private OnItemClickListener onItemClickListener;

    public ConversationListAdapter(Context context, List<ConversationItemBean> list) {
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
        ConversationItemBean item = list.get(position);
        View row = bindRow(context, convertView, parent, item.getName(), lastMessage(item.getMsg_type(), item.getMsg()),
                item.getAvatar());
        row.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position);
        });
        return row;
    }

    /** The last message as shown in a list: pictures (type 3) and voice (type 4) by name, other types as their text. */
    static String lastMessage(String msgType, Object msg) {
        if ("3".equals(msgType)) return "[图片]";
        if ("4".equals(msgType)) return "[语音]";
        return msg == null ? "" : String.valueOf(msg);
    }

    /** Fills a row of im_conversation_item (inflated when row is null): avatar, name, last message. */
    static View bindRow(Context context, View row, ViewGroup parent, Object name, String msg, Object avatar) {
        if (row == null) row = LayoutInflater.from(context).inflate(R.layout.im_conversation_item, parent, false);
        ((TextView) row.findViewById(R.id.im_conversation_name)).setText(name == null ? "" : String.valueOf(name));
        ((TextView) row.findViewById(R.id.im_conversation_msg)).setText(msg);
        ImageView icon = row.findViewById(R.id.im_conversation_avatar);
        if (avatar == null || TextUtils.isEmpty(String.valueOf(avatar))) {
            icon.setImageResource(R.mipmap.default_head);
        } else {
            Glide.with(context).load(String.valueOf(avatar)).error(R.mipmap.default_head).into(icon);
        }
        return row;
    }
}
