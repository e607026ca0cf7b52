/*
 * Registers a shop account. On start it fetches a category list to fill a spinner. It can ask the
 * server to text a register code to the entered phone number, and it posts the registration form.
 * The category list, the spinner's names and the chosen index cId are shared state: getTypeList
 * fills the first two, the spinner listener sets cId, and requestReg reads all three, so
 * registration is refused until the list has loaded. A successful code request starts a 60-second
 * countdown that locks the code button, and a successful registration brings the login screen
 * forward.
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

public class ShopRegActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_nickname, et_password, et_tel_phone, et_code, et_agent;
    private TextView tv_back_my;
    private CustomWaitDialog waitDialog;
    /**
     * Category entries from the server; stays null until getTypeList gets a reply with code 1, and
     * requestReg depends on that to refuse registration before then.
     */
    private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;
    /**
     * Names shown by the spinner, added in the same order as getLiveTypeModleData, so spinner
     * position i names the entry at index i of that list.
     */
    List<String> GetLiveTypeModleName = new ArrayList<>();
    private Button btn_code_my;

    /**
     * Spinner position of the chosen category, used only as an index into getLiveTypeModleData;
     * the value sent to the server is that entry's id, not this index.
     */
    private int cId = 0;

    /**
     * Handle of the running countdown, stored when startTime subscribes so onDestroy can cancel
     * it; stays null if no code was ever requested.
     */
    private Disposable countDownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_reg);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Disposing stops the interval, so no later tick tries to change the button of a destroyed
        // activity.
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
        et_agent = findViewById(R.id.et_agent);
        Button btn_register_my = findViewById(R.id.btn_register_my);
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        tv_back_my.setOnClickListener(this);
        btn_code_my.setOnClickListener(this);
        btn_register_my.setOnClickListener(this);
        // The category request starts as soon as the views are bound; until it answers, the
        // spinner has no adapter and requestReg refuses to submit.
        getTypeList();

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

    private void initSpinner() {
        // The adapter reads GetLiveTypeModleName, so this must run only after the names are
        // filled, which is why getTypeList calls it at the end of a successful reply.
        ArrayAdapter loc_adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, GetLiveTypeModleName);
        loc_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        Spinner loc_spinner = findViewById(R.id.spinner_register);
        loc_spinner.setAdapter(loc_adapter);
        // Starting on the first entry matches the cId = 0 set when the list loaded.
        loc_spinner.setSelection(0);
        loc_spinner.setOnItemSelectedListener(new MySelectedListener());
    }


    /**
     * 请求直播分类
     */

    private void getTypeList() {

        OkHttpUtils.post().url(HttpUtils.APPSETTINGGETLIVETYPE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络错误，稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("==========", response);

                try {
                    Gson gson = new Gson();
                    GetLiveTypeModle getLiveTypeModle = gson.fromJson(response, GetLiveTypeModle.class);
                    // Only code 1 fills the list and builds the spinner. Any other code, a parse
                    // failure or a network error leaves the spinner empty and
                    // getLiveTypeModleData null.
                    if (getLiveTypeModle.getCode() == 1) {

                        getLiveTypeModleData = getLiveTypeModle.getData();


                        //初始为第一条选择条目
                        cId = 0;

                        for (GetLiveTypeModle.DataBean m : getLiveTypeModleData) {

                            GetLiveTypeModleName.add(m.getName());
                        }

                        // Built after the loop so the adapter sees every name at once.
                        initSpinner();

                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络错误，稍后重试");
                }
            }
        });

    }


    //取得下拉列表值
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Position maps straight onto getLiveTypeModleData because the names were added in
            // list order; for example, picking the third item sets cId to 2.
            cId = position;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    private void requestReg() {

        // The category is checked before any text field, so with no list loaded the user is asked
        // for a category even if every field is empty, and the later get(cId) when building the
        // form cannot throw.
        try {

            // 分类未加载或越界时抛出异常
            getLiveTypeModleData.get(cId).getId();

        }catch (Exception e){
            ToastUtils.showShort("请选择分类");
            return;

        }
        // Each check returns at the first empty field, so one tap shows at most one message.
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

        if (StringUtils.isEmpty(et_agent.getText().toString())) {
            ToastUtils.showShort("代理商机构码不能为空");
            return;
        }

        // Shown before the request is sent; it is closed in onError or at the end of onResponse.
        waitDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUtils.SHOP_REGISTER);
        postFormBuilder.addParams("nickname", et_nickname.getText().toString());
        postFormBuilder.addParams("password", et_password.getText().toString());
        // Only the phone number is trimmed before sending; every other field goes exactly as
        // typed.
        postFormBuilder.addParams("mobile", et_tel_phone.getText().toString().trim());
        postFormBuilder.addParams("code", et_code.getText().toString());
        postFormBuilder.addParams("onlycode", et_agent.getText().toString());
        // Sends the entry's id, not its position: with cId 2 this is
        // getLiveTypeModleData.get(2).getId() turned into a string.
        postFormBuilder.addParams("category_id", getLiveTypeModleData.get(cId).getId()+"");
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
                    // Only code 1 counts as success; any other code gets the same toast as a
                    // network failure, and the server's message is not shown.
                    if (userModel.getCode() == 1) {
                        Intent intent = new Intent(ShopRegActivity.this, MyLoginActivityA.class);
                        // With CLEAR_TOP, if the login screen is already in the task, the
                        // activities above it, this one included, are closed instead of a new
                        // login screen being stacked on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("网络错误，稍后重试");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("网络错误，稍后重试");
                }
                // Placed after the try/catch so the dialog closes whether parsing succeeded,
                // threw, or returned a code other than 1.
                waitDialog.dismiss();
            }
        });

    }

    public void getMsg() {
        // Trimming here means a phone number of only spaces is rejected for the code request.
        // Registration itself checks the untrimmed text.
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
                    // Only code 1 starts the countdown; the server's message is toasted in either
                    // case.
                    if (baseModle.getCode() == 1) {

                        // runOnUiThread makes the countdown start on the main thread whatever
                        // thread this callback runs on.
                        ShopRegActivity.this.runOnUiThread(new Runnable() {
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
        // interval emits 0 at once and then one more each second; take(61) keeps 0..60 and map
        // turns them into 60 down to 0, so the button reads 已发送60 first and 已发送0 after 60 seconds,
        // then completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disabled for the whole countdown so another code request cannot be sent
                        // until onComplete.
                        btn_code_my.setEnabled(false);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.button_circle_shape_grey));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can end the countdown early.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("11111111111", "onNext: " + aLong);
                        // observeOn(mainThread) above makes these button updates run on the main
                        // thread.
                        btn_code_my.setText("已发送"+aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs once after the value 0, restoring the text, enabled state and
                        // background changed in doOnSubscribe.
                        btn_code_my.setText("获取验证码");
                        btn_code_my.setEnabled(true);
                        btn_code_my.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.btn_login));
                    }
                });
    }
}
