/*
 * Looks up the views that both sides of a chat row share. The text, picture and voice holders
 * extend it with their own bubble views, so every message layout is searched for these ids.
 */
package com.privevel.websocketim.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.kekebo.R;

/**
 * A chat row: the left side for received messages, the right side for sent ones, each with avatar and time.
 */
public class MessageBaseHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlLeft;
    public RelativeLayout rlRight;
    public TextView tvTimeLeft;
    public TextView tvTimeright;
    public ImageView conversationIconLeft;
    public ImageView conversationIconRight;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so a layout without one
        // side leaves those fields null.
        rlLeft = itemView.findViewById(R.id.rl_left);
        rlRight = itemView.findViewById(R.id.rl_right);
        tvTimeLeft = itemView.findViewById(R.id.tv_time_left);
        tvTimeright = itemView.findViewById(R.id.tv_time_right);
        conversationIconLeft = itemView.findViewById(R.id.conversation_icon_left);
        conversationIconRight = itemView.findViewById(R.id.conversation_icon_right);
    }
}
