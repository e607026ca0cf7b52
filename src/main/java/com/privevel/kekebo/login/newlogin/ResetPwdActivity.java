/*
 * Runs a password reset screen locked to portrait. The code button requests an SMS code with event
 * "resetpwd" and locks itself for a 60-second countdown, and the reset button posts the phone
 * number, the new password and the code. Both requests read the same trimmed phone field. A code 1
 * reset reply opens MyLoginActivityA with FLAG_ACTIVITY_CLEAR_TOP. The countdown subscription is
 * kept in timeDisposable and disposed in onDestroy.
 */
package com.privevel.kekebo.login.newlogin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.login.MyLoginActivityA;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_password;
    private EditText et_code;
    private Button btn_code_my;
    private CustomWaitDialog waitDialog;
    /**
     * Countdown subscription, stored in onSubscribe. It is null until a code request first
     * succeeds.
     */
    private Disposable timeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_reset_pwd);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the interval so it no longer updates the button once the activity is gone.
        if (timeDisposable != null) {
            timeDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_code = findViewById(R.id.et_code);
        TextView tv_back_my = findViewById(R.id.tv_back_my);
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        btn_code_my = findViewById(R.id.btn_code_my);
        Button btn_resetpwd = findViewById(R.id.btn_resetpwd);
        tv_back_my.setOnClickListener(this);
        btn_code_my.setOnClickListener(this);
        btn_resetpwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.tv_back_my:
                finish();
                break;

            //重置密码
            case R.id.btn_resetpwd:
                rsetPwd();
                break;

            //验证码
            case R.id.btn_code_my:
                getMsg();
                break;
        }
    }

    /**
     * Same flow as the registration code request except for the event value "resetpwd" and the
     * error toast text.
     */
    public void getMsg() {
        String phone = et_phone.getText().toString().trim();
        // 判断号码的合法性
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("event", "resetpwd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRrestUtils.postJson(jsonObject, HttpUtils.EMSSEND, null, null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(Call call, Response response) {
                try {
                    String res = response.body().string();
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(res, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        // The countdown changes the button, so it is posted to the main thread
                        // whichever thread calls this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startTime();
                            }
                        });
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort("连接超时,请稍后重试");
                }
            }

            @Override
            public void fail(Call call, IOException e) {
                ToastUtils.showShort("连接超时,请稍后重试");
            }
        });
    }

    private void startTime() {
        // take(61) passes the ticks 0 through 60, and map turns them into 60 down to 0. The
        // countdown takes about 60 seconds because the first tick comes with no delay.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs before the first tick, so the button is disabled and greyed for the
                        // whole countdown and a repeat tap cannot start another one.
                        btn_code_my.setEnabled(false);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(),
                                R.drawable.button_circle_shape_grey));
                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timeDisposable = d;
            }

            @Override
            public void onNext(Long o) {
                Log.d("11111111111", "onNext: " + o);
                // Shows the remaining seconds, from 60 down to 0.
                btn_code_my.setText("已发送" + o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // After the last value, the button gets back its label, its enabled state and its
                // login background.
                btn_code_my.setText("获取验证码");
                btn_code_my.setEnabled(true);
                btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(),
                        R.drawable.btn_login));
            }
        });

    }

    /**
     * All three fields are trimmed before the empty checks, so input of only spaces counts as
     * empty. Only the trimmed values are sent.
     */
    public void rsetPwd() {
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // 判断号码的合法性
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }
        // Every callback path below dismisses this dialog: onError does so directly, and
        // onResponse does so after its try and catch.
        waitDialog.show();
        OkHttpUtils.post().
                url(HttpUtils.USERRESETPWD)
                .addParams("mobile", phone)
                .addParams("newpassword", password)
                .addParams("captcha", code)
                .build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        waitDialog.dismiss();
                        ToastUtils.showShort("连接超时，稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("rsetPwd", response);
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                    .create();
                            BaseModleTwo baseModleTwo = gson.fromJson(response, BaseModleTwo.class);
                            // The server message is shown for every reply that parses. For any
                            // code other than 1, the timeout toast follows it.
                            ToastUtils.showShort(baseModleTwo.getMsg());
                            if (baseModleTwo.getCode() == 1) {
                                Intent intent = new Intent(ResetPwdActivity.this, MyLoginActivityA.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if MyLoginActivityA is already in
                                // the task, the activities above it, this one included, are
                                // removed.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort("连接超时，稍后重试");
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("连接超时，稍后重试");
                        }

                        // Placed after the try and catch so the dialog closes on success, on a
                        // non-1 code and on a parse failure.
                        waitDialog.dismiss();
                    }
                }
        );


    }
}
