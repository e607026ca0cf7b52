/*
 * Runs the whole parent setup first, then shows the edit panel in the same layout and fills the
 * title field from the title extra. Saving requires a non-blank title and posts it, the password
 * as typed, and the play_url, fileid and starttime extras with the stored token. On code 1 it
 * returns RESULT_OK and closes; any other code keeps the screen open and shows the server's
 * message.
 */
package com.privevel.kekebo.playback;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.VodSaveData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Replay player for a recording not saved yet: besides playing it, the anchor gives it a title and
 * an optional password and saves it to the replay list (extras title, fileid, starttime).
 */
public class TCPlaybackActivityEdit extends TCPlaybackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent never touches this panel; only this subclass makes it visible.
        findViewById(R.id.playback_edit_panel).setVisibility(View.VISIBLE);
        EditText etTitle = findViewById(R.id.playback_edit_title);
        EditText etPassword = findViewById(R.id.playback_edit_password);
        etTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.playback_edit_save).setOnClickListener(v -> {
            // The title is trimmed, so one made of spaces counts as empty and is refused. The
            // password is sent untrimmed and may be empty.
            String title = etTitle.getText().toString().trim();
            if (StringUtils.isEmpty(title)) {
                ToastUtils.showShort("请输入标题");
                return;
            }
            save(title, etPassword.getText().toString());
        });
    }

    private void save(String title, String password) {
        // Sends the form to PLAYBACKADDPLAYBACKINFO with the sp_token header. The extras are read
        // from the intent at send time.
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKADDPLAYBACKINFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("password", password)
                .addParams("title", title)
                .addParams("playUrl", getIntent().getStringExtra("play_url"))
                .addParams("fileid", getIntent().getStringExtra("fileid"))
                .addParams("starttime", getIntent().getStringExtra("starttime"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the form stays filled for another
                        // try.
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            VodSaveData data = new Gson().fromJson(response, VodSaveData.class);
                            // Code 1 shows the success text; any other code shows the msg the
                            // server sent.
                            ToastUtils.showShort(data.getCode() == 1 ? "保存成功" : data.getMsg());
                            if (data.getCode() == 1) {
                                // Tells a caller that used startActivityForResult that the save
                                // succeeded, then closes the screen.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } catch (Exception e) {
                            // A reply that Gson cannot parse, or that parses to null, lands here
                            // and shows the same message as a network failure.
                            Log.e("TCPlaybackActivityEdit", response);
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });
    }
}
