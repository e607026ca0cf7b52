package com.privevel.websocketim.holder;

import android.view.View;
import android.widget.ImageView;

import com.privevel.kekebo.R;

/**
 * A chat row with a picture on each side.
 */
public class MessageImageHolder extends MessageBaseHolder {
    public ImageView imgLeft;
    public ImageView imgRight;

    public MessageImageHolder(View itemView) {
        super(itemView);
        imgLeft = itemView.findViewById(R.id.img_left);
        imgRight = itemView.findViewById(R.id.img_right);
    }
}
