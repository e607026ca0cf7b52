/*
 * Collects an agent's registration details (name, agent name and introduction, avatar image, map
 * position and address, category and optional password) and posts them as a form to the
 * agent-qualification endpoint. Images are picked with Matisse under one of four request codes and
 * uploaded at once. The URLs the server returns are kept in fields that registerAccount reads
 * later. The category list comes from a server call whose reply fills the spinner, and the spinner
 * position then indexes that same list when the form is built. The map position and address come
 * back through onActivityResult from MarketActivity, while a separate SMS flow sends a code to the
 * entered phone number and runs a 60-second countdown on the send button.
 */
package com.privevel.kekebo.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.login.model.BaseModleTwo;
import com.privevel.kekebo.login.model.CityModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.main.model.GetLiveTypeModle;
import com.privevel.kekebo.phonecontacts.entity.ImgUpLoadModle;
import com.privevel.kekebo.profile.view.TCLineControllerView;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields written by async callbacks (category list, upload URLs, map result)
 * and read only when the apply button is tapped, so a submit reads whatever the latest callback
 * stored.
 */
public class AgentRegisterActivity extends AppCompatActivity {
    /**
     * Each request code is tied to one picture slot: 21 and 22 are the two ID card frames, 23 the
     * shop card frame and 24 the avatar frame. onActivityResult maps them to uploadImg flags 1 to
     * 4.
     */
    private static final int REQUEST_CODE_CHOOSE21 = 21;
    private static final int REQUEST_CODE_CHOOSE22 = 22;
    private static final int REQUEST_CODE_CHOOSE23 = 23;
    private static final int REQUEST_CODE_CHOOSE24 = 24;

    /**
     * postAddress and postCode are set only by the city picker, as the joined province, city and
     * area names and the area id. registerAccount sends myAddress instead.
     */
    private String postAddress = "";
    private String postCode = "";
    private String coverpic = "";
    private String coverPicpath = "";
    /**
     * Names are appended in the same order as getLiveTypeModleData, so spinner position i names
     * element i of that list.
     */
    List<String> GetLiveTypeModleName = new ArrayList<>();
    private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;
    /**
     * getTypeList first sets this to the id of the first category, and the spinner listener then
     * replaces it with the selected position. registerAccount reads it as an index into
     * getLiveTypeModleData.
     */
    private int cId = 0;
    /**
     * Set to true only when the SMS check reply has code 1; any other code or a parse failure sets
     * it to false.
     */
    private boolean checkStates = false;
    /**
     * The map coordinates and address are filled only from the MarketActivity result, and
     * registerAccount refuses to submit while any of them is empty.
     */
    private String myLng = "";
    private String myLat = "";
    private String myAddress = "";

    /**
     * Holds the result of the most recent permission check. A false value only means a request
     * dialog was launched, not that the user refused.
     */
    private boolean mPermission = false;
    String productId = "0";
    String productStatus = "0";
    String productType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up; the reverse order would dereference null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agent_info_upload);
        initView();
        initData();

    }

    /**
     * Wires every tap handler except those set in initView, loads the city tree from assets and
     * starts the category request. The category request comes last, so the spinner is built only
     * when its reply arrives.
     */
    private void initData() {
        // Created here and shown only by registerAccount; every network callback in this class
        // dismisses it after a null check, since onDestroy may have cleared it.
        waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        // Any missing permissions are requested asynchronously with request code 2, and the grant
        // result is not waited for here.
        mPermission = checkCropPermission();
        // Installs a VM policy built from a fresh builder, which replaces whatever VM policy the
        // process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Must finish before the city row can be tapped, because showView hands mProvinceListData
        // to the picker as its data.
        initJsonData();

        // Hides the soft keyboard first so it does not cover the wheel picker that showView opens.
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyInput();
                showView();

            }
        });

        // Each picture frame asks RxPermissions for storage access and opens the gallery with its
        // own request code only when granted; a refusal just shows a toast. The debouncing
        // listener ignores quick repeated taps, so one tap opens one picker.
        etIdcardUpload1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                RxPermissions mRxPermission = new RxPermissions(AgentRegisterActivity.this);
                mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                callGallery(REQUEST_CODE_CHOOSE21);
                            } else {
                                Toast.makeText(AgentRegisterActivity.this,
                                        "请打开相机拍照权限",
                                        Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });

        // Same flow as the first frame, but request code 22 routes the result to the second ID
        // card slot.
        etIdcardUpload2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                RxPermissions mRxPermission = new RxPermissions(AgentRegisterActivity.this);
                mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                callGallery(REQUEST_CODE_CHOOSE22);
                            } else {
                                Toast.makeText(AgentRegisterActivity.this,
                                        "请打开相机拍照权限",
                                        Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });

        // Same flow with request code 23, which routes the upload to the shop card slot.
        frShopCard.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                RxPermissions mRxPermission = new RxPermissions(AgentRegisterActivity.this);
                mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                callGallery(REQUEST_CODE_CHOOSE23);
                            } else {
                                Toast.makeText(AgentRegisterActivity.this,
                                        "请打开相机拍照权限",
                                        Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });


        // Same flow with request code 24. This is the avatar slot, and registerAccount requires it
        // before submitting.
        frShopTitleImg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                RxPermissions mRxPermission = new RxPermissions(AgentRegisterActivity.this);
                mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                callGallery(REQUEST_CODE_CHOOSE24);
                            } else {
                                Toast.makeText(AgentRegisterActivity.this,
                                        "请打开相机拍照权限",
                                        Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });

        //获取验证码
        btnCodeMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // getMsg checks the phone number itself, so the button needs no guard here.
                getMsg();

            }
        });

        // Fired once per activity; the reply appends names to GetLiveTypeModleName, so a second
        // call would duplicate spinner entries.
        getTypeList();
    }


    /**
     * One picker instance is reused for every opening, and showView replaces its config and
     * listener each time.
     */
    private CustomCityPicker customCityPicker = new CustomCityPicker(this);

    /**
     * Builds a three-level, non-cyclic wheel over mProvinceListData showing five rows and opens
     * it. Only the listener updates the screen and fields.
     */
    private void showView() {
        CustomConfig customConfig = new CustomConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(5)
                .setCityData(mProvinceListData)
                .setCustomItemLayout(R.layout.item_city)
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .build();

        customCityPicker.setCustomConfig(customConfig);

        customCityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData area) {
                // The fields change only when all three levels are picked. Names are joined
                // without a separator, so province "A", city "B" and area "C" give "ABC", with
                // postCode taken from the area id.
                if (province != null && city != null && area != null) {
                    etCity.setContent(province.getName() + city.getName() + area.getName());
                    postAddress = province.getName() + city.getName() + area.getName();
                    postCode = area.getId();
                }
            }
        });
        customCityPicker.showCityPicker();
    }

    /**
     * On API 23 and above this collects storage and phone-state permissions that are not yet
     * granted and requests them together with request code 2, returning true only when nothing was
     * missing. Below API 23 permissions are granted at install time, so it returns true.
     */
    private boolean checkCropPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lackedPermission = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            // 权限都已经有了
            if (lackedPermission.size() == 0) {
                return true;
            } else {
                // 请求所缺少的权限
                String[] requestPermissions = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermissions);
                ActivityCompat.requestPermissions(this, requestPermissions, 2);
                return false;
            }
        }

        return true;
    }

    /**
     * Same pattern as checkCropPermission with RECORD_AUDIO added. It uses the same request code
     * 2, so a permission result cannot tell the two requests apart.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        (String[]) permissions.toArray(new String[0]),
                        2);
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes mPermission with the broader check and shows a toast when anything is missing.
     * When everything is granted it returns without doing more.
     */
    private void getPicFrom(int flag) {
        mPermission = checkPublishPermission();
        if (!mPermission) {
            ToastUtils.showShort(R.string.tip_no_permission);
            return;
        }
    }

    /**
     * All bound once in initView. registerAccount looks up the four text fields again, but gets
     * the same views.
     */
    private TCLineControllerView etCity;
    private TextView tvCity2;
    private EditText etName;
    private EditText etIdCardNum;
    private EditText etPhone;
    private EditText etShopName;
    private EditText etShopTitle;
    private EditText etCode;
    private EditText etPassword;
    private TextView btnCodeMy;
    /**
     * The four tap targets for the picture slots, in request-code order 21 to 24.
     */
    private FrameLayout etIdcardUpload1, etIdcardUpload2, frShopCard, frShopTitleImg;
    /**
     * Each slot has an example image and an upload image. uploadImg hides the example and shows
     * the upload image only after the server accepts the file.
     */
    private ImageView imgIdcardPhotoExample, imgIdcardPhoto, imgIdcardPhotoExample2, imgIdcardPhoto2, imgShopCardExample, imgShopCardUpload, imgShopTitleImgExample, imgShopTitleImgUpload;
    private TextView tvShopPlaceLngLat;
    private CustomWaitDialog waitDialog;
    private Disposable timerDisposable;

    /**
     * Looks up every view and sets the password watcher plus the map, apply and back buttons. The
     * apply and back buttons are locals, because nothing else reads them.
     */
    private void initView() {
        etCity = (TCLineControllerView) findViewById(R.id.et_city);
        tvCity2 = (TextView) findViewById(R.id.tv_city2);
        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNum = (EditText) findViewById(R.id.et_idcardnum);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etShopTitle = (EditText) findViewById(R.id.et_shop_title);
        etCode = (EditText) findViewById(R.id.et_code);
        btnCodeMy = (TextView) findViewById(R.id.btn_code_my);
        etPassword = (EditText) findViewById(R.id.et_password);
        etIdcardUpload1 = (FrameLayout) findViewById(R.id.fr_idcard_upload1);
        imgIdcardPhotoExample = (ImageView) findViewById(R.id.img_idcard_photo_example);
        imgIdcardPhoto = (ImageView) findViewById(R.id.img_idcard_photo);
        etIdcardUpload2 = (FrameLayout) findViewById(R.id.et_idcard_upload2);
        imgIdcardPhotoExample2 = (ImageView) findViewById(R.id.img_idcard_photo_example2);
        imgIdcardPhoto2 = (ImageView) findViewById(R.id.img_idcard_photo2);
        frShopCard = (FrameLayout) findViewById(R.id.fr_shop_card);
        imgShopCardExample = (ImageView) findViewById(R.id.img_shop_card_example);
        imgShopCardUpload = (ImageView) findViewById(R.id.img_shop_card_upload);
        frShopTitleImg = (FrameLayout) findViewById(R.id.fr_shop_title_img);
        imgShopTitleImgExample = (ImageView) findViewById(R.id.img_shop_title_img_example);
        imgShopTitleImgUpload = (ImageView) findViewById(R.id.img_shop_title_img_upload);
        tvShopPlaceLngLat = (TextView) findViewById(R.id.tv_shop_place_lng_lat);
        Button btApplyMy = (Button) findViewById(R.id.btn_apply_my);
        TextView tvBackActivity = (TextView) findViewById(R.id.tv_back_apply);
        // Only afterTextChanged does anything; the other two callbacks are empty because the
        // warning needs just the final text.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The toast fires only when the length is exactly 20. Typing the 20th character
                // warns, a 21st does not, and the input itself is never cut or blocked.
                if (!StringUtils.isEmpty(editable.toString())) {
                    if (editable.toString().length() == 20) {
                        ToastUtils.showShort("为方便记忆,密码长度不能超过20位");
                    }
                }
            }
        });

        //店铺位置
        tvShopPlaceLngLat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                // Opens the map with type "3" under request code 201. onActivityResult accepts the
                // answer only when MarketActivity returns result code 202.
                Intent mapAddressAct = new Intent(AgentRegisterActivity.this, MarketActivity.class);
                mapAddressAct.putExtra("type", "3");
                startActivityForResult(mapAddressAct, 201);
            }

        });

        //立即申请
        btApplyMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // All validation happens inside registerAccount; this handler only forwards the
                // tap.
                registerAccount();
            }
        });

        tvBackActivity.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Closes the screen without saving any entered data or upload URLs.
                AgentRegisterActivity.this.finish();
            }
        });
    }

    /**
     * 下拉菜单默认显示
     */
    private void initSpinner() {
        //第一：默认的适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, GetLiveTypeModleName);
        //第二：设置数据源的下拉列表样式
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        //第三：找到XML绑定ID
        Spinner spinnerMy = findViewById(R.id.spinner_register);
        //设置适配器
        spinnerMy.setAdapter(adapter);
        //设置默认
        spinnerMy.setSelection(0);

        //第四步：设置监听
        MySelectedListener mySelectedListener = new MySelectedListener();
        // The listener only stores the chosen position into cId. The adapter is backed by
        // GetLiveTypeModleName, so that position indexes getLiveTypeModleData directly.
        spinnerMy.setOnItemSelectedListener(mySelectedListener);
    }

    /**
     * Stores the selected position. onNothingSelected leaves cId as it was.
     */
    class MySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            cId = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Posts with no parameters. On code 1 it stores the category list, seeds cId with the first
     * category's id, fills the name list and builds the spinner. Network errors and parse failures
     * are swallowed, so the spinner stays unbuilt and getLiveTypeModleData keeps its null default.
     */
    private void getTypeList() {
        OkHttpUtils.post()
                .url(HttpUtils.APPSETTINGGETLIVETYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========", response);
                        try {
                            GetLiveTypeModle base = new Gson().fromJson(response, GetLiveTypeModle.class);
                            // Any code other than 1 is ignored silently, with no toast.
                            if (base.getCode() == 1) {
                                getLiveTypeModleData = base.getData();
                                // cId holds a spinner position: the first item until the user
                                // picks another.
                                cId = 0;
                                for (GetLiveTypeModle.DataBean getLiveTypeModleDatum : getLiveTypeModleData) {
                                    // Names are appended, not replaced, so the list stays in step
                                    // with the data only because this runs once per activity.
                                    GetLiveTypeModleName.add(getLiveTypeModleDatum.getName());
                                }
                                initSpinner();
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });
    }

    /**
     * These hold the server URLs returned by uploadImg for flags 1 to 4. Each stays null until its
     * upload succeeds. Of the four, only idShopPhoto2 is checked and sent by registerAccount.
     */
    private String idCardPhoto1;
    private String idCardPhoto2;
    private String idShopPhoto1;
    private String idShopPhoto2;

    /***
     * 注册
     */
    private void registerAccount() {
        // These lookups return the views already bound in initView, so reassigning the fields
        // changes nothing.
        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNum = (EditText) findViewById(R.id.et_idcardnum);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etShopTitle = (EditText) findViewById(R.id.et_shop_title);

        String name = etName.getText().toString().trim();
        String ShopName = etShopName.getText().toString().trim();
        String ShopTitle = etShopTitle.getText().toString().trim();

        // Checks run in a fixed order: address, name, agent name, introduction, avatar, then
        // coordinates. The first failure shows its toast and returns, so one tap reports one
        // problem.
        if (StringUtils.isEmpty(myAddress)) {
            ToastUtils.showShort("请选择地址");
            return;
        }

        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }

        if (StringUtils.isEmpty(ShopName)) {
            ToastUtils.showShort("请输入代理商名称");
            return;
        }

        if (StringUtils.isEmpty(ShopTitle)) {
            ToastUtils.showShort("请输入代理商简介");
            return;
        }

        if (StringUtils.isEmpty(idShopPhoto2)) {
            ToastUtils.showShort("请上传代理商头像");
            return;
        }

        // The password is optional and is sent only when it is non-empty after trimming.
        String password = etPassword.getText().toString().trim();

        // Checked after the address check, so an address without coordinates still blocks here.
        if (StringUtils.isEmpty(myLng) || StringUtils.isEmpty(myLat)) {
            ToastUtils.showShort("请点击地图,进行位置选择");
            return;
        }
        if (getLiveTypeModleData == null || cId >= getLiveTypeModleData.size()) {
            ToastUtils.showShort("分类获取失败,请稍后再试");
            return;
        }
        // The wait dialog appears only after every check passes. Both the error and response
        // callbacks dismiss it.
        waitDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(HttpUtils.AGENTQUALIFICATION);

        // The user id is read from the "sp_userId" preference. c_id is the id of the category at
        // position cId; for categories with ids 5 and 9 and spinner position 1, the form sends
        // "9".
        postFormBuilder.addParams("user_id", SPStaticUtils.getString("sp_userId"))
                .addParams("name", name)
                .addParams("shopname", ShopName)
                .addParams("shopimage", idShopPhoto2)
                .addParams("introduce", ShopTitle)
                .addParams("lng", myLng)
                .addParams("lat", myLat)
                .addParams("city", myAddress)
                .addParams("c_id", "" + getLiveTypeModleData.get(cId).getId());

        // Leaving the password parameter out, rather than sending an empty string, is how an empty
        // field is passed on.
        if (!StringUtils.isEmpty(password)) {
            postFormBuilder.addParams("password", password);
        }

        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The server message is toasted whatever the code. Only code 1 opens
                            // the dialog, and a reply that fails to parse falls into the catch and
                            // shows the network toast.
                            BaseModleTwo baseModleTwo = new Gson().fromJson(response, BaseModleTwo.class);
                            ToastUtils.showShort(baseModleTwo.getMsg());
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                            if (baseModleTwo.getCode() == 1) {

                                // Not cancelable, so the only way out is the button, which
                                // finishes the activity after a successful application.
                                new AlertDialog.Builder(AgentRegisterActivity.this)

//设置对话框是否可以取消
                                        .setCancelable(false)
                                        .setMessage(baseModleTwo.getMsg())
//确定按钮的文本和点击事件
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }
                                        )
                                        .create().show();

                            }

                        } catch (Exception e) {
                            // The dialog is dismissed here too, because the parse may fail before
                            // the dismiss inside the try is reached.
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                            ToastUtils.showShort("网络异常,请稍后重试");
                        }

                    }
                });
    }

    /**
     * 关闭键盘
     */
    private void closeSoftKeyInput() {
        // The keyboard is hidden only when some view has focus, since the window token comes from
        // the focused view; with nothing focused the call is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * The parameter is passed to forResult, so it is the request code that onActivityResult sees,
     * not a result code. The picker allows one JPEG or PNG, camera capture through the given file
     * provider authority, and originals up to the given size limit.
     */
    private void callGallery(int resultCode) {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.privevel.kekebo.fileProvider3", "test"))
                .maxSelectable(1)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    // Both listeners only log; the chosen file is read from the result intent in
                    // onActivityResult.
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(resultCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Each branch is checked on its own and needs its own request code. A cancelled picker
        // returns a result other than RESULT_OK and is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CHOOSE21 && resultCode == RESULT_OK) {
            addImgToImg1(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        if (requestCode == REQUEST_CODE_CHOOSE22 && resultCode == RESULT_OK) {
            addImgToImg2(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        if (requestCode == REQUEST_CODE_CHOOSE23 && resultCode == RESULT_OK) {
            addImgToImg3(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        if (requestCode == REQUEST_CODE_CHOOSE24 && resultCode == RESULT_OK) {
            addImgToImg4(Matisse.obtainResult(data), Matisse.obtainPathResult(data));
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        // The map screen answers with result code 202 rather than RESULT_OK, so only that pair is
        // read.
        if (requestCode == 201 && resultCode == 202) {

            String lng = data.getStringExtra("my_lng");
            String lat = data.getStringExtra("my_lat");

            // The label updates only when both values are present, for example
            // "当前选择位置坐标为:119.3,26.1". When either is missing the label resets, but myLng and myLat
            // keep any earlier values.
            if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
                myLng = lng;
                myLat = lat;
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("当前选择位置坐标为:").append(myLng).append(",").append(myLat);
                tvShopPlaceLngLat.setText(stringBuffer.toString());

            } else {
                tvShopPlaceLngLat.setText("点击选择代理商位置");
            }

            // ============地图上的详细地址=============
            String address = data.getStringExtra("my_address");
            if (!StringUtils.isEmpty(address)) {
                myAddress = address;
                tvCity2.setText(myAddress);
            } else {
                tvCity2.setText("请点击下面选择代理商位置");
            }
        }
    }

    /**
     * Uses only the first picked item, which is enough because the picker allows one. The file
     * name is the last '/' segment, so "/sdcard/DCIM/a.jpg" uploads as "a.jpg".
     */
    private void addImgToImg1(List<Uri> obtainResult, List<String> stringList) {
        String s = stringList.get(0);
        String[] split = s.split("/");
        uploadImg(1, obtainResult.get(0), stringList.get(0), split[split.length - 1]);
    }

    /**
     * Same as addImgToImg1, routed to upload slot 2.
     */
    private void addImgToImg2(List<Uri> obtainResult, List<String> stringList) {
        String s = stringList.get(0);
        String[] split = s.split("/");
        uploadImg(2, obtainResult.get(0), stringList.get(0), split[split.length - 1]);
    }


    /**
     * Same as addImgToImg1, routed to upload slot 3.
     */
    private void addImgToImg3(List<Uri> obtainResult, List<String> stringList) {
        String s = stringList.get(0);
        String[] split = s.split("/");
        uploadImg(3, obtainResult.get(0), stringList.get(0), split[split.length - 1]);
    }

    /**
     * Same as addImgToImg1, routed to upload slot 4, the avatar required by registerAccount.
     */
    private void addImgToImg4(List<Uri> obtainResult, List<String> stringList) {
        String s = stringList.get(0);
        String[] split = s.split("/");
        uploadImg(4, obtainResult.get(0), stringList.get(0), split[split.length - 1]);
    }

    /**
     * Sends the local file as the multipart field "file". On code 1 the flag picks which URL field
     * to set and which preview to show, and any flag other than 1 to 3 falls to the avatar slot. A
     * failed upload keeps the slot's earlier URL and preview.
     */
    private void uploadImg(Integer flag, Uri imgUrl, String path, String fileName) {
        File file = new File(path);
        OkHttpUtils.post()
                .url(HttpUtils.COMMONUPLOAD)
                .addFile("file", fileName, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("图片上传失败，请重新选择上传或选择其他图片");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========1111", response);
                        try {
                            // The preview loads the local Uri from the picker, not the returned
                            // server URL, so it appears without another download.
                            ImgUpLoadModle base = new Gson().fromJson(response, ImgUpLoadModle.class);
                            if (base.getCode() == 1) {
                                ImgUpLoadModle.DataBean data = base.getData();
                                if (flag == 1) {
                                    idCardPhoto1 = data.getUrl();
                                    imgIdcardPhotoExample.setVisibility(View.GONE);
                                    imgIdcardPhoto.setVisibility(View.VISIBLE);
                                    Glide.with(AgentRegisterActivity.this).load(imgUrl).into(imgIdcardPhoto);
                                } else if (flag == 2) {
                                    idCardPhoto2 = data.getUrl();
                                    imgIdcardPhotoExample2.setVisibility(View.GONE);
                                    imgIdcardPhoto2.setVisibility(View.VISIBLE);
                                    Glide.with(AgentRegisterActivity.this).load(imgUrl).into(imgIdcardPhoto2);

                                } else if (flag == 3) {
                                    idShopPhoto1 = data.getUrl();
                                    imgShopCardExample.setVisibility(View.GONE);
                                    imgShopCardUpload.setVisibility(View.VISIBLE);
                                    Glide.with(AgentRegisterActivity.this).load(imgUrl).into(imgShopCardUpload);
                                } else {
                                    idShopPhoto2 = data.getUrl();
                                    imgShopTitleImgExample.setVisibility(View.GONE);
                                    imgShopTitleImgUpload.setVisibility(View.VISIBLE);
                                    Glide.with(AgentRegisterActivity.this).load(imgUrl).into(imgShopTitleImgUpload);
                                }

                            } else {
                                // A non-1 code shows the server's own message, and the slot stays
                                // unchanged.
                                ToastUtils.showShort(base.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                        }
                    }
                });
    }

    /**
     * mProvinceBeanArrayList holds the parsed asset tree. mProvinceListData is the picker's copy
     * of it, built in initJsonData and read by showView.
     */
    private ArrayList<CityModel> mProvinceBeanArrayList = new ArrayList<>();
    private List<CustomCityData> mProvinceListData = new ArrayList<>();

    /**
     * Parses the asset into CityModel objects and copies them into a three-level CustomCityData
     * tree, turning ids into strings. Results are appended to mProvinceListData, so the tree is
     * correct only because initData calls this once.
     */
    private void initJsonData() {

        String JsonData = getJson(this, "citys.json");
        Type listType = new TypeToken<ArrayList<CityModel>>() {
        }.getType();
        mProvinceBeanArrayList = new Gson().fromJson(JsonData, listType);


        for (int i = 0; i < mProvinceBeanArrayList.size(); i++) {
            CustomCityData customCityData = new CustomCityData(mProvinceBeanArrayList.get(i).getId() + "", mProvinceBeanArrayList.get(i).getName());
            // A province with no children is still added, with an empty list, so it shows with no
            // cities.
            if (mProvinceBeanArrayList.get(i).getChildren().size() > 0) {

                for (int j = 0; j < mProvinceBeanArrayList.get(i).getChildren().size(); j++) {
                    CustomCityData customCityData2 = new CustomCityData(mProvinceBeanArrayList.get(i).getChildren().get(j).getId() + "", mProvinceBeanArrayList.get(i).getChildren().get(j).getName());

                    // Areas are attached to their city before the city is added to the province,
                    // so each node is complete when it is linked.
                    if (mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size() > 0) {
                        for (int k = 0; k < mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size(); k++) {
                            CustomCityData customCityData3 = new CustomCityData(mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(k).getId() + "", mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(k).getName());

                            customCityData2.getList().add(customCityData3);
                        }
                    }

                    customCityData.getList().add(customCityData2);
                }
            }
            mProvinceListData.add(customCityData);
        }

    }


    /**
     * Reads the asset line by line and joins the lines without separators, which is enough for
     * JSON. On IOException it returns whatever was read before the failure.
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    /**
     * 验证验证码
     */
    public void checkMsg(String ads) {
        // Requires a non-empty phone number, then posts the number, event "register" and the
        // entered code. The reply sets checkStates; network errors change nothing.
        String s = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(s)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        OkHttpUtils.post()
                .url(HttpUtils.SMSCHECK)
                .addParams("mobile", s)
                .addParams("event", "register")
                .addParams("captcha", ads)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The Gson registers NullStringToEmptyAdapterFactory before parsing
                            // the reply.
                            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                            BaseModleTwo baseModleTwo = gson.fromJson(response, BaseModleTwo.class);
                            if (baseModleTwo.getCode() == 1) {
                                checkStates = true;

                            } else {
                                checkStates = false;
                            }
                            ToastUtils.showShort(baseModleTwo.getMsg());
                        } catch (Exception e) {
                            checkStates = false;
                        }
                        // Dismissed after the try so the dialog closes whichever branch ran.
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getMsg() {
        // Requires the number to pass RegexUtils.isMobileExact before anything is sent. It then
        // posts a JSON body with the number and event "register" through HttpRrestUtils.
        String s = etPhone.getText().toString().trim();
        boolean mobileExact = RegexUtils.isMobileExact(s);
        if (!mobileExact) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mobile", s);
                jsonObject.put("event", "register");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            final HttpRrestUtils.HttpUtilsCallBack httpUtilsCallBack = new HttpRrestUtils.HttpUtilsCallBack() {
                @Override
                public void sucess(Call call, Response response) {
                    try {
                        // The body is read once here and parsed with the same Gson setup as
                        // checkMsg.
                        String string = response.body().string();
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
                        BaseModleTwo baseModleTwo = gson.fromJson(string, BaseModleTwo.class);
                        if (baseModleTwo.getCode() == 1) {
                            // statTime goes through runOnUiThread so its button changes in
                            // doOnSubscribe run on the main thread, whatever thread this callback
                            // uses.
                            AgentRegisterActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statTime();
                                }
                            });
                        }
                        // The server message is toasted for every code, so a failed send still
                        // reports its reason.
                        ToastUtils.showShort(baseModleTwo.getMsg());
                    } catch (Exception e) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }

                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }

                @Override
                public void fail(Call call, IOException e) {
                    // A transport failure gets a fixed message, and the countdown never starts, so
                    // the button stays enabled.
                    ToastUtils.showShort("系统异常,请稍后重试");
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                }
            };
            HttpRrestUtils.postJson(jsonObject, HttpUtils.EMSSEND, null, null, httpUtilsCallBack);
        }

    }


    /**
     * 倒计时
     */
    private void statTime() {
        // Emits 0 to 60 once a second, starting at once, and map turns them into 60 down to 0. The
        // button therefore reads "已发送60" through "已发送0" over about a minute.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 60 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe sits after observeOn, so it runs on the subscribing
                        // thread, which getMsg makes the main thread. It disables the button at
                        // once so no second code can be requested during the countdown.
                        btnCodeMy.setEnabled(false);
                        btnCodeMy.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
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
                        // The text, enabled state and original background come back only after all
                        // 61 values, so the button stays disabled until the countdown reaches
                        // zero.
                        btnCodeMy.setText("获取验证码");
                        btnCodeMy.setEnabled(true);
                        btnCodeMy.setBackground(getResources().getDrawable(R.drawable.btn_login));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The dialog is dismissed and cleared only when it is showing; callbacks that arrive later
        // see null and skip their own dismiss.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
