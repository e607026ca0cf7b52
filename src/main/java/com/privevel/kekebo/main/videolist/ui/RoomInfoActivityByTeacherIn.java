/*
 * Shows a static room info layout locked to portrait. The back area finishes the screen with
 * debounced taps. The chat button does not open a chat and only shows a short toast.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;

public class RoomInfoActivityByTeacherIn extends AppCompatActivity {

    private Button mroomInfoChat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 设置 view
        setContentView(R.layout.activity_room_info_by_teacher_in);
        initView();
        initData();

    }


    /**
     * Binds the chat button and attaches the back handler here. initData relies on mroomInfoChat,
     * so this must run first.
     */
    private void initView() {
        mroomInfoChat = findViewById(R.id.room_info_chat);
        LinearLayout roomInfoBack = (LinearLayout) findViewById(R.id.room_info_back);
        //返回按钮
        roomInfoBack.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

        // A debounced tap only displays a short toast message, and nothing else happens.
        mroomInfoChat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ToastUtils.showShort("敬请期待聊天");
            }
        });

    }

}
