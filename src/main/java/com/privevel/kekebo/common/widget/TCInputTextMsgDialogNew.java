/*
 * Collects a chat message in a dialog pinned to the bottom of the screen. The barrage button flips
 * mDanmuOpen, and both the send button and the keyboard's send action go through send(). send()
 * validates the text, passes it to the listener with the current barrage flag, then clears and
 * closes the dialog. The barrage flag is kept across openings because only the text is reset.
 */
package com.privevel.kekebo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privevel.kekebo.R;

/**
 * Bottom input for a room message, with a switch to send it as a barrage (danmaku).
 */
public class TCInputTextMsgDialogNew extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean danmuOpen);
    }

    private final EditText mMessage;
    private OnTextSendListener mOnTextSendListener;
    private boolean mDanmuOpen;

    public TCInputTextMsgDialogNew(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.tc_input_text_msg_dialog_new);
        // Gravity on the window, not the layout, is what places the dialog above the keyboard at
        // the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        mMessage = findViewById(R.id.input_message);
        final Button barrage = findViewById(R.id.input_barrage);
        barrage.setOnClickListener(v -> {
            // Each press flips the mode, and the button label follows the new state.
            mDanmuOpen = !mDanmuOpen;
            barrage.setText(mDanmuOpen ? R.string.live_barrage_on : R.string.live_barrage_off);
        });
        findViewById(R.id.input_send).setOnClickListener(v -> send());
        mMessage.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                // Returning true consumes the action, so the keyboard does not also run its
                // default behaviour.
                return true;
            }
            return false;
        });
    }

    /**
     * The listener is optional; without it, sending just clears and closes the dialog.
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    private void send() {
        // Trimming makes a message of only spaces count as empty, in which case the dialog stays
        // open with a toast.
        String msg = mMessage.getText().toString().trim();
        if (msg.isEmpty()) {
            Toast.makeText(getContext(), R.string.live_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg, mDanmuOpen);
        }
        // The text is cleared before dismiss so the next opening starts empty.
        mMessage.setText("");
        dismiss();
    }
}
