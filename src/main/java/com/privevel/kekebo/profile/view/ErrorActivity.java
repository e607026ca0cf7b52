/*
 * Has no layout file: a single TextView built in code, centered by gravity, fills the window with
 * the error_activity_no_network text, and no click handlers are set.
 */
package com.privevel.kekebo.profile.view;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.privevel.kekebo.R;

/**
 * 没有网络时打开的提示页
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.error_activity_no_network);
        setContentView(textView);
    }
}
