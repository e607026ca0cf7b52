/*
 * Registers an ordinary user account from a nickname, password, phone number and SMS verification
 * code, posting them as a form and bringing the login screen forward on success. The code button
 * sends a JSON request for a register code; a reply with code 1 starts a 60-second countdown that
 * locks that button, and timerDisposable keeps the timer so onDestroy can stop it. The screen is
 * locked to portrait, and no data is loaded at start.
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
import com.privevel.kekebo.login.newmodel.UserModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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

public class UserRegActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_nickname, et_password, et_tel_phone, et_code;
    private TextView tv_back_my;
    private CustomWaitDialog waitDialog;
    private Button btn_code_my;
    /**
     * Handle of the running countdown, stored when startTime subscribes; stays null if no code was
     * ever requested.
     */
    private Disposable timerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the screen is held in portrait from the first
        // frame.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_user_reg);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the interval, so no tick touches the button after the activity is
        // destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        et_nickname = findViewById(R.id.et_nickname);
        et_password = findViewById(R.id.et_password);
        et_tel_phone = findViewById(R.id.et_tel_phone);
        et_code = findViewById(R.id.et_code);
        tv_back_my = findViewById(R.id.tv_back_my);
        btn_code_my = findViewById(R.id.btn_code_my);
        Button btn_register_my = findViewById(R.id.btn_register_my);
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        tv_back_my.setOnClickListener(this);
        btn_code_my.setOnClickListener(this);
        btn_register_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_my:
                finish();
                break;
            case R.id.btn_register_my:
                requestReg();
                break;
            case R.id.btn_code_my:
                getMsg();
                break;

            default:
                break;
        }

    }


    private void requestReg() {
        // Each check returns at the first empty field, so one tap shows at most one message and
        // nothing is sent.
        if (StringUtils.isEmpty(et_nickname.getText().toString())) {
            ToastUtils.showShort("昵称不能为空");
            return;
        }
        if (StringUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        if (StringUtils.isEmpty(et_tel_phone.getText().toString())) {
            ToastUtils.showShort("手机号不能为空");
            return;
        }
        if (StringUtils.isEmpty(et_code.getText().toString())) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        // Shown before the request is sent; closed in onError or at the end of onResponse.
        waitDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUtils.REGISTER);
        postFormBuilder.addParams("nickname", et_nickname.getText().toString());
        postFormBuilder.addParams("password", et_password.getText().toString());
        // Only the phone number is trimmed before sending; nickname, password and code go exactly
        // as typed.
        postFormBuilder.addParams("mobile", et_tel_phone.getText().toString().trim());
        postFormBuilder.addParams("code", et_code.getText().toString());
        postFormBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络错误，稍后重试");
                waitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("requestReg", response);
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                    UserModel userModel = gson.fromJson(response, UserModel.class);
                    // Only code 1 counts as success; any other code shows the same toast as a
                    // network failure, without the server's message.
                    if (userModel.getCode() == 1) {
                        Intent intent = new Intent(UserRegActivity.this,MyLoginActivityA.class);
                        // With CLEAR_TOP, if the login screen is already in the task, the
                        // activities above it, this one included, are closed rather than a new
                        // login screen being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("网络错误，稍后重试");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络错误，稍后重试");
                }
                // After the try/catch so the dialog closes on success, a parse error, or a code
                // other than 1.
                waitDialog.dismiss();
            }
        });

    }

    public void getMsg() {
        // Trimmed before the empty check, so a number of only spaces is refused here, while
        // requestReg checks the text untrimmed.
        String mobile = et_tel_phone.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            // The event value tells the code endpoint which flow the code is for.
            jsonObject.put("event", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRrestUtils.postJson(jsonObject, HttpUtils.EMSSEND, null, null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(Call call, Response response) {
                try {
                    String string = response.body().string();
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                    BaseModleTwo baseModle = gson.fromJson(string, BaseModleTwo.class);
                    // Only code 1 starts the countdown; the server's message is toasted either
                    // way.
                    if (baseModle.getCode() == 1) {

                        // runOnUiThread makes the countdown start on the main thread whatever
                        // thread this callback runs on.
                        UserRegActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startTime();
                            }
                        });

                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort("系统异常,请稍后重试");
                }
            }

            @Override
            public void fail(Call call, IOException e) {
                ToastUtils.showShort("系统异常,请稍后重试");
            }
        });
    }


    private void startTime() {
        // interval emits 0 at once and one more each second; take(61) keeps 0..60 and map turns
        // them into 60 down to 0, so the button shows 已发送60 first and 已发送0 after 60 seconds before
        // completing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disabled for the whole countdown so no second code request can be sent
                        // until onComplete.
                        btn_code_my.setEnabled(false);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.button_circle_shape_grey));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can end the countdown early.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("11111111111", "onNext: " + aLong);
                        // observeOn(mainThread) makes these button updates run on the main thread.
                        btn_code_my.setText("已发送"+aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after the value 0, undoing the text, enabled state and
                        // background set in doOnSubscribe.
                        btn_code_my.setText("获取验证码");
                        btn_code_my.setEnabled(true);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.btn_login));
                    }
                });
    }
}
