package com.privevel.kekebo.main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the plain app screens (going live, cooperation details, recorder); they only use
 * the AppCompat activity API.
 */
public class BaseActivity extends AppCompatActivity {
}
