/*
 * Runs a registration screen with three network steps. On start it posts for a category list and
 * fills a spinner with the category names. The code button posts the phone number to request an
 * SMS code, then locks itself for a 60-second countdown. The register button checks the chosen
 * category and four text fields before posting the form. cId holds the spinner position and
 * indexes getLiveTypeModleData, so the name list and the data list must stay in the same order. On
 * a code 1 reply the form opens MyLoginActivityA with FLAG_ACTIVITY_CLEAR_TOP, and the countdown
 * subscription is kept so onDestroy can dispose it.
 */
package com.privevel.kekebo.login.newlogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.privevel.kekebo.main.model.GetLiveTypeModle;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorRegActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_back_my;
    private EditText et_tel_phone;
    private EditText et_code;
    private EditText et_nickname;
    private EditText et_password;
    private Button btn_code_my;
    private CustomWaitDialog waitDialog;
    /**
     * Category records from the last reply with code 1. It stays null until such a reply arrives,
     * and requestReg treats that as no category chosen.
     */
    private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;
    /**
     * Spinner labels, appended in the same order as getLiveTypeModleData, so any spinner position
     * is also an index into that list.
     */
    List<String> GetLiveTypeModleName = new ArrayList<>();
    /**
     * Holds the selected category index. getTypeList first sets it to the first position, and
     * after that the spinner listener overwrites it with the selected position.
     */
    private int cId = 0;
    /**
     * Subscription of the running countdown, stored in onSubscribe. It is null until a code
     * request first succeeds.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onDestroy() {
        // Disposing stops the interval, so its callbacks no longer change the button after the
        // screen is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_reg);
        initView();
    }

    private void initView() {
        et_nickname = findViewById(R.id.et_nickname);
        et_password = findViewById(R.id.et_password);
        et_tel_phone = findViewById(R.id.et_tel_phone);
        et_code = findViewById(R.id.et_code);
        tv_back_my = findViewById(R.id.tv_back_my);
        btn_code_my = findViewById(R.id.btn_code_my);
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        Button btn_register_my = findViewById(R.id.btn_register_my);
        tv_back_my.setOnClickListener(this);
        btn_code_my.setOnClickListener(this);
        btn_register_my.setOnClickListener(this);
        // The category request starts as soon as the views are bound. The spinner itself is built
        // only when a code 1 reply arrives.
        getTypeList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.tv_back_my:
                finish();
                break;
            //验证码
            case R.id.btn_code_my:
                getMsg();
                break;
            //提交
            case R.id.btn_register_my:
                requestReg();
                break;

        }
    }

    /**
     * Must run only after GetLiveTypeModleName is filled, because the adapter shows the entries of
     * that list.
     */
    private void initSpinner() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, GetLiveTypeModleName);
        //添加一个下拉列表项的样式（单选类型）
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        Spinner spinner = (Spinner) findViewById(R.id.spinner_register);
        //将adapter添加到Spinner中
        spinner.setAdapter(adapter);
        //添加Spinner事件监听
        spinner.setSelection(0);//设置下拉列表默认显示的项
        spinner.setOnItemSelectedListener(new MySelectedListener());
    }

    /**
     * Keeps cId equal to the chosen position. When nothing is selected, cId keeps its last value.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            //position代表你选择项的位置
            cId = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //没有选中时的处理
        }
    }

    /**
     * Only a response with code 1 fills the name list and builds the spinner. Network errors and
     * parse failures show a toast, the spinner stays empty and registration is blocked by the
     * category check.
     */
    private void getTypeList() {
        OkHttpUtils.post().
                url(HttpUtils.APPSETTINGGETLIVETYPE)
                .build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络错误，稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            // A body that Gson cannot parse throws here and reaches the catch
                            // below. That catch shows the same toast as onError.
                            GetLiveTypeModle getLiveTypeModle = new Gson().fromJson(response, GetLiveTypeModle.class);
                            if (getLiveTypeModle.getCode() == 1) {
                                getLiveTypeModleData = getLiveTypeModle.getData();
                                // An empty data list adds no names, and requestReg then asks for
                                // a category.
                                cId = 0;
                                for (GetLiveTypeModle.DataBean d : getLiveTypeModleData) {
                                    GetLiveTypeModleName.add(d.getName());
                                }
                                // Built inside the reply handler so the adapter never sees the
                                // list before the names are added.
                                initSpinner();
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络错误，稍后重试");
                        }

                    }
                }
        );

    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. The
     * order is category, nickname, password, phone, then code.
     */
    private void requestReg() {

        try {
            // Called only for its exception. If categories never loaded, the list is null and this
            // throws. If the list is empty, cId 0 is out of range and this also throws. Either way
            // the catch asks the user to pick a category.
            getLiveTypeModleData.get(cId).getId();
        } catch (Exception e) {
            ToastUtils.showShort("请选择分类");
            return;
        }
        // The raw text is checked, so a field holding only spaces passes. Of the fields, only
        // mobile is trimmed when it is sent.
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
        //显示对话框
        waitDialog.show();
        // The wait dialog shown above is dismissed in both callbacks, so every reply path ends
        // with it closed.
        PostFormBuilder builder = OkHttpUtils.post().url(HttpUtils.OPERATOR_REGISTER);
        builder.addParams("nickname", et_nickname.getText().toString());
        builder.addParams("password", et_password.getText().toString());
        builder.addParams("mobile", et_tel_phone.getText().toString().trim());
        builder.addParams("code", et_code.getText().toString());
        // Sends the id of the record at the spinner position. For example, position 2 sends the id
        // of the third record in the category reply.
        builder.addParams("category_id", getLiveTypeModleData.get(cId).getId() + "");
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络错误，稍后重试");
                waitDialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {

                try {
                    Log.e("requestReg", s);
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    UserModel userModel = gson.fromJson(s, UserModel.class);
                    // Only code 1 opens the login screen. Any other code shows the server message,
                    // and a parse failure shows the network toast instead.
                    if (userModel.getCode() == 1) {

                        Intent intent = new Intent(OperatorRegActivity.this, MyLoginActivityA.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    } else ToastUtils.showShort(userModel.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort("网络错误，稍后重试");
                }

                // Reached after the success path, the server-message path and the catch alike,
                // because none of them returns early.
                waitDialog.dismiss();

            }
        });
    }

    /**
     * Requests an SMS code with event "register". The countdown starts only when the reply has
     * code 1, but the server message is shown for every reply that parses.
     */
    public void getMsg() {
        String phone = et_tel_phone.getText().toString().trim();
        // 判断号码的合法性
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Both keys are constants and the values are strings, so this catch is not expected to
        // run; it only logs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("event", "register");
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
                        // runOnUiThread makes the button changes in startTime run on the main
                        // thread, whichever thread delivers this callback.
                        runOnUiThread(new Runnable() {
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
        // interval emits 0, 1, 2 and so on, starting at once and then once a second. take(61)
        // keeps the values 0 through 60, and map turns them into 60 down to 0. The button
        // therefore counts from 60 to 0 over about 60 seconds before onComplete runs.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscribe, before the first tick, so the button is disabled for
                        // the whole countdown and cannot start a second one.
                        btn_code_my.setEnabled(false);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(),
                                R.drawable.button_circle_shape_grey));
                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Long o) {
                Log.d("11111111111", "onNext: " + o);
                // Shows the seconds left, 60 first and 0 last.
                btn_code_my.setText("已发送" + o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Runs after all 61 values have been shown, restoring the text, the enabled state
                // and the normal background.
                btn_code_my.setText("获取验证码");
                btn_code_my.setEnabled(true);
                btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(),
                        R.drawable.btn_login));
            }
        });

    }
}
