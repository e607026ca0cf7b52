/*
 * Inflates a title bar above a ConversationListLayout, and initDefault fills the list once from
 * the IM conversation manager. Each conversation becomes a ConversationInfo of user id, display
 * name and last message text, and the whole list goes to setData, replacing what was shown. A
 * failure is only logged with the SDK code and text, and the list stays as it was. Callers wire
 * row clicks through getConversationList.
 */
package com.privevel.kekebo.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.privevel.kekebo.R;
import com.privevel.kekebo.tim.uikit.component.TitleBarLayout;
import com.privevel.kekebo.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM conversation screen: title bar over the conversation list.
 */
public class ConversationLayout extends LinearLayout {
    private static final String TAG = "ConversationLayout";
    /**
     * A public field, set once in the constructor, that callers may use directly to change the
     * bar.
     */
    public TitleBarLayout mTitleBarLayout;
    private final ConversationListLayout conversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.im_conversation_layout, this);
        mTitleBarLayout = findViewById(R.id.im_conversation_title_bar);
        conversationList = findViewById(R.id.im_conversation_list);
    }

    /** Sets the title and loads the signed-in user's conversations, most recent first. */
    public void initDefault() {
        mTitleBarLayout.setTitle(getContext().getString(R.string.im_conversation_title));
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> conversations) {
                List<ConversationInfo> infos = new ArrayList<>();
                // Rows keep the order in which the SDK returns the conversations.
                for (V2TIMConversation c : conversations) {
                    V2TIMMessage last = c.getLastMessage();
                    // A conversation with no last message gets "" so the row's message line is
                    // blank and not null.
                    infos.add(new ConversationInfo(c.getUserID(), c.getShowName(), last == null ? "" : last.getText()));
                }
                conversationList.setData(infos);
            }

            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "conversation list: " + code + " " + desc);
            }
        });
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }
}
