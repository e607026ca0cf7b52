/*
 * Adapts a list owned by the caller to the given ListView. The caller appends TCChatEntity lines
 * to that same list and then calls notifyDataSetChanged, which redraws the rows and scrolls to the
 * last one. getView builds each row as one span-styled string.
 */
package com.privevel.kekebo.common.msg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privevel.kekebo.R;

import java.util.ArrayList;

/**
 * The room's chat lines: the sender's name in colour, then the text; type 1 lines (notices) are coloured whole.
 * The list keeps the newest line in view.
 */
public class TCChatMsgListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListView mListView;
    /**
     * The list is not copied, so entries the caller adds appear on the next refresh.
     */
    private final ArrayList<TCChatEntity> mEntities;

    public TCChatMsgListAdapter(Context context, ListView listView, ArrayList<TCChatEntity> entities) {
        mContext = context;
        mListView = listView;
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public TCChatEntity getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only their text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tc_chat_msg_list_adapter, parent, false);
        }
        TCChatEntity entity = mEntities.get(position);
        // A null sender becomes "", so the line then starts with the space and no name colour is
        // applied.
        String name = entity.getSenderName() == null ? "" : entity.getSenderName();
        SpannableStringBuilder text = new SpannableStringBuilder(name).append(' ').append(entity.getContent());
        int color = ContextCompat.getColor(mContext, entity.getType() == 1 ? R.color.live_chat_notice : R.color.live_chat_name);
        // The span ends at the text's end for type 1 and at the name's end otherwise: sender "Ann"
        // with content "hi" gives "Ann hi", with characters 0 to 3 coloured.
        text.setSpan(new ForegroundColorSpan(color), 0, entity.getType() == 1 ? text.length() : name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) convertView.findViewById(R.id.chat_msg_text)).setText(text);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Posted to the list, so the selection is set after the ListView has taken in the new
        // count.
        mListView.post(() -> mListView.setSelection(getCount() - 1));
    }
}
