/*
 * Hosts a chat screen. Creation only inflates the view; the chat layout is wired up on every
 * resume from the ChatInfo passed in the arguments under "chatInfo". When that argument is absent,
 * resume returns early and the layout is never set, which is why onDestroy checks it for null. The
 * title bar's left button finishes the host activity, and its right title opens a ComplainDialog.
 * Pausing stops the shared audio player, and destroying the fragment exits the chat.
 */
package com.privevel.websocketim.chatnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.privevel.kekebo.R;
import com.privevel.kekebo.login.ui.ComplainDialog;
import com.privevel.kekebo.tim.uikit.base.BaseFragment;
import com.privevel.kekebo.tim.uikit.component.AudioPlayer;
import com.privevel.kekebo.tim.uikit.component.TitleBarLayout;
import com.privevel.kekebo.tim.uikit.modules.chat.ChatLayout;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;

public class ChatFragment extends BaseFragment {
    private View mBaseView;
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    private static final String TAG = "ChatFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);

        return mBaseView;
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleBar.getRightTitle().setText("投诉");
        mTitleBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ComplainDialog(getActivity(), R.style.progress_dialog).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 3 carries a chosen member's id and name card, which are
        // handed to the input layout's updateInputText.
        if (requestCode == 1 && resultCode == 3) {

            String user_id_select = data.getStringExtra("user_id_select");
            String user_namecard_select = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(user_namecard_select, user_id_select
            );

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        // Runs on each resume, so the layout is set up and customised again every time the
        // fragment returns to the foreground.
        initView();
        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
        helper.customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback goes through one shared player instance, so stopping it here keeps a voice
        // message from playing on after the screen is left.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}
