/*
 * Dialog that inflates the complaint layout, validates the typed text and posts it with the stored
 * user id. It stays open on every outcome except a reply whose code is 1.
 */
package com.privevel.kekebo.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * Complaint form of a chat: the text goes to COMPLAIN_UPLOAD with the signed-in user's id.
 */
public class ComplainDialog extends Dialog {

    public ComplainDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_complain_dialog);
        EditText content = findViewById(R.id.im_complain_content);
        // Cancel closes the dialog without sending anything.
        findViewById(R.id.im_complain_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.im_complain_submit).setOnClickListener(v -> {
            // Trimmed first, so text made only of spaces counts as empty and is rejected before
            // any request.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort(R.string.im_complain_empty);
                return;
            }
            submit(text);
        });
    }

    private void submit(String text) {
        // The user id is read from preferences at send time, not when the dialog opens.
        OkHttpUtils.post().url(HttpUtils.COMPLAIN_UPLOAD)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("content", text)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(R.string.im_complain_failed);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server's msg is shown for every parseable reply, success or not;
                    // optString yields an empty string when msg is missing.
                    ToastUtils.showShort(json.optString("msg"));
                    // Any other code, including a missing one that optInt reads as 0, leaves the
                    // dialog open for another try.
                    if (json.optInt("code") == 1) dismiss();
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.im_complain_failed);
                }
            }
        });
    }
}
