/*
 * Runs a phone-number and SMS-code login screen as a fragment hosted by MyLoginActivityA.
 * Previously used numbers come from a local NoteDao store into a list the user can pick from or
 * delete from, and that list swaps places with the code-entry row depending on what is typed. A
 * four-digit code is checked against the server in the background and the result is kept in the
 * shared checkStates flag. The login button either logs in at once or checks the code first. A
 * successful login writes the returned profile to shared preferences, remembers the number,
 * registers and logs in through TCUserMgr, and then opens NewMainActivity.
 */
package com.privevel.kekebo.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.SampleApplicationLike;
import com.privevel.kekebo.adapter.LoginUserNameListAdapter;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NetUtil;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.login.model.MyLoginModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.privevel.kekebo.utils.richtext.util.CommonUtil;
import com.privevel.kekebo.utils.sqlUtils.Note;
import com.privevel.kekebo.utils.sqlUtils.NoteDao;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the login form; it handles clicks on the login, register and send-code views
 * itself through onClick.
 */
public class MyLoginActivity extends Fragment implements View.OnClickListener {
    private Button btnLogin;
    private Button btnYzm;
    private TextView tvRegister;
    /**
     * Phone-number and code inputs; every request reads its number from et_phone_my at the moment
     * it is sent, not from a saved copy.
     */
    private EditText et_phone_my, et_yzm_verify_my;
    /**
     * One wait dialog is shared by all requests: onClick shows it before a login attempt, and each
     * failure path and jumpToHomeActivity dismiss it.
     */
    private CustomWaitDialog waitDialog;
    /**
     * Subscription of the running countdown, kept so onDestroy can stop the ticks that update
     * btnYzm.
     */
    private Disposable timerDisposable;
    /**
     * Filled from the "recommed" extra when a DISTRICT request returns with RESULT_OK.
     */
    private String otherRecommed;
    private TextView tvResetpwd;
    private CheckBox cbXy;

    /**
     * Request code that onActivityResult matches before reading the "recommed" extra.
     */
    public static final int DISTRICT = 101;
    private View view1;
    /**
     * True only after SMSCHECK has accepted the code. Editing the phone field clears it, a code
     * whose length is not 4 clears it, and a rejected or unparsable check clears it.
     */
    private boolean checkStates;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same instance and notifyDataSetChanged is enough.
     */
    private List<Note> noteListAll;
    private NoteDao noteDao;
    /**
     * Set from the login response and passed to NewMainActivity as the "userId" extra.
     */
    private String userId;

    /**
     * Creates the fragment with the given value stored under the argument name "key".
     */
    public static MyLoginActivity newInstance(String key){
        MyLoginActivity testFragment = new MyLoginActivity();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        testFragment.setArguments(bundle);
        return testFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initFun, because initFun attaches listeners to the buttons and
        // fields that initView looks up.
        view1 = inflater.inflate(R.layout.activity_my_login_phone, container, false);
        initView();
        initFun();
        return view1;
    }

    /**
     * Builds the saved-number list and decides whether that list or the code row is visible; the
     * two are always toggled as a pair, so exactly one shows.
     */
    private void initFun() {
        noteListAll = new ArrayList<>();
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnYzm.setOnClickListener(this);
        LinearLayout verifyLinear = view1.findViewById(R.id.verify_linear);
        RelativeLayout relativeLayoutRela = view1.findViewById(R.id.recycleview_rela);
        RecyclerView recyclerview = view1.findViewById(R.id.login_popwindow_list);
        LinearLayout rl_login_root = view1.findViewById(R.id.rl_login_root);
        noteDao = new NoteDao(getContext());
        // Starts with every saved number, before the user has typed anything.
        List<Note> notes = noteDao.queryNotesAll();
        noteListAll.addAll(notes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        LoginUserNameListAdapter loginUserNameListAdapter = new LoginUserNameListAdapter(getContext(),noteListAll);
        recyclerview.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        recyclerview.setAdapter(loginUserNameListAdapter);
        // Any saved number shows the list and hides the code row; with none, the code row shows so
        // the user can type a number and a code.
        if (noteListAll !=null&&noteListAll.size()>0){
            relativeLayoutRela.setVisibility(View.VISIBLE);
            verifyLinear.setVisibility(View.GONE);
        }else {
            relativeLayoutRela.setVisibility(View.GONE);
            verifyLinear.setVisibility(View.VISIBLE);
        }

        // Picking a saved number only fills the phone field; the text watcher below then resets
        // checkStates and, after 200 ms, hides the list when the text has 11 characters.
        loginUserNameListAdapter.setSelectClickListener(new LoginUserNameListAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClicked(BaseViewHolder holder, View view, String data) {
                et_phone_my.setText(data);
            }
        });
        loginUserNameListAdapter.setDellickListener(new LoginUserNameListAdapter.OnDelClickListener() {
            @Override
            public void onDelClicked(BaseViewHolder holder, View view) {
                // The holder position indexes both noteListAll and the adapter rows, so the
                // database row is deleted by that entry's id before the entry is removed from the
                // list.
                int adapterPosition = holder.getAdapterPosition();
                noteDao.deleteNote(noteListAll.get(adapterPosition).getId());
                noteListAll.remove(adapterPosition);
                loginUserNameListAdapter.notifyDataSetChanged();
                // After a delete, an empty list hides itself and brings back the code row,
                // following the same rule as the first layout.
                if (noteListAll !=null&&noteListAll.size() >0){
                    relativeLayoutRela.setVisibility(View.VISIBLE);
                    verifyLinear.setVisibility(View.GONE);
                }else {
                    relativeLayoutRela.setVisibility(View.GONE);
                    verifyLinear.setVisibility(View.VISIBLE);
                }
            }
        });

        et_phone_my.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A code checked for the number before does not count for this one.
                checkStates = false;
                // Waits 200 ms and then reads the field's text, so the decision uses whatever text
                // is present when the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Empty text or exactly 11 characters shows the code row. Any other length
                        // searches saved numbers: typing three digits queries notes matching those
                        // three digits and shows the list if any match.
                        if (StringUtils.isEmpty(editable.toString())||StringUtils.length(editable.toString())==11){
                            verifyLinear.setVisibility(View.VISIBLE);
                            relativeLayoutRela.setVisibility(View.GONE);
                        }else {
                            // Clearing and refilling the same list keeps the adapter's reference
                            // valid.
                            noteListAll.clear();
                            List<Note> notes1 = noteDao.querySomeNotesByName(editable.toString());
                            noteListAll.addAll(notes1);
                            if (noteListAll !=null&&noteListAll.size()>0){
                                verifyLinear.setVisibility(View.GONE);
                                relativeLayoutRela.setVisibility(View.VISIBLE);
                                // The adapter is refreshed only when matches exist; otherwise the
                                // list is hidden, so its old rows stay out of view.
                                loginUserNameListAdapter.notifyDataSetChanged();
                            }else {
                                verifyLinear.setVisibility(View.VISIBLE);
                                relativeLayoutRela.setVisibility(View.GONE);
                            }
                        }
                    }
                },200);
            }
        });

        // Tapping the root area closes an open list and restores the code row; taps are debounced.
        rl_login_root.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (relativeLayoutRela.getVisibility()==View.VISIBLE){
                    relativeLayoutRela.setVisibility(View.GONE);
                    verifyLinear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //initView
    private void initView() {
        btnLogin = view1.findViewById(R.id.btn_login);
        btnYzm = view1.findViewById(R.id.btn_yzm_my);
        tvRegister = view1.findViewById(R.id.btn_register);
        et_phone_my = view1.findViewById(R.id.et_phone_my);
        et_yzm_verify_my = view1.findViewById(R.id.et_yzm_verify_my);
        TextView rl_register = view1.findViewById(R.id.rl_register_my);
        TextView tv_phone_load = view1.findViewById(R.id.tv_phone_load);
        tvResetpwd = view1.findViewById(R.id.tv_resetpwd);
        waitDialog = new CustomWaitDialog(getContext(), R.style.progress_dialog);
        cbXy = view1.findViewById(R.id.check_agree_privacy);
        TextView txtZC = view1.findViewById(R.id.txtZC);
        TextView txtXY = view1.findViewById(R.id.txtXY);
        // Both policy texts open ZcxyActivity, passing a page title under "title" and a page
        // address under "jumpurl".
        txtZC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), ZcxyActivity.class);
                intent.putExtra("title", "隐私保护政策");
                intent.putExtra("jumpurl", "https://portal.example/UserInfo.html");
                startActivity(intent);
            }
        });
        txtXY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), ZcxyActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("jumpurl", "https://portal.example/UserProtocol.html");

                startActivity(intent);
            }
        });

        // These navigation handlers cast the host to MyLoginActivityA, so the fragment must be
        // attached to that activity or the cast throws ClassCastException.
        rl_register.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
               ((MyLoginActivityA)getActivity()).startSelectModle();


            }
        });

        // Asks the host to switch to fragment position 1.
        tv_phone_load.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ((MyLoginActivityA)getActivity()).setFragmentPosition(1);
            }
        });

        // Asks the host to switch to fragment position 2.
        tvResetpwd.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ((MyLoginActivityA)getActivity()).setFragmentPosition(2);
            }
        });


        // Checks the code in the background once it reaches four characters, so the login button
        // can skip a second server round trip.
        et_yzm_verify_my.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length other than 4 clears the flag at once. Exactly 4 schedules checkMsg in
                // mode 1 after 800 ms, which updates checkStates silently without toasts or dialog
                // changes.
                if (StringUtils.isEmpty(s.toString())||StringUtils.length(s.toString())!=4){
                    checkStates=false;
                } else {
                    //延时检测
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            //延时操作
                            checkMsg(1,s.toString());
                        }
                    }, 800);
                }
            }
        });
    }


    //回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the DISTRICT request with RESULT_OK is handled; any other result leaves
        // otherRecommed unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == DISTRICT) {
            ToastUtils.showShort("扫码成功，请继续操作");
            otherRecommed = data.getStringExtra("recommed");
            Log.e("otherRecommed",otherRecommed);
        }


    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Routes clicks from the three views that were registered with this fragment as their
        // listener.
        switch (v.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.btn_login:

                // The raw field must be at least 11 characters long, spaces included; the length
                // <= 0 case is already covered by < 11.
                if (et_phone_my.getText().toString().length() <= 0 ||et_phone_my.getText().length()<11) {

                    ToastUtils.showShort("请输入正确的手机号");
                    return;

                }

                // An empty code stops the login before any dialog or request.
                if (et_yzm_verify_my.getText().toString().equals("")||et_yzm_verify_my.getText().length()==0){
                    ToastUtils.showShort("请输入验证码");
                    return;
                } else {

                    // The agreement box must be ticked before anything is sent.
                    if (!cbXy.isChecked()){
                        ToastUtils.showShort("您还未同意用户协议");
                        return;
                    }


                    // The dialog is shown before both branches, so Login or checkMsg mode 2 is
                    // responsible for dismissing it on failure.
                    if (waitDialog!=null){
                        waitDialog.show();
                    }

                    // If the code was already accepted in the background, Login runs directly.
                    // Otherwise checkMsg mode 2 checks the trimmed code and calls Login itself on
                    // success.
                    if (checkStates){//验证码验证正确
                        Login();

                    }else {
                        checkMsg(2,et_yzm_verify_my.getText().toString().trim());
                    }
                }

                break;
            case R.id.btn_yzm_my:
                // Sending a code needs at least 11 characters once all spaces are removed; for
                // example, 12 characters with two spaces gives 10 and is rejected.
                if (et_phone_my.getText().toString().length() <= 0||et_phone_my.getText().toString().replaceAll(" ","").length()<11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                } else {
                    getMsg();
                }
                break;
            default:
        }

    }

    /**
     * Logs in with the mobile number alone, relying on the code check that has already succeeded.
     * It then saves the profile and chains into register, which leads to login and
     * jumpToHomeActivity.
     */
    private void Login() {

        // When NetUtil reports -1, no request is made; the dialog is closed and a toast is shown.
        if (NetUtil.getNetWorkState(getContext()) == -1) {
            if (waitDialog != null) {
                if (waitDialog.isShowing()){
                    waitDialog.dismiss();
                }

            }

            ToastUtils.showShort("请打开wifi或者移动网络");
        } else {
            // Trimming and removing every space gives one form of the number, used both for the
            // request and as the key for the saved-number lookup.
            String loadMobile=  et_phone_my.getText().toString().trim().replaceAll(" ","");
            OkHttpUtils.post()
                    .url(HttpUtils.MOBILELOGIN)
                    .addParams("mobile", loadMobile)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (waitDialog != null) {
                                if (waitDialog.isShowing()){
                                    waitDialog.dismiss();
                                }

                            }
                            ToastUtils.showShort("网络异常,请稍后再试");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                MyLoginModel myLoginModel = gson.fromJson(response, MyLoginModel.class);
                                // Code 1 is treated as success. Numeric fields are stored as
                                // strings by appending "", so a score of 5 is saved as "5".
                                if (myLoginModel.getCode() == 1) {
                                    MyLoginModel.DataBean dataBean = myLoginModel.getData();
                                    SPStaticUtils.put("sp_loadType",2);
                                    SPStaticUtils.put("sp_reload_or_firstIn", "2");
                                    SPStaticUtils.put("sp_id", dataBean.getId() + "");
                                    SPStaticUtils.put("sp_userName", dataBean.getUsername());
                                    SPStaticUtils.put("sp_nickName", dataBean.getNickname());
                                    SPStaticUtils.put("sp_mobile", dataBean.getMobile());
                                    SPStaticUtils.put("sp_avatar", dataBean.getAvatar());
                                    SPStaticUtils.put("sp_score", dataBean.getScore() + "");
                                    SPStaticUtils.put("sp_groupId", dataBean.getGroup_id() + "");
                                    SPStaticUtils.put("sp_merchantId", dataBean.getMerchant_id() + "");
                                    SPStaticUtils.put("sp_companyId", dataBean.getCompany_id() + "");
                                    SPStaticUtils.put("sp_shopId", dataBean.getShop_id() + "");
                                    SPStaticUtils.put("sp_agentId", dataBean.getAgent_id() + "");

                                    // Kept in the field as well as in preferences, because
                                    // jumpToHomeActivity reads the field for its intent extra.
                                    userId = String.valueOf(dataBean.getUser_id());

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
                                    SPStaticUtils.put("sp_binding_merchant_ids", dataBean.getBinding_merchant_ids());
                                    SPStaticUtils.put("sp_binding_merchant_id", dataBean.getBinding_merchant_id());
                                    SPStaticUtils.put("sp_onlinestatus", dataBean.getOnlinestatus());
                                    SPStaticUtils.put("checkstatus", dataBean.getCheckstatus());

                                    // The number is inserted only when no note with that name
                                    // exists, so repeated logins do not add duplicate rows. New
                                    // rows have IsEncrypt 0 and equal create and update times.
                                    Note note = noteDao.querNoteByName(loadMobile);
                                    if (note == null) {

                                        Note note1 = new Note();
                                        note1.setUserName(loadMobile);
                                        note1.setIsEncrypt(0);

                                        note1.setCreateTime(CommonUtil.date2string(new Date()));
                                        note1.setUpdateTime(CommonUtil.date2string(new Date()));
                                        noteDao.insertNote(note1);
                                    }


                                    // Registers with "user" followed by the account id, so an id
                                    // of 42 gives "user42". register proceeds to login when the
                                    // reply says the user was created or already exists.
                                    register("user"+dataBean.getId(),"123456");
                                }else {
                                    if (waitDialog != null) {
                                        waitDialog.dismiss();
                                    }
                                    ToastUtils.showShort(myLoginModel.getMsg());
                                }
                            } catch (Exception e) {
                                if (waitDialog != null) {
                                    if (waitDialog.isShowing()){
                                        waitDialog.dismiss();
                                    }

                                }
                                ToastUtils.showShort("登录异常,请稍后再试");
                            }


                        }

                    })

            ;
        }

    }

    /**
     * Sends the number as JSON with event "login" to EMSSEND. On code 1 it starts the countdown on
     * the UI thread, and it toasts the server message whatever the code.
     */
    public void getMsg() {
        String mobile = et_phone_my.getText().toString().trim();


        // An empty trimmed number shows a toast and sends nothing.
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);

            jsonObject.put("event","login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRrestUtils.postJson(jsonObject, HttpUtils.EMSSEND, null, null,
                new HttpRrestUtils.HttpUtilsCallBack() {
                    @Override
                    public void sucess(Call call, Response response) {

                        try {
                            String infoJson = response.body().string();

                            // The adapter factory is registered so that null strings in the reply
                            // are read as empty, keeping getMsg usable for the toast.
                            Gson gson1 = new GsonBuilder()
                                    .registerTypeAdapterFactory(new
                                            NullStringToEmptyAdapterFactory()).create();

                            BaseModleTwo baseModleTwo = gson1.fromJson(infoJson, BaseModleTwo.class);
                            if (baseModleTwo.getCode() == 1) {
                                ViewUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startTime();
                                    }
                                });

                            }
                            ToastUtils.showShort(baseModleTwo.getMsg());

                        } catch (Exception e) {

                        }
                        if (waitDialog != null) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }

                        }
                    }

                    @Override
                    public void fail(Call call, IOException e) {
                        ToastUtils.showShort("系统异常,请稍后重试");
                        if (waitDialog != null) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }

                        }
                    }
                });
    }

    /**
     * Checks a code against SMSCHECK with event "login". Mode 1 comes from the code watcher and
     * only updates checkStates. Mode 2 comes from the login button: it calls Login on success and
     * dismisses the dialog with a message on failure.
     */
    public void checkMsg(int isSendOrLogin, String yzm) {
        String mobile = et_phone_my.getText().toString().trim();


        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        OkHttpUtils.post()
                .url(HttpUtils.SMSCHECK)
                .addParams("mobile", mobile)
                .addParams("event","login")
                .addParams("captcha",yzm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A transport error toasts only when NetUtil reports -1, but it always
                        // dismisses a showing dialog.
                        if (NetUtil.getNetWorkState(getContext()) == -1) {


                            ToastUtils.showShort("请打开wifi或者移动网络");
                        }

                        if (waitDialog != null) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }

                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {

                            Gson gson1 = new GsonBuilder()
                                    .registerTypeAdapterFactory(new
                                            NullStringToEmptyAdapterFactory()).create();

                            BaseModleTwo baseModleTwo = gson1.fromJson(response, BaseModleTwo.class);
                            if (baseModleTwo.getCode() == 1) {

                                // The flag is set before branching, so a mode 1 success lets a
                                // later login click go straight to Login.
                                checkStates=true;
                                if (checkStates && isSendOrLogin==2){//验证码验证正确
                                   Login();

                                }

                            } else {
                                // A rejected code clears the flag in both modes; only mode 2
                                // closes the dialog and shows the server's reason.
                                checkStates=false;
                                if (isSendOrLogin==2){
                                    if (waitDialog != null) {
                                        waitDialog.dismiss();
                                    }
                                    ToastUtils.showShort(baseModleTwo.getMsg());
                                }

                            }


                        } catch (Exception e) {
                            // An unparsable reply counts as a wrong code, clearing the flag, and
                            // mode 2 reports it to the user.
                            checkStates=false;
                            if (isSendOrLogin==2){
                                if (waitDialog != null) {
                                    waitDialog.dismiss();
                                }
                                ToastUtils.showShort("验证码不正确,请核对后再试");
                            }

                        }
                    }
                });
    }


    /**
     * Final step of the chain. TCUserMgr login success opens the home screen; a failure closes the
     * dialog and toasts the message. The catch only covers exceptions thrown while starting the
     * call, not errors reported through the callback.
     */
    private void login(String userId, String userSig) {

        try {
            TCUserMgr.getInstance().login(userId, userSig, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    jumpToHomeActivity();
                }

                @Override
                public void onFailure(int code, final String msg) {
                    if (waitDialog != null) {
                        if (waitDialog.isShowing()){
                            waitDialog.dismiss();
                        }

                    }
                    ToastUtils.showShort("登录失败" + msg);
                }
            });
        } catch (Exception e) {
            if (waitDialog != null) {
                if (waitDialog.isShowing()){
                    waitDialog.dismiss();
                }

            }

        }

    }

    /**
     * 注册，成功或已注册时继续登录
     */
    private void register(final String userId, final String userSig) {
        // Branches on the "code" field of the reply, with 0 when the field is missing. 200 and 612
        // both continue to login with the same credentials. 610 and 611 toast and dismiss only
        // when the dialog is showing. Any other code takes no action.
        TCUserMgr.getInstance().register(userId, userSig, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                final String message = data.optString("message", "");
                switch (data.optInt("code", 0)) {
                    case 200:                 //注册成功
                    case 612:                   //已经注册
                        login(userId, userSig);
                        break;
                    case 610:
                        if (waitDialog != null) {
                            if (waitDialog.isShowing()){
                                ToastUtils.showShort("用户名格式错误,请联系乐享优选客服");
                                waitDialog.dismiss();
                            }

                        }
                        break;
                    case 611:
                        if (waitDialog != null) {
                            if (waitDialog.isShowing()){
                                ToastUtils.showShort("系统异常,请联系乐享优选客服");
                                waitDialog.dismiss();
                            }

                        }
                        break;
                    default:
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                // A transport-level register failure ends the chain with the server's message.
                if (waitDialog != null) {
                    if (waitDialog.isShowing()){
                        waitDialog.dismiss();
                    }

                }
                ToastUtils.showShort("注册失败 ：" + msg);
            }
        });
    }

    /**
     * Opens NewMainActivity with the userId field and type 0, closes the dialog, then finishes the
     * host activity so Back does not return to the login form.
     */
    private void jumpToHomeActivity() {
        Intent intent = new Intent(getContext(), NewMainActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("type",0);
        startActivity(intent);
        if (waitDialog != null) {
            if (waitDialog.isShowing()){
                waitDialog.dismiss();
            }

        }
        this.getActivity().finish();

    }
    @Override
    public void onDestroy() {
        // Disposing the countdown stops ticks from updating btnYzm after the view is gone. The
        // dialog reference is cleared only when it was still showing.
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        if (waitDialog!=null){
            if (waitDialog.isShowing()){
                waitDialog.dismiss();
                waitDialog=null;
            }


        }


    }

    // 开始计时
    private void startTime() {

        // interval starts at 0 and take(61) lets ticks 0 through 60 pass. The map turns them into
        // 60 down to 0, so the button reads 60 first and 0 last before onComplete restores it,
        // about a minute in total.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                // 设置subscribe事件发生在io线程
                .subscribeOn(Schedulers.io())
                // 设置回调事件发生在主线程
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> (60 - aLong))
                .doOnSubscribe(disposable -> {
                    // The button is disabled and greyed at subscription, before the first tick, so
                    // a second send cannot start another timer.
                    btnYzm.setEnabled(false);
                    btnYzm.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.button_circle_shape_grey));
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the countdown.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d("11111111111", "onNext: " + aLong);
                        btnYzm.setText("已发送" + aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        btnYzm.setText("获取验证码");
                        btnYzm.setEnabled(true);
                        btnYzm.setBackground(ContextCompat.getDrawable(SampleApplicationLike.getInstance(), R.drawable.btn_login));
                    }
                });
    }

}
