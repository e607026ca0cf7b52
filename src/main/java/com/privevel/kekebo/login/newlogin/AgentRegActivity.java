/*
 * Drives a registration screen for an agent account. On create it fetches a category list from the
 * server and, only when the fetch reports success with a non-empty list, fills a spinner whose
 * selected position indexes that list. A button sends an SMS code request for the entered phone
 * and, when the server accepts it, starts a 60-second countdown that keeps the button disabled.
 * The register button checks that a category exists and every field is non-empty, then posts the
 * form and opens the login screen on success.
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

public class AgentRegActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_nickname;
    private EditText et_password;
    private EditText et_tel_phone;
    private EditText et_code;

    private TextView tv_back_my;
    private Button btn_code_my;
    CustomWaitDialog waitDialog;
    /**
     * Spinner labels, appended in the same order as getLiveTypeModleData, so a spinner position is
     * also an index into that list.
     */
    List<String> GetLiveTypeModleName = new ArrayList<>();
    /**
     * Stays null until a successful category response arrives; requestReg relies on that null to
     * refuse registration.
     */
    private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;

    /**
     * Index into getLiveTypeModleData of the chosen category, sent as category_id.
     */
    private int cId = 0;
    /**
     * Handle of the running countdown, kept so onDestroy can stop ticks from updating the button
     * after the screen is gone.
     */
    private Disposable countDownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_reg);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Null when no SMS code was ever requested, so no countdown was subscribed.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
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
        // The wait dialog is created once here and shown or dismissed around each registration
        // request.
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        Button btn_register_my = findViewById(R.id.btn_register_my);
        tv_back_my.setOnClickListener(this);
        btn_code_my.setOnClickListener(this);
        btn_register_my.setOnClickListener(this);
        // The category request starts as soon as views are bound, because the spinner can only be
        // built from its response.
        getTypeList();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; all three listeners share this one handler.
        switch (v.getId()){
            case R.id.btn_register_my:
                requestReg();
                break;
            case R.id.tv_back_my:
                finish();
                break;
            case R.id.btn_code_my:
                getMsg();
                break;
        }
    }

    private void initSpinner() {
        //步骤2：定义数据适配器，用来装载下拉列表. Android内置样式：android.R.layout.simple_spinner_dropdown_item
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, GetLiveTypeModleName);
        // The constructor's layout draws the closed spinner, while this one replaces it for the
        // open list rows.
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        //步骤3：从layout文件中获取Spinner组件
        Spinner spinner = (Spinner) findViewById(R.id.spinner_register);
        //步骤4：为spinner设置适配器对象
        spinner.setAdapter(categoryAdapter);
        //设置默认选项（从0开始算）
        spinner.setSelection(0);
        //步骤5：选择监听器
        spinner.setOnItemSelectedListener(new MySelectedListener());
    }


    /**
     * Asynchronous; the callbacks run later, and registration stays blocked until onResponse has
     * filled the category list.
     */
    private void getTypeList() {
        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络错误，稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            Gson gson = new Gson();
                            GetLiveTypeModle edgetype = gson.fromJson(response, GetLiveTypeModle.class);
                            // When code is not 1, or parsing throws, the list stays null and the
                            // spinner is never built, so registration is then blocked by the
                            // guard in requestReg.
                            if (edgetype.getCode() == 1) {
                                getLiveTypeModleData = edgetype.getData();
                                if (getLiveTypeModleData.isEmpty()) {
                                    ToastUtils.showShort("系统异常,请稍后重试");
                                    return;
                                }
                                // Before the spinner exists, cId holds position 0. Once the
                                // spinner is built, the listener overwrites it with the
                                // selected position.
                                cId = 0;
                                for (GetLiveTypeModle.DataBean getLiveTypeModleData : getLiveTypeModleData) {
                                    GetLiveTypeModleName.add(getLiveTypeModleData.getName());
                                }
                                initSpinner();
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("系统异常,请稍后重试");
                        }
                    }
                });
    }

    /**
     * Stops at the first failed check with a toast, so at most one request is in flight per click
     * once all checks pass.
     */
    private void requestReg() {
        try {
            // Reading the id throws when the category list is null or cId is outside it, and the
            // catch turns that into a prompt to pick a category.
            int id = getLiveTypeModleData.get(cId).getId();
        }catch (Exception e){
            ToastUtils.showShort("请选择分类");
            return;
        }
        // StringUtils.isEmpty is true for null or zero length, so a field holding only spaces
        // passes these checks.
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
        // Shown before the request and dismissed in both callbacks, so it never stays up after a
        // reply or network error.
        waitDialog.show();

        PostFormBuilder urlBuilder = OkHttpUtils.post().url(HttpUtils.AGENT_REGISTER);
        urlBuilder.addParams("nickname", et_nickname.getText().toString());
        urlBuilder.addParams("password", et_password.getText().toString());
        urlBuilder.addParams("mobile", et_tel_phone.getText().toString().trim());
        urlBuilder.addParams("code", et_code.getText().toString());
        // cId was bounds-checked at the top of this method, so this lookup succeeds for the same
        // list.
        urlBuilder.addParams("category_id", "" + getLiveTypeModleData.get(cId).getId());
        urlBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络错误，稍后重试");
                waitDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("requestReg", response);
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    UserModel onResume = gson.fromJson(response, UserModel.class);
                    // Only code 1 counts as success; any other code gets the same generic toast as
                    // a network error.
                    if (onResume.getCode() == 1) {
                        Intent intent = new Intent(AgentRegActivity.this, MyLoginActivityA.class);
                        // If the login screen is already in the task, CLEAR_TOP finishes the
                        // activities above it, this one included, and brings it forward.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("网络错误，稍后重试");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络错误，稍后重试");
                }
                // Runs after both branches because the catch above swallows parse errors, so the
                // dialog is always dismissed.
                waitDialog.dismiss();
            }
        });
    }

    public void getMsg() {
        // The phone is trimmed for the SMS request, as requestReg also trims it.
        String tel = et_tel_phone.getText().toString().trim();
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // The request body is JSON, unlike the form posts used for the category list and
        // registration.
        JSONObject j = new JSONObject();
        try {
            j.put("mobile", tel);
            j.put("event", "register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two nulls are passed straight through to postJson, and the only inputs this method
        // supplies are the JSON body, the URL and the callback.
        HttpRrestUtils.postJson(j, HttpUtils.EMSSEND, null, null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(Call call, Response response) {
                try {
                    String rock = response.body().string();
                    Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>()).create();
                    BaseModleTwo baseModleTwo = gson.fromJson(rock, BaseModleTwo.class);
                    // Only an accepted request starts the countdown; runOnUiThread is used because
                    // the countdown first touches the button, a view.
                    if (baseModleTwo.getCode() == 1)
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startTime();
                            }
                        });
                    // The server's own message is shown whether or not the code was accepted.
                    ToastUtils.showShort(baseModleTwo.getMsg());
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

    /**
     * Emits 61 ticks one second apart starting at once, mapped to 60 - n: 60, 59, … , 0, so the
     * label counts down for 60 seconds and onComplete follows the tick that shows 0.
     */
    private void startTime() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61).map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disabling in doOnSubscribe blocks a second code request before the first
                        // tick shows.
                        btn_code_my.setEnabled(false);
                        btn_code_my.setBackground(ContextCompat
                                .getDrawable(SampleApplicationLike.getInstance(), R.drawable.button_circle_shape_grey));
                    }
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored here so onDestroy can cancel the interval.
                countDownDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                Log.d("11111111111", "onNext: " + aLong);
                // Each tick writes the remaining seconds into the button label.
                btn_code_my.setText("已发送" + aLong);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Restores the button's label, enabled state and normal background so a new code
                // can be requested.
                btn_code_my.setText("获取验证码");
                btn_code_my.setEnabled(true);
                btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.btn_login));
            }
        });
    }

    /**
     * Inner class so it can write the enclosing activity's cId directly.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        //表示选项被改变的时候触发此方法
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // arg2 is the adapter position, which matches the index in getLiveTypeModleData
            // because the labels were appended in list order.
            cId = arg2;
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
}
