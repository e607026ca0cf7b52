package com.privevel.kekebo.tim.uikit.component.face;

import android.widget.TextView;

/**
 * Puts message text into a view. The kit's emoji pictures are not part of this app, so emoji codes stay as text.
 */
public class FaceManager {

    /** typing: the text is being edited (not a sent message). */
    public static void handlerEmojiText(TextView view, String text, boolean typing) {
        view.setText(text);
    }
}
