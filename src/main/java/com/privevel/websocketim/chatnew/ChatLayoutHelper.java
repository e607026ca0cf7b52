/*
 * Applies the app's own text to the chat kit's layout; call customizeChatLayout once the
 * ChatLayout exists.
 */
package com.privevel.websocketim.chatnew;

import android.content.Context;

import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.modules.chat.ChatLayout;

/**
 * The app's settings for the kit's chat screen.
 */
public class ChatLayoutHelper {
    private final Context context;

    public ChatLayoutHelper(Context context) {
        this.context = context;
    }

    public void customizeChatLayout(ChatLayout layout) {
        // The hint is resolved through the held context's resources.
        layout.getInputLayout().setHint(context.getString(R.string.im_input_hint));
    }
}
