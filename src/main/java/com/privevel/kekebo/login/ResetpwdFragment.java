/*
 * Resets a forgotten password inside MyLoginActivityA, using the same code flow as registration
 * but with the event "resetpwd". The user requests a code, the code is checked automatically once
 * four characters are typed, and checkStates must be true before restPwd sends the new password.
 * The back link and a successful reset both switch the host activity to fragment position 0. The
 * countdown is disposed in onDestroyView together with the views it updates, and a showing wait
 * dialog is dismissed in onDestroy.
 */
package com.privevel.kekebo.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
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
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetpwdFragment extends Fragment {

    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private TextView tvBackMy;
    private TextView btnCodeMy;
    /**
     * Set true only by a successful check for the current phone. It is cleared by edits to the
     * phone field, by any code length other than four, and by failed checks.
     */
    private boolean checkStates = false;
    private Button btnResetpwd;
    private com.privevel.kekebo.dialog.CustomWaitDialog waitDialog;
    private Disposable countDownDisposable;

    /**
     * Stores con under "key" in the fragment arguments, which Android keeps when it re-creates the
     * fragment.
     */
    public static ResetpwdFragment newInstance(String con) {
        ResetpwdFragment messageFragment = new ResetpwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key", con);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resetpwd, container, false);
        // initView must run before initData, because the listeners are attached to the fields that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        etPhone = view.findViewById(R.id.et_phone);
        etPassword = view.findViewById(R.id.et_password);
        etCode = view.findViewById(R.id.et_code);
        tvBackMy = view.findViewById(R.id.tv_back_my);
        btnCodeMy = view.findViewById(R.id.btn_code_my);
        btnResetpwd = view.findViewById(R.id.btn_resetpwd);
        waitDialog = new CustomWaitDialog(getActivity(), R.style.progress_dialog);
    }

    private void initData() {
        tvBackMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ((MyLoginActivityA) getActivity()).setFragmentPosition(0);
            }
        });
        btnCodeMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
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
                // Any length other than four, including empty, clears the flag and skips the
                // check.
                if (StringUtils.isEmpty(s.toString()) || StringUtils.length(s.toString()) != 4) {
                    checkStates = false;
                    return;
                }
                // After 800 ms this reads the live Editable again, so the code sent is the field's
                // text at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkMsg(s.toString());
                    }
                }, 800);
            }
        });
        btnResetpwd.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                restPwd();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a dialog that is showing is dismissed and cleared; a hidden dialog keeps its
        // reference.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed with the view because the countdown writes to btnCodeMy, which belongs to the
        // destroyed view. Setting the field to null lets a later view start a fresh countdown.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    // *********************************************请求验证码信息***********************

    public void checkMsg(String code) {
        // Sends the phone, "resetpwd" and the code to the check endpoint, and only updates
        // checkStates and shows the server message. An empty phone returns early with the flag
        // unchanged.
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        OkHttpUtils.post().url(HttpUtils.SMSCHECK).addParams("mobile", phone)
                .addParams("event", "resetpwd").addParams
                ("captcha", code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                checkStates = false;
                ToastUtils.showShort("系统异常,请稍后重试");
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
     * This method checks the phone format itself, so the button listener calls it directly with no
     * check of its own.
     */
    public void getMsg() {
        String phone = etPhone.getText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", phone);
            json.put("event", "resetpwd");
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
                        // startTime must run on the UI thread because its doOnSubscribe step
                        // changes the button on the subscribing thread.
                        getActivity().runOnUiThread(() -> startTime());
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                }
                // A body that fails to parse is dropped without a message, but the dialog is still
                // dismissed.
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
     * Emits 60 down to 0, one value a second starting at once (61 values from take), then
     * re-enables the button in onComplete.
     */
    private void startTime() {
        //倒计时操作
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(disposable -> {
                    // Disabling the button blocks further code requests until the countdown
                    // completes.
                    btnCodeMy.setEnabled(false);
                    btnCodeMy.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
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
                        btnCodeMy.setText("获取验证码");
                        btnCodeMy.setEnabled(true);
                        btnCodeMy.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    }
                });
    }

    /**
     * Checks run in this order: phone present, new password present, verified-code flag. Only
     * mobile and newpassword are posted, so the code itself is not sent here and checkStates is
     * the only code check this method applies.
     */
    public void restPwd() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (!checkStates) {
            ToastUtils.showShort("请输入正确的验证码");
            return;
        }

        OkHttpUtils.post().url(HttpUtils.USERRESETPWD)
                .addParams("mobile", phone).addParams("newpassword", pwd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only closes the dialog; no message is shown and the form stays
                // as filled in.
                waitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<BaseModleTwo>());
                    Gson gson = gsonBuilder.create();
                    BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                    ToastUtils.showShort(baseModle.getMsg());
                    // Only code 1 switches back to position 0. Other codes leave the form open
                    // with the server's message shown.
                    if (baseModle.getCode() == 1) {
                        //回到登录页面
                        ((MyLoginActivityA) getActivity()).setFragmentPosition(0);
                    }
                } catch (Exception e) {
                }
                waitDialog.dismiss();

            }
        });
    }
}
