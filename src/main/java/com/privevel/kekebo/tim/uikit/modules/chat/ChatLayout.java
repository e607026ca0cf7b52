/*
 * Shows one one-to-one chat. setChatInfo stores the target, sets the title and fetches the history
 * into messages, the list that backs the RecyclerView adapter. sendText sends the trimmed input to
 * that same target and appends the returned message. initDefault has to run first, because both
 * callbacks notify the adapter it installs. InputLayout wraps the same EditText that sendText
 * reads, so inserted mentions are sent as part of the text.
 */
package com.privevel.kekebo.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.component.AudioPlayer;
import com.privevel.kekebo.tim.uikit.component.TitleBarLayout;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one IM chat: title bar, the messages (own ones on the right) and the text input with its send button.
 */
public class ChatLayout extends LinearLayout {

    /** The text input of the chat. */
    public static class InputLayout {
        private final EditText input;

        InputLayout(EditText input) {
            this.input = input;
        }

        /** Inserts "@name " at the cursor for a picked user (id: that user's IM id). */
        public void updateInputText(String name, String id) {
            // getSelectionStart is -1 when the field has no cursor, and the clamp turns that into
            // 0; for example, name "Ann" with the cursor at 5 inserts "@Ann " at index 5.
            input.getText().insert(Math.max(input.getSelectionStart(), 0), "@" + name + " ");
        }

        public void setHint(CharSequence hint) {
            input.setHint(hint);
        }
    }

    private final TitleBarLayout titleBar;
    private final RecyclerView messageList;
    private final EditText input;
    private final InputLayout inputLayout;
    /**
     * Backs the adapter; it changes only in the history and send callbacks, and each change is
     * followed by a notify call.
     */
    private final List<V2TIMMessage> messages = new ArrayList<>();
    /**
     * Stays null until setChatInfo runs, and sendText ignores taps while it is null.
     */
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.im_chat_layout, this);
        titleBar = findViewById(R.id.im_chat_title_bar);
        messageList = findViewById(R.id.im_chat_message_list);
        input = findViewById(R.id.im_chat_input);
        inputLayout = new InputLayout(input);
    }

    /** Sets up the message list and the send button. */
    public void initDefault() {
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        messageList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.im_chat_layout_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                V2TIMMessage message = messages.get(position);
                TextView text = holder.itemView.findViewById(R.id.im_chat_message_text);
                text.setText(message.getText());
                // The alignment is set on every bind because holders are recycled, and a row last
                // used for the other side must be realigned.
                boolean own = message.getSender().equals(V2TIMManager.getInstance().getLoginUser());
                ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        // The send button is wired here, not in the constructor, so initDefault must be called
        // before sending.
        findViewById(R.id.im_chat_send).setOnClickListener(v -> sendText());
    }

    /** Shows the chat's name and loads its messages. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(info.getChatName());
        V2TIMManager.getInstance().getC2CHistoryMessageList(info.getId(), new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                // Clear-then-add replaces the list, so a second setChatInfo shows the new chat
                // instead of appending to the old one.
                messages.clear();
                messages.addAll(list);
                messageList.getAdapter().notifyDataSetChanged();
                scrollToEnd();
            }

            @Override
            public void onError(int code, String desc) {
                // Loading errors only toast the SDK text and leave the current list in place.
                ToastUtils.showShort(desc);
            }
        });
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        // Trimming makes whitespace-only input such as "   " empty, so nothing is sent.
        if (TextUtils.isEmpty(text) || chatInfo == null) return;
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The input is cleared only on success, so text from a failed send stays in the
                // field for a retry.
                input.setText("");
                messages.add(message);
                // The new message's index is the last one; for example, with three messages it is
                // 2.
                messageList.getAdapter().notifyItemInserted(messages.size() - 1);
                scrollToEnd();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showShort(desc);
            }
        });
    }

    private void scrollToEnd() {
        // An empty list has no last index to scroll to.
        if (!messages.isEmpty()) messageList.scrollToPosition(messages.size() - 1);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Leaving the chat: stops a voice message that is playing. */
    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
    }
}
