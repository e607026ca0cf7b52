package com.privevel.websocketim.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privevel.kekebo.R;

/**
 * A chat row with a voice message on each side: the bubble and its play icon.
 */
public class MessageAudioHolder extends MessageBaseHolder {
    public RelativeLayout llAudioContentLeft;
    public RelativeLayout llAudioContentRight;
    public ImageView imgAudioPlayLeft;
    public ImageView imgAudioPlayRight;

    public MessageAudioHolder(View itemView) {
        super(itemView);
        llAudioContentLeft = itemView.findViewById(R.id.ll_audio_content_left);
        llAudioContentRight = itemView.findViewById(R.id.ll_audio_content_right);
        imgAudioPlayLeft = itemView.findViewById(R.id.img_audio_play_left);
        imgAudioPlayRight = itemView.findViewById(R.id.img_audio_play_right);
    }
}
