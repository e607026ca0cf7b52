package com.privevel.kekebo.uploadvideo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the upload screens: sets the layout given by getLayoutId, then lets the subclass wire
 * its views in initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
