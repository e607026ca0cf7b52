/*
 * Lets a new user register by phone number. The user requests an SMS code, the code is checked
 * against the server once four characters are typed, and only then may the form be submitted. The
 * field checkStates ties these steps together: the check request sets it, edits to the phone or
 * code field clear it, and registerAccount refuses to submit while it is false. Sending a code
 * starts a 60-second countdown that locks the request button; it is kept in countdownDisposable so
 * onDestroy can stop it. A successful registration saves the returned user fields to shared
 * preferences and opens the main screen.
 */
package com.privevel.kekebo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.login.model.RegisterModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private Button btnCodeMy;
    private EditText tvRecommendNum;
    private CustomWaitDialog waitDialog;

    /**
     * True only after the server accepted the typed code for the phone number currently in the
     * field; registerAccount will not submit while it is false.
     */
    private boolean checkStates = false;
    /**
     * Handle of the running countdown, set in the observer's onSubscribe; it stays null until the
     * first countdown starts.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_register);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so later ticks cannot update the button of a destroyed activity.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initView() {
        btnCodeMy = findViewById(R.id.btn_code_my);
        Button btnRegisterMy = findViewById(R.id.btn_register_my);
        TextView tvBackMy = findViewById(R.id.tv_back_my);
        etPassword = findViewById(R.id.et_password);
        etPhone = findViewById(R.id.et_tel_phone);
        tvRecommendNum = findViewById(R.id.et_tv_recommendNum);
        etCode = findViewById(R.id.et_code);
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        // The debouncing listener ignores rapid repeat taps, so a double tap sends one
        // registration request rather than two.
        btnRegisterMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                registerAccount();
            }
        });
        tvBackMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                finish();
            }
        });
        //获取验证码
        btnCodeMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                String phone = etPhone.getText().toString().trim();
                // The phone format is checked here, before getMsg, because getMsg itself only
                // rejects an empty number.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                getMsg();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A code checked for the number before does not count for this one.
                checkStates = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any length other than four, including empty, clears the flag, so an earlier
                // success cannot carry over to a partly edited code.
                if (StringUtils.isEmpty(s.toString()) || StringUtils.length(s.toString()) != 4) {
                    checkStates = false;
                    return;
                }
                // Waits 800 ms on the UI thread before checking. s is the live Editable, so the
                // text sent is whatever the field holds when the runnable runs, not when it was
                // posted. Each time the field reaches four characters, another check is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkMsg(s.toString());
                    }
                }, 800);
            }
        });
    }

    /**
     * Checks run in this order: phone format, password, referral code, verified-code flag. The
     * first failure shows its prompt and nothing is sent. The code is sent again with the form,
     * but the local gate is checkStates.
     */
    private void registerAccount() {
        String password = etPassword.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String recommendNum = tvRecommendNum.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (StringUtils.isEmpty(recommendNum)) {
            ToastUtils.showShort("请输入推荐码");
            return;
        }
        if (!checkStates) {
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }
        // Each callback branch below dismisses this dialog, on success, on server error and on a
        // parse failure.
        waitDialog.show();
        OkHttpUtils.post().url(HttpUtils.REGISTER)
                .addParams("password", password)
                .addParams("recommend", recommendNum)
                .addParams("mobile", phone)
                .addParams("code", code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                waitDialog.dismiss();
                ToastUtils.showShort("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                waitDialog.dismiss();
                try {
                    // The server's message is shown whatever its code, and only code 1 counts as
                    // success. A body that fails to parse, or success with no data object, ends in
                    // the catch and shows the generic network prompt.
                    RegisterModel baseModle = new Gson().fromJson(response, RegisterModel.class);
                    ToastUtils.showShort(baseModle.getMsg());
                    if (baseModle.getCode() == 1) {
                        RegisterModel.DataBean dataBean = baseModle.getData();
                        // Numeric fields are stored as strings by appending "", so an id of 42 is
                        // stored as "42"; sp_loadType alone is stored as the int 3.
                        SPStaticUtils.put("sp_loadType", 3);
                        SPStaticUtils.put("sp_id", dataBean.getId() + "");
                        SPStaticUtils.put("sp_userName", dataBean.getUsername());
                        SPStaticUtils.put("sp_nickName", dataBean.getNickname());
                        SPStaticUtils.put("sp_mobile", dataBean.getMobile());
                        SPStaticUtils.put("sp_avatar", dataBean.getAvatar());
                        SPStaticUtils.put("sp_score", dataBean.getScore() + "");
                        SPStaticUtils.put("sp_groupId", dataBean.getGroup_id() + "");
                        SPStaticUtils.put("sp_merchantId", dataBean.getMerchant_id() + "");
                        SPStaticUtils.put("sp_shopId", dataBean.getShop_id() + "");
                        String userId = String.valueOf(dataBean.getUser_id());
                        SPStaticUtils.put("sp_liveId", dataBean.getLive_id() + "");
                        SPStaticUtils.put("sp_userId", userId);
                        SPStaticUtils.put("sp_liveAuth", dataBean.getLive_auth() + "");
                        SPStaticUtils.put("sp_uploadAuth", dataBean.getUpload_auth() + "");
                        SPStaticUtils.put("sp_token", dataBean.getToken());
                        SPStaticUtils.put("sp_code", dataBean.getCode());
                        SPStaticUtils.put("sp_shopauth", dataBean.getShop_auth());
                        SPStaticUtils.put("sp_binding_merchant_id", dataBean.getBinding_merchant_id());
                        SPStaticUtils.put("sp_createtime", dataBean.getCreatetime() + "");
                        SPStaticUtils.put("sp_expiretime", dataBean.getExpiretime() + "");
                        SPStaticUtils.put("sp_expires_in", dataBean.getExpires_in() + "");
                        // finish is called after startActivity so that Back from the main screen
                        // does not return to this form.
                        Intent intent = new Intent(RegisterActivity.this, NewMainActivity.class);
                        intent.putExtra("userId", dataBean.getUser_id() + "");
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    waitDialog.dismiss();
                    ToastUtils.showShort("网络异常,请稍后重试");
                }
            }
        });
    }

    // *********************************************请求验证码信息***********************

    public void checkMsg(String code) {
        // Sends the phone, the event name "register" and the code to the check endpoint. The
        // result changes only checkStates and the toast. An empty phone returns before sending and
        // leaves the flag as it was.
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        OkHttpUtils.post().url(HttpUtils.SMSCHECK).addParams("mobile", phone).addParams("event", "register").addParams
                ("captcha", code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                checkStates = false;
                ToastUtils.showShort("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<BaseModleTwo>());
                    Gson gson = gsonBuilder.create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    // Only code 1 sets the flag. Any other code, a network error, or a body that
                    // fails to parse clears it.
                    if (baseModle.getCode() == 1) {
                        checkStates = true;
                    } else {
                        checkStates = false;
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception ignored) {
                    checkStates = false;
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to text a code for the "register" event. The request is posted as a JSON
     * body through HttpRrestUtils, not as the form post used by the other requests.
     */
    public void getMsg() {
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            json.put("event", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRrestUtils.postJson(json, HttpUtils.EMSSEND, null, null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(okhttp3.Call call, Response response) {
                try {
                    String body = response.body().string();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<BaseModleTwo>());
                    Gson gson = gsonBuilder.create();
                    BaseModleTwo baseModle = gson.fromJson(body, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        // startTime is posted to the UI thread because its doOnSubscribe step
                        // changes the button on whichever thread subscribes.
                        runOnUiThread(() -> startTime());
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常,请稍后再试");
                }
                waitDialog.dismiss();
            }

            @Override
            public void fail(okhttp3.Call call, IOException e) {
                ToastUtils.showShort("系统异常,请稍后重试");
                waitDialog.dismiss();
            }
        });


    }

    /**
     * interval emits 0, 1, 2, … one per second, starting at once. take(61) keeps 0 to 60, and map
     * turns these into 60 down to 0, so the label counts 60 … 0 over 60 seconds before onComplete
     * restores it. subscribeOn puts the timer on an io thread, and observeOn brings every tick
     * back to the main thread.
     */
    private void startTime() {
        //倒计时操作
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(disposable -> {
                    // Disabling the button means no second code request, and no second countdown
                    // replacing countdownDisposable, can start until this one completes.
                    btnCodeMy.setEnabled(false);
                    btnCodeMy.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("11111111111", "onNext: " + aLong);
                        btnCodeMy.setText("已发送" + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after the 0 tick and restores the label, the enabled state and the
                        // normal background.
                        btnCodeMy.setText("获取验证码");
                        btnCodeMy.setEnabled(true);
                        btnCodeMy.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    }
                });
    }
}
