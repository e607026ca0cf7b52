/*
 * Builds a bottom-anchored input dialog in which the send button and the keyboard's send action
 * both go through one send path. The window is full width, as tall as its content, and keeps the
 * keyboard up while resizing around it. Every close, whether by send, back or an outside touch,
 * runs the dismiss listener, which hides the keyboard and then notifies the listener.
 */
package com.privevel.kekebo.tiktok;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privevel.kekebo.R;

/**
 * Comment input bar at the bottom of the screen, shown with the soft keyboard. Send hands the text to the
 * listener and closes the bar; the listener also hears when the bar closes.
 */
public class InputTextMsgDialog extends Dialog {

    private final EditText mEditText;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.input_text_msg_dialog);
        mEditText = findViewById(R.id.et_input_message);
        TextView send = findViewById(R.id.tv_send);
        send.setOnClickListener(v -> send());
        // Only the IME send action is consumed; other actions return false so the editor handles
        // them as usual.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE raises the keyboard when the window gets focus, and ADJUST_RESIZE shrinks
        // the window so the bar sits above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(dialog -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the edit text's window token, so it runs here, while the view is still
            // attached.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            if (mOnTextSendListener != null) {
                mOnTextSendListener.dismiss();
            }
        });
    }

    /**
     * The listener can be set or replaced at any time; while it is null, sends and closes go
     * unreported.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show so the window exists and the keyboard targets the
        // field.
        mEditText.requestFocus();
    }

    private void send() {
        String msg = mEditText.getText().toString().trim();
        // Blank or whitespace-only input is ignored and the bar stays open; "  hi " is sent as
        // "hi".
        if (TextUtils.isEmpty(msg)) return;
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(msg);
        }
        // Clearing before dismiss makes the next show start empty; dismiss then fires the
        // listener's dismiss after onTextSend.
        mEditText.setText("");
        dismiss();
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }
}
