/*
 * Hosts ChatFragment over the whole screen and passes the launching intent's "chatInfo" extra to
 * it as an argument under the same key.
 */
package com.privevel.websocketim.chatnew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen of an IM chat: shows ChatFragment for the ChatInfo in the extra "chatInfo".
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the fragment with
        // its arguments, and adding another would stack two.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            Bundle args = new Bundle();
            args.putSerializable("chatInfo", getIntent().getSerializableExtra("chatInfo"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
