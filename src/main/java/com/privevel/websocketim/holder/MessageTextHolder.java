package com.privevel.websocketim.holder;

import android.view.View;
import android.widget.TextView;

import com.privevel.kekebo.R;

/**
 * A chat row with a text bubble on each side.
 */
public class MessageTextHolder extends MessageBaseHolder {
    public TextView tvMessageleft;
    public TextView tvMessageRight;

    public MessageTextHolder(View itemView) {
        super(itemView);
        tvMessageleft = itemView.findViewById(R.id.tv_message_left);
        tvMessageRight = itemView.findViewById(R.id.tv_message_right);
    }
}
