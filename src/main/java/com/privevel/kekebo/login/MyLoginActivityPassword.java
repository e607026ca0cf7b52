/*
 * Provides the account-and-password login form, backed by a local table of saved account/password
 * pairs shown in a list. The list is loaded when the view is created and narrowed as the account
 * is typed. Picking an entry fills both fields, and deleting one removes it from both the table
 * and the list. The login button posts the credentials to LOGIN_URL; when the response code is 1,
 * it stores the returned profile in shared preferences, saves the pair, opens NewMainActivity and
 * finishes the host. Links to the code-login, reset and registration screens cast the host to
 * MyLoginActivityA, so the fragment works only inside that activity.
 */
package com.privevel.kekebo.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.LoginUserPassWordListAdapter;
import com.privevel.kekebo.common.net.TCHTTPMgr;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.UiUtils;
import com.privevel.kekebo.login.model.MyLoginModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.main.NewMainActivity;
import com.privevel.kekebo.utils.richtext.util.CommonUtil;
import com.privevel.kekebo.utils.sqlUtils.NotePassWord;
import com.privevel.kekebo.utils.sqlUtils.NotePasssWordDao;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyLoginActivityPassword extends Fragment {
    private EditText etAccount,etPassword;

    /**
     * Shown when a login starts and dismissed on every outcome. onDestroy may clear it, which is
     * why the network callbacks check it for null.
     */
    private CustomWaitDialog waitDialog;
    private LinearLayout rlLoginRoot,passwordLinear;
    private TextView rlRegisterMy,tvPasswordLoad,tvResetpwd;
    private NotePasssWordDao notePasssWordDao;
    /**
     * Backing list handed to the adapter. The code changes it in place with clear, addAll and
     * remove and then notifies the adapter, rather than assigning a new list.
     */
    private List<NotePassWord> noteListAll;

    private Button btnLogin;

    /**
     * Puts the key in the arguments bundle under "key"; the host passes "11" for this fragment.
     */
    public static MyLoginActivityPassword  newInstance(String key) {
        MyLoginActivityPassword  fragment = new MyLoginActivityPassword ();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_my_login_password,container,false);
        // initView must run first, because initData reads etAccount, etPassword, passwordLinear
        // and the other fields that initView sets.
        initView(v);
        initData(v);
        return v;
    }
    private void initView(View v){
        etAccount = v.findViewById(R.id.et_account);
        etPassword = v.findViewById(R.id.et_password);
        tvPasswordLoad=v.findViewById(R.id.tv_password_load);
        tvResetpwd=v.findViewById(R.id.tv_resetpwd);
        btnLogin=v.findViewById(R.id.btn_login);
        passwordLinear=v.findViewById(R.id.password_linear);
        rlRegisterMy = v.findViewById(R.id.rl_register_my_inpassword);
        rlLoginRoot = v.findViewById(R.id.rl_login_root);
        waitDialog = new CustomWaitDialog(getActivity(), R.style.progress_dialog);

    }


    private void initData(View v){
        noteListAll = new ArrayList<>();
        RelativeLayout relativeLayoutRela=v.findViewById(R.id.recycleview_rela);
        RecyclerView recyclerView =v. findViewById(R.id.login_popwindow_list);
        notePasssWordDao =  new NotePasssWordDao(getContext());
        // Loads every saved pair at start; typing later replaces the contents with the pairs
        // matching the typed name.
        List<NotePassWord> list = notePasssWordDao.queryNotesAll();
        noteListAll.addAll(list);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        LoginUserPassWordListAdapter loginUserNameListAdapter = new LoginUserPassWordListAdapter(getContext(), noteListAll);
        recyclerView.addItemDecoration(new SpaceItemOddDecoration(2, 2));

        recyclerView.setAdapter(loginUserNameListAdapter);

        // Exactly one of the saved-pairs list and the password panel is visible: a non-empty list
        // hides the panel, and an empty one shows it. The same rule is applied again after deletes
        // and typing.
        if (noteListAll!=null&&noteListAll.size()>0){
            relativeLayoutRela.setVisibility(View.VISIBLE);
            passwordLinear.setVisibility(View.GONE);
        }else {
            relativeLayoutRela.setVisibility(View.GONE);
            passwordLinear.setVisibility(View.VISIBLE);
        }

        loginUserNameListAdapter.setSelectClickListener(new LoginUserPassWordListAdapter.OnSelectClickListener() {
            @Override
            public void onSelectClicked(BaseViewHolder holder, View view, String name, String passWord) {
                etAccount.setText(name);
                etPassword.setText(passWord);
            }
        });

        loginUserNameListAdapter.setDellickListener(new LoginUserPassWordListAdapter.OnDelClickListener() {
            @Override
            public void onDelClicked(BaseViewHolder holder, View view) {
                // The holder's current position indexes the list. The table row is deleted first
                // because its id is read from the entry that the next line removes.
                int adapterPosition = holder.getAdapterPosition();
                notePasssWordDao.deleteNote(noteListAll.get(adapterPosition).getId());
                noteListAll.remove(adapterPosition);
                loginUserNameListAdapter.notifyDataSetChanged();
                // Deleting the last entry brings the password panel back.
                if (noteListAll!=null&&noteListAll.size()>0){
                    relativeLayoutRela.setVisibility(View.VISIBLE);
                    passwordLinear.setVisibility(View.GONE);
                }else {
                    relativeLayoutRela.setVisibility(View.GONE);
                    passwordLinear.setVisibility(View.VISIBLE);
                }

            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Editable name = s;

                // 11 位输入视为手机号，不显示已保存的账号列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty text whose length is not 11 is matched through
                        // querySomeNotesByName; for example, "ab" lists the saved pairs matching
                        // it. An empty text, or one of exactly 11 characters, hides the list and
                        // shows the password panel.
                        if (!StringUtils.isEmpty(name.toString())&&StringUtils.length(name.toString())!=11){
                            noteListAll.clear();
                            List<NotePassWord> list = notePasssWordDao.querySomeNotesByName(name.toString());
                            noteListAll.addAll(list);
                            if (noteListAll!=null&&noteListAll.size()>0){
                                passwordLinear.setVisibility(View.GONE);
                                relativeLayoutRela.setVisibility(View.VISIBLE);
                                loginUserNameListAdapter.notifyDataSetChanged();
                            }else {
                                passwordLinear.setVisibility(View.VISIBLE);
                                relativeLayoutRela.setVisibility(View.GONE);
                            }
                        }else {
                            passwordLinear.setVisibility(View.VISIBLE);
                            relativeLayoutRela.setVisibility(View.GONE);
                        }
                    }
                },200);

            }
        });
        //跳转到注册
        rlRegisterMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ((MyLoginActivityA)getActivity()).startSelectModle();

            }
        });
        //跳转到验证码登录
        tvPasswordLoad.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ((MyLoginActivityA)getActivity()).setFragmentPosition(0);

            }
        });
        //登录
        btnLogin.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // The dialog is shown before validation, so the empty-input branch must dismiss it
                // before returning.
                waitDialog.show();

                // Both values are trimmed, so input of only spaces counts as empty and surrounding
                // spaces are never sent or saved.
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
                    waitDialog.dismiss();
                    ToastUtils.showShort("请输入账号和密码");
                    return;
                }
                loadByPassword(account,password);

            }
        });
        //忘记密码
        tvResetpwd.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ((MyLoginActivityA)getActivity()).setFragmentPosition(2);

            }
        });

        rlLoginRoot.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                // Tapping the background only collapses an open saved-pairs list; when the list is
                // already hidden, it does nothing.
                if (relativeLayoutRela.getVisibility()==View.VISIBLE){
                    relativeLayoutRela.setVisibility(View.GONE);
                    passwordLinear.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    //账号密码登录
    private void loadByPassword(final String account,String password){
            // A network error dismisses the dialog and shows a toast. A response is parsed with
            // Gson and counts as success only when its code is 1; otherwise the server's msg is
            // shown.
            OkHttpUtils
                    .post()
                    .url(HttpUtils.LOGIN_URL)
                    .addParams("account", account)
                    .addParams("password", password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                // Any exception while parsing or storing falls to the generic
                                // toast below, for example a body that is not valid JSON or a
                                // success carrying no data. The dialog is dismissed after the try
                                // in every case.
                                MyLoginModel myLoginModel = new Gson().fromJson(response, MyLoginModel.class);

                                if (myLoginModel.getCode() ==1) {
                                    MyLoginModel.DataBean loginBean = myLoginModel.getData();

                                    // Values joined with "" are stored as strings whatever their
                                    // type; for example, an id of 42 becomes "42".
                                    SPStaticUtils.put("sp_loadType", 1);
                                    SPStaticUtils.put("sp_account", account);
                                    SPStaticUtils.put("sp_password", password);
                                    SPStaticUtils.put("sp_reload_or_firstIn", "2");
                                    SPStaticUtils.put("sp_id", loginBean.getId() + "");
                                    SPStaticUtils.put("sp_userName", loginBean.getUsername());
                                    SPStaticUtils.put("sp_nickName", loginBean.getNickname());
                                    SPStaticUtils.put("sp_mobile", loginBean.getMobile());
                                    SPStaticUtils.put("sp_avatar", loginBean.getAvatar());
                                    SPStaticUtils.put("sp_score", loginBean.getScore() + "");
                                    SPStaticUtils.put("sp_groupId", loginBean.getGroup_id() + "");
                                    SPStaticUtils.put("sp_merchantId", loginBean.getMerchant_id() + "");
                                    SPStaticUtils.put("sp_shopId", loginBean.getShop_id() + "");
                                    // Kept in a local because it is also passed to
                                    // jumpToHomeActivity as the intent extra.
                                    String userId=loginBean.getUser_id()+"";
                                    SPStaticUtils.put("sp_liveId",loginBean.getLive_id()+"" );
                                    SPStaticUtils.put("sp_userId", userId);
                                    SPStaticUtils.put("sp_liveAuth", loginBean.getLive_auth()+"");
                                    SPStaticUtils.put("sp_uploadAuth", loginBean.getUpload_auth()+"");
                                    SPStaticUtils.put("sp_token", loginBean.getToken());
                                    SPStaticUtils.put("sp_code", loginBean.getCode());
                                    SPStaticUtils.put("sp_shopauth", loginBean.getShop_auth());
                                    SPStaticUtils.put("sp_binding_merchant_id", loginBean.getBinding_merchant_id());

                                    SPStaticUtils.put("sp_createtime", loginBean.getCreatetime()+"");
                                    SPStaticUtils.put("sp_expiretime", loginBean.getExpiretime()+"");
                                    SPStaticUtils.put("sp_expires_in", loginBean.getExpires_in()+"");

                                    SPStaticUtils.put("sp_binding_merchant_ids", loginBean.getBinding_merchant_ids());
                                    SPStaticUtils.put("sp_binding_merchant_id", loginBean.getBinding_merchant_id());
                                    SPStaticUtils.put("sp_onlinestatus", loginBean.getOnlinestatus());
                                    SPStaticUtils.put("checkstatus", loginBean.getCheckstatus());

                                    // A saved pair for this account with a different password is
                                    // deleted and replaced, so the table keeps the last password
                                    // that logged in. A pair with the same password is left as it
                                    // is.
                                    NotePassWord notes = notePasssWordDao.querNoteByName(account);
                                    if (notes != null && !password.equals(notes.getPassWord())) {
                                        notePasssWordDao.deleteNote(notes.getId());
                                        notes = null;
                                    }
                                    if (notes == null) {//插入重复数据判断
                                        //插入新数据
                                        NotePassWord  note = new NotePassWord ();
                                        note.setUserName(account);
                                        note.setIsEncrypt(0);
                                        note.setPassWord(password);
                                        // Creation and update times are both set to the current
                                        // time for a new row.
                                        note.setCreateTime(CommonUtil.date2string(new Date()));
                                        note.setUpdateTime(CommonUtil.date2string(new Date()));
                                        notePasssWordDao.insertNote(note);
                                    }

                                    // Navigation happens inside the try, so the dialog is
                                    // dismissed after the host has been asked to finish; onDestroy
                                    // also dismisses it if it is still showing.
                                    jumpToHomeActivity(userId);

                                } else {
                                    ToastUtils.showShort(myLoginModel.getMsg());
                                }
                            }catch (Exception e){
                                ToastUtils.showShort("登录异常,请稍后再试");
                            }
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                        }
                    });
    }



    /**
     * 注册账号，成功或已注册时继续登录
     */
    private void register(String account, String password, final String extra1, final String extra2,String userId) {
        // Registers through TCUserMgr. Codes 200 and 612 go on to login with extra1 and extra2 as
        // id and password; 610, 611 and any other code do nothing, and a failure shows a toast
        // with the message.
        TCUserMgr.getInstance().register(account, password, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                int errorCode = response.optInt("code", 0);
                String errorMessage = response.optString("message", "");
                if (errorCode == 200) {
                    login(extra1, extra2, extra1, extra2, userId);
                } else if (errorCode == 610) {
                } else if (errorCode == 611) {
                } else if (errorCode == 612) {
                    login(extra1, extra2, extra1, extra2, userId);
                }
            }

            @Override
            public void onFailure(int code, final String msg) {
                UiUtils.showToast(MyLoginActivityPassword.this.getActivity(), "注册失败 ：" + msg);
            }
        });
    }


    /**
     * 登录，成功后跳转到首页
     */
    private void login(final String id, final String password, String extral1, String extral2, final String userId) {
        try {
            // Exceptions thrown while starting the request are swallowed, so a failure there shows
            // nothing; only the callback's onFailure shows a toast.
            TCUserMgr.getInstance().login(id, password, new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject response) {
                    jumpToHomeActivity(userId);
                }

                @Override
                public void onFailure(int code, String msg) {
                        UiUtils.showToast(MyLoginActivityPassword.this.getActivity(), "登录失败" + msg);

                }
            });
        } catch (Exception e) {
        }

    }
    private void jumpToHomeActivity(String userId) {
        Intent i = new Intent(getActivity(), NewMainActivity.class);
        // Finishing the host removes the login screens, so pressing back from the home screen does
        // not return to them. CLEAR_TOP also drops any activities above an existing
        // NewMainActivity instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("userId", userId);
        startActivity(i);
        getActivity().finish();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a showing dialog is dismissed and set to null; a hidden one stays referenced.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
