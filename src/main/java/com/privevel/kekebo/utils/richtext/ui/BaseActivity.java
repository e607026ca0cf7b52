/*
 * Gives the rich-text screens a one-call short toast.
 */
package com.privevel.kekebo.utils.richtext.ui;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the rich-text screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Uses this activity as the toast's context, with the short duration.
     */
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
