/*
 * Collects an operator and shop registration form and posts it as one request. The form holds
 * personal and shop text fields, four images, a location picked on a map and a category from a
 * server-loaded spinner. Each image is picked through Matisse under request code 21 to 24 and
 * uploaded at once. The server URL that comes back is kept in a field that registerAccount later
 * requires. The location comes back from MarketActivity under request 201 with result 202 and
 * fills myLng, myLat and myAddress. An SMS code button sends a code and starts a countdown whose
 * subscription onDestroy disposes.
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

public class TeacherRegisterActivity extends AppCompatActivity {


    /**
     * Tapping it opens the city wheel. Its content becomes the chosen province, city and district
     * names, which also fill postAddress and postCode.
     */
    private TCLineControllerView etCity;
    /**
     * Shows the address text returned by the map picker, or a prompt when that picker returned no
     * address.
     */
    private TextView tvCity2;
    private EditText etName,etIdCardNum;
    private EditText etPhone;
    private EditText etShopName;
    private EditText etShopTitle;
    private EditText etCode;
    private TextView btnCodeMy;
    /**
     * Optional. registerAccount adds it to the form only when the trimmed text is non-empty.
     */
    private EditText etPassword;
    //ID卡照片上传(正面)
    private FrameLayout etIdcardUpload1;
    private ImageView imgIdcardPhotoExample;
    private ImageView imgIdcardPhoto;
    //ID卡照片上传(反面)
    private FrameLayout etIdcardUpload2;
    private ImageView imgIdcardPhotoExample2;
    private ImageView imgIdcardPhoto2;
    //店铺营业执照,身份证上传
    private FrameLayout frShopCard;
    private ImageView imgShopCardExample;
    private ImageView imgShopCardUpload;
    //店铺头像上传
    private FrameLayout frShopTitleImg;
    private ImageView imgShopTitleImgExample;
    private ImageView imgShopTitleImgUpload;
    //店铺地址定位
    private TextView tvShopPlaceLngLat;

    //店铺四张图片上传传过去的地址
    private String idCardPhoto1;
    /**
     * These URL fields stay null until uploadImg succeeds for mCode 1 to 4, in field order.
     * registerAccount refuses to submit while any of the four is empty.
     */
    private String idCardPhoto2;
    private String idShopPhoto1;
    private String idShopPhoto2;




    /**
     * Created in initData and shown only once registerAccount has passed every check. Network
     * callbacks dismiss it, and onDestroy dismisses and clears it when it is still showing.
     */
    private CustomWaitDialog waitDialog ;
    /**
     * Captured in the countdown's onSubscribe so onDestroy can stop the ticks that would otherwise
     * keep updating btnCodeMy.
     */
    private Disposable codeTimerDisposable;

    /**
     * Each code ties a gallery pick to one slot. Code 21 is the ID front, 22 the ID back, 23 the
     * licence and 24 the shop avatar. They map to uploadImg's mCode 1 to 4.
     */
    private static final int REQUEST_CODE_CHOOSE21 = 21;
    private static final int REQUEST_CODE_CHOOSE22 = 22;
    private static final int REQUEST_CODE_CHOOSE23 = 23;
    private static final int REQUEST_CODE_CHOOSE24 = 24;

    /**
     * Set together by the city picker. The address is the concatenated names and the code is only
     * the district id.
     */
    private String postAddress = "";
    private String postCode = "";
    private String coverpic = "";
    private String coverPicpath = "";
    /**
     * Null until getTypeList gets code 1. registerAccount refuses to submit while this is null or
     * empty.
     */
    private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;
    /**
     * Names are appended in the same order as getLiveTypeModleData, so a spinner position is also
     * an index into that list. The list is never cleared, so a second successful load would add
     * the names again.
     */
    List<String> GetLiveTypeModleName = new ArrayList<>();

    /**
     * Spinner position used as the index into getLiveTypeModleData for the c_id parameter. It
     * starts at 0, so the first category is the default.
     */
    private int cId = 0 ;
    //验证码
    private boolean checkStates = false ;



    /**
     * Filled only from the map picker's result. Empty strings mean no location has been chosen,
     * and registerAccount then blocks submission.
     */
    private String myLng = "";
    private String myLat = "";
    private String myAddress = "";


    /**
     * Holds the return of the last permission check. False means a system request was just issued,
     * not that the user refused.
     */
    private boolean mPermission = false;
    String productId = "0";
    String productStatus = "0";
    String productType = "0";

    //city 地址
    private CustomCityPicker customCityPicker = new CustomCityPicker(this);
    /**
     * Parsed tree from the assets JSON and its three-level picker form. initJsonData builds both
     * once, before any picker can open.
     */
    private ArrayList<CityModel> mProvinceBeanArrayList = new ArrayList<>();
    private List<CustomCityData> mProvinceListData = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData attaches listeners to the views that initView
        // looks up.
        setContentView(R.layout.activity_my_teacher_info_upload);
        initView();
        initData();
    }

    private void initData() {
     // Created before any listener is attached, so it exists by the time a submit or callback
     // touches it.
     waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        // Returns false and fires a system request if storage or phone-state is not yet granted.
        // The value does not reflect the user's later answer.
        mPermission = checkCropPermission();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
// 地址数据
        initJsonData();
        // 地址
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so the wheel is not opened beneath it.
                closeSoftKeyInput();
                showView();
            }
        });
        //身份证照片正面
        etIdcardUpload1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new RxPermissions(TeacherRegisterActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                callGallery(REQUEST_CODE_CHOOSE21);
                            } else {
                                Toast.makeText(TeacherRegisterActivity.this, "请打开相机拍照权限" , Toast.LENGTH_LONG).show();

                            }
                        }, Throwable::printStackTrace);
            }
        });
//身份证反面
        etIdcardUpload2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new RxPermissions(TeacherRegisterActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                callGallery(REQUEST_CODE_CHOOSE22);
                            } else {
                                Toast.makeText(TeacherRegisterActivity.this, "请打开相机拍照权限" , Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);

            }
        });
//营业执照
        frShopCard.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new RxPermissions(TeacherRegisterActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                callGallery(REQUEST_CODE_CHOOSE23);
                            } else {
                                Toast.makeText(TeacherRegisterActivity.this, "请打开相机拍照权限" , Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });
//上传商铺头像
        frShopTitleImg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                new RxPermissions(TeacherRegisterActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                callGallery(REQUEST_CODE_CHOOSE24);
                            } else {
                                Toast.makeText(TeacherRegisterActivity.this, "请打开相机拍照权限" , Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
            }
        });

        //获取验证码
        btnCodeMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Validates the phone number and, on code 1, starts the countdown.
                getMsg();
            }
        });

        // Asynchronous. The spinner is only created when the category response arrives with code
        // 1.
        getTypeList();
    }
    //实例化地址添加数据

    private void showView() {
        // Rebuilt on every open from the same mProvinceListData. It shows five visible rows, and
        // none of the three wheels wraps around.
        CustomConfig customConfig = new CustomConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(5)
                .setCityData(mProvinceListData)
                .setCustomItemLayout(R.layout.item_city)//自定义item的布局
                .setCustomItemTextViewId(R.id.item_city_name_tv)
                .provinceCyclic(false)//省份滚轮是否循环滚动
                .cityCyclic(false)//城市滚轮是否循环滚动
                .districtCyclic(false)//区县滚轮是否循环滚动
                .build();

        customCityPicker.setCustomConfig(customConfig);
        customCityPicker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData area) {

                // All three levels must be present; if any is null the previous selection and
                // postCode stay unchanged.
                if (province != null && city != null && area != null) {
                    etCity.setContent(province.getName()+city.getName()+area.getName());
                    // Names are joined with no separator. postCode keeps only the district's id,
                    // not the province or city ids.
                    postAddress = province.getName()+city.getName()+area.getName();
                    postCode = area.getId();
                }

            }
        });
        customCityPicker.showCityPicker();

    }


    /**
     * On API 23 and above it gathers storage and phone-state permissions not yet granted. If any
     * are missing it requests them together with request code 2 and returns false without waiting.
     * Below API 23, or when both are granted, it returns true.
     */
    private boolean checkCropPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(TeacherRegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(TeacherRegisterActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (0 != permissions.size()) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Same approach as checkCropPermission, but it also covers RECORD_AUDIO. It uses the same
     * request code 2, so a result handler could not tell the two requests apart.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(TeacherRegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            if (ContextCompat.checkSelfPermission(TeacherRegisterActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ContextCompat.checkSelfPermission(TeacherRegisterActivity.this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }


            if (0 != permissions.size()) {

                ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[0]), 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes mPermission from checkPublishPermission and shows a toast when a request had to be
     * made. With everything granted it does nothing further.
     */
    private void getPicFrom(int from_code) {
        mPermission = checkPublishPermission();
        if (!mPermission) {

            ToastUtils.showShort(R.string.tip_no_permission);
            return;
        }

    }


    //初始化控件

    private void initView() {


        // Every id must exist in activity_my_teacher_info_upload. A missing one leaves a null
        // field, and the next call on it throws.
        etCity = (TCLineControllerView) findViewById(R.id.et_city);
        tvCity2 = (TextView) findViewById(R.id.tv_city2);


        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNum = (EditText) findViewById(R.id.et_idcardnum);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etShopTitle = (EditText) findViewById(R.id.et_shop_title);


        //验证码
        etCode = (EditText) findViewById(R.id.et_code);
        btnCodeMy = (TextView) findViewById(R.id.btn_code_my);
        //密码
        etPassword = (EditText) findViewById(R.id.et_password);

        //身份证照片上传部分（正面）
        etIdcardUpload1 = (FrameLayout) findViewById(R.id.fr_idcard_upload1);
        imgIdcardPhotoExample = (ImageView) findViewById(R.id.img_idcard_photo_example);
        imgIdcardPhoto = (ImageView) findViewById(R.id.img_idcard_photo);
        //身份证照片上传部分（反面）
        etIdcardUpload2= (FrameLayout) findViewById(R.id.et_idcard_upload2);
        imgIdcardPhotoExample2= (ImageView) findViewById(R.id.img_idcard_photo_example2);
        imgIdcardPhoto2 = (ImageView) findViewById(R.id.img_idcard_photo2);
        //店铺营业执照,身份证上传
        frShopCard = (FrameLayout) findViewById(R.id.fr_shop_card);
        imgShopCardExample= (ImageView) findViewById(R.id.img_shop_card_example);
        imgShopCardUpload = (ImageView) findViewById(R.id.img_shop_card_upload);
        //店铺头像上传
        frShopTitleImg = (FrameLayout) findViewById(R.id.fr_shop_title_img);
        imgShopTitleImgExample = (ImageView) findViewById(R.id.img_shop_title_img_example);
        imgShopTitleImgUpload= (ImageView) findViewById(R.id.img_shop_title_img_upload);
        //店铺地址定位
        tvShopPlaceLngLat = (TextView) findViewById(R.id.tv_shop_place_lng_lat);

        //根布局显示
        TextView loginTitle = (TextView) findViewById(R.id.rl_title_name);
        TextView tvCompanyId = (TextView) findViewById(R.id.tv_company_id);
        TextView etCompanyId= (TextView) findViewById(R.id.et_company_id);
        // The company id row is hidden in this form, and its value is never read or sent.
        tvCompanyId.setVisibility(View.GONE);
        etCompanyId.setVisibility(View.GONE);
        loginTitle.setText("运营商注册");


        Button btnSubmit = (Button) findViewById(R.id.btn_apply_my);
        TextView btnBack = (TextView) findViewById(R.id.tv_back_apply);

        // Only the length check in afterTextChanged does anything.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(s.toString())) {

                    // Fires only at exactly 20 characters, for example while typing the 20th one.
                    // Text of 19 or 21 characters triggers nothing, and nothing is trimmed here.
                    if (s.toString().length() == 20) {
                        ToastUtils.showShort("为方便记忆,密码长度不能超过20位");
                    }
                }
            }
        });
    //设置平台经营商/店铺地址
        tvShopPlaceLngLat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The type extra "3" is passed to MarketActivity. The reply is handled in
                // onActivityResult only when request 201 comes back with result code 202.
                Intent intent = new Intent(TeacherRegisterActivity.this, MarketActivity.class);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 201);
            }
        });

        // Debounced so a quick double tap does not post the registration twice.
        btnSubmit.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                registerAccount();
            }
        });
        btnBack.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
               finish();
            }
        });


    }


    /**
     * Must be called after GetLiveTypeModleName is filled, because the adapter wraps that list.
     * Selecting 0 matches cId's reset value, and the listener keeps cId in step with later
     * choices.
     */
    private void initSpinner(){
        ArrayAdapter arr_adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, GetLiveTypeModleName);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        Spinner spinner = findViewById(R.id.spinner_register);
        spinner.setAdapter(arr_adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new MySelectedListener());
    }



    private void getTypeList() {

        // Posts with no parameters and expects a code and a data list of categories in the body.
        OkHttpUtils
                .post()
                .url(HttpUtils.APPSETTINGGETLIVETYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常,请稍后再试");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("==========",response);
                        try {
                            GetLiveTypeModle baseModle = new Gson().fromJson(response, GetLiveTypeModle.class);
                            // Only code 1 fills the list. For any other code the spinner is never
                            // created and no error is shown; an unparseable body shows a toast.
                            if (baseModle.getCode() == 1) {
                                // cId is reset to 0 so it points at the start of the freshly
                                // loaded list.
                                getLiveTypeModleData = baseModle.getData();
                                cId = 0;
                                for (GetLiveTypeModle.DataBean s: getLiveTypeModleData) {
                                    GetLiveTypeModleName.add(s.getName());
                                }
                                initSpinner();
                            }
                        } catch (Exception ignored) {
                            ToastUtils.showShort("网络异常,请稍后再试");
                        }
                    }
                });

    }
//上传基本信息

    private void registerAccount() {
        // Looks up the same views initView already found, so the fields end up pointing at the
        // same widgets.
        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNum = (EditText) findViewById(R.id.et_idcardnum);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etShopName = (EditText) findViewById(R.id.et_shop_name);
        etShopTitle = (EditText) findViewById(R.id.et_shop_title);


        String idCardNum = etIdCardNum.getText().toString().trim();
        String phoneNum = etPhone.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String shopName = etShopName.getText().toString().trim();
        String shopTitle = etShopTitle.getText().toString().trim();

        // The checks run in a fixed order, and the first failure shows its toast and stops the
        // submit. The order is map address, name, ID number, shop name, introduction, the four
        // images, coordinates and categories.
        if (StringUtils.isEmpty(myAddress)) {
            ToastUtils.showShort("请选择地址");
            return;
        }
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }

        // This is only a length test. A 14-character entry is rejected, while any 15 or more
        // characters pass, with no format check.
        if (StringUtils.length(idCardNum) < 15) {
            ToastUtils.showShort("请输入正确的身份证号");
            return;
        }

        if(StringUtils.isEmpty(shopName)){
            ToastUtils.showShort("请输入店铺名称");
            return;
        }
        if(StringUtils.isEmpty(shopTitle)){
            ToastUtils.showShort("请输入店铺简介");
            return;
        }
        //提示图片上传四张图片
        if (StringUtils.isEmpty(idCardPhoto1)) {
            ToastUtils.showShort("请上传身份证正面照片");
            return;
        }
        if (StringUtils.isEmpty(idCardPhoto2)) {
            ToastUtils.showShort("请上传身份证反面照片");
            return;
        }
        if (StringUtils.isEmpty(idShopPhoto1)) {
            ToastUtils.showShort("请上传营业执照");
            return;
        }
        if (StringUtils.isEmpty(idShopPhoto2)) {
            ToastUtils.showShort("请上传店铺头像");
            return;
        }

        String password = etPassword.getText().toString().trim();


        if (StringUtils.isEmpty(myLng) || StringUtils.isEmpty(myLat)) {
            ToastUtils.showShort("请点击地图,进行位置选择");
            return;
        }
        // Guards the get(cId) below, which would throw on a null or empty list.
        if (getLiveTypeModleData == null || getLiveTypeModleData.isEmpty()) {
            ToastUtils.showShort("分类加载失败,请稍后再试");
            return;
        }
        // Shown only after all validation passes, so an early return never leaves it open.
        waitDialog.show();
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(HttpUtils.COMPANYMERCHANTQUALIFICATION);
        // user_id comes from SharedPreferences under the key "sp_userId". The image parameters
        // carry server URLs from uploadImg, not local paths.
        postFormBuilder.addParams("user_id", SPStaticUtils.getString("sp_userId"))
                .addParams("name", name)
                .addParams("IDcard", idCardNum)
                .addParams("IDimage", idCardPhoto1)
                .addParams("companyimage", idShopPhoto1)
                .addParams("shopname", shopName)
                .addParams("shopimage", idShopPhoto2)
                .addParams("introduce",shopTitle )
                .addParams("lng", myLng)
                .addParams("lat", myLat)
                 .addParams("city", myAddress)
                .addParams("c_id", ""+getLiveTypeModleData.get(cId).getId());

        // The password is sent only when typed. An empty field omits the parameter entirely rather
        // than sending an empty value.
        if (!StringUtils.isEmpty(password)) {
            postFormBuilder.addParams("password", password);
        }


        postFormBuilder   .build()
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
                            BaseModleTwo baseModel = new Gson().fromJson(response, BaseModleTwo.class);
                            // The server message is shown for any code. On code 1 a dialog that
                            // cannot be cancelled also appears, and its button finishes the
                            // activity. Other codes keep the form open for correction.
                            ToastUtils.showShort(baseModel.getMsg());
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                            }
                            if (baseModel.getCode() == 1) {
                                new AlertDialog.Builder(TeacherRegisterActivity.this)
                                        .setCancelable(false)
                                        .setMessage(baseModel.getMsg())
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                finish();
                                            }
                                        })
                                        .create()
                                        .show();

                            }

                        } catch (Exception e) {
                            // Reached when the body cannot be parsed. The dialog is dismissed so
                            // the screen stays usable.
                            if (waitDialog != null) {
                                waitDialog.dismiss();

                            }
                            ToastUtils.showShort("网络异常,请稍后重试");
                        }
                    }
                });

    }

    /**
     * Acts only when the input method is active and some view has focus, because it needs that
     * view's window token.
     */
    private void closeSoftKeyInput() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 打开相册选择图片(可拍照)
     */
    private void callGallery(int code) {
        // Limits the pick to one JPEG or PNG image, with camera capture available. Captures are
        // stored through the given file provider authority and directory. The chosen item comes
        // back to onActivityResult under the same code.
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
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(code);
    }

    /**
     * 相机list 回掉函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only on RESULT_OK, so cancelling the picker keeps the previous photo
        // and URL. maxSelectable is 1, so only the first entry of each list is used.
        if (requestCode == REQUEST_CODE_CHOOSE21 && resultCode == RESULT_OK) {
            //1
            List<Uri> pathSelector = Matisse.obtainResult(data);
            List<String> pathSelectorPath = Matisse.obtainPathResult(data);
            addImgToImg1(pathSelector, pathSelectorPath);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
        if (requestCode == REQUEST_CODE_CHOOSE22 && resultCode == RESULT_OK) {
            //2
            List<Uri> pathSelector = Matisse.obtainResult(data);
            List<String> pathSelectorPath = Matisse.obtainPathResult(data);
            addImgToImg2(pathSelector, pathSelectorPath);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
        if (requestCode == REQUEST_CODE_CHOOSE23 && resultCode == RESULT_OK) {
            //3张
            List<Uri> pathSelector = Matisse.obtainResult(data);
            List<String> pathSelectorPath = Matisse.obtainPathResult(data);
            addImgToImg3(pathSelector, pathSelectorPath);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }
        if (requestCode == REQUEST_CODE_CHOOSE24 && resultCode == RESULT_OK) {
            //4
            List<Uri> pathSelector = Matisse.obtainResult(data);
            List<String> pathSelectorPath = Matisse.obtainPathResult(data);
            addImgToImg4(pathSelector, pathSelectorPath);
            Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
        }

        // Coordinates are accepted only when both are non-empty. Otherwise the label resets to its
        // prompt, but myLng and myLat keep any earlier values.
        if (requestCode == 201 && resultCode == 202) {
            String lng = data.getStringExtra("my_lng");
            String lat = data.getStringExtra("my_lat");
            if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
                myLng = lng;
                myLat = lat;
                StringBuffer lngLat = new StringBuffer();
                // For example, lng 116.4 and lat 39.9 show as the prefix text followed by
                // "116.4,39.9".
                lngLat = lngLat.append("当前选择位置坐标为:").append(myLng).append(",").append(myLat);
                tvShopPlaceLngLat.setText(lngLat.toString());
            } else {
                tvShopPlaceLngLat.setText("点击选择店铺/运营商位置");
            }
            // An empty address also keeps the earlier myAddress while tvCity2 switches back to the
            // prompt text.
            String address = data.getStringExtra("my_address");
            if (!StringUtils.isEmpty(address)) {
                myAddress = address;
                tvCity2.setText(myAddress);
            } else {
                tvCity2.setText("请点击下面选择店铺或者运营商位置");
            }

        }
    }

    /**
     * The upload file name is the last segment after '/'. For example,
     * "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg", and a path with no '/' is used whole.
     */
    private void addImgToImg1(List<Uri> pathSelector, List<String> pathSelectorPath) {
        String path_origin = pathSelectorPath.get(0);
        String[] subPath;
        subPath = path_origin.split("/");
        //上传图片
        uploadImg(1, pathSelector.get(0), pathSelectorPath.get(0), subPath[subPath.length - 1]);

    }
    private void addImgToImg2(List<Uri> pathSelector, List<String> pathSelectorPath) {
        String path_origin = pathSelectorPath.get(0);
        String[] subPath;
        subPath = path_origin.split("/");
        //上传图片
        uploadImg(2, pathSelector.get(0), pathSelectorPath.get(0), subPath[subPath.length - 1]);

    }
    private void addImgToImg3(List<Uri> pathSelector, List<String> pathSelectorPath) {
        String path_origin = pathSelectorPath.get(0);
        String[] subPath;
        subPath = path_origin.split("/");
        //上传图片
        uploadImg(3, pathSelector.get(0), pathSelectorPath.get(0), subPath[subPath.length - 1]);

    }
    private void addImgToImg4(List<Uri> pathSelector, List<String> pathSelectorPath) {
        String path_origin = pathSelectorPath.get(0);
        String[] subPath;
        subPath = path_origin.split("/");
        //上传图片
        uploadImg(4, pathSelector.get(0), pathSelectorPath.get(0), subPath[subPath.length - 1]);

    }

    /**
     * 提交本地图片并且显示
     *
     * @param path
     * @param fileName
     */
    private void uploadImg(Integer mCode, Uri url, String path, String fileName) {
        // Sends the local file as the multipart part "file". Only a code-1 response stores the
        // returned URL, in the slot chosen by mCode. Any mCode other than 1, 2 or 3 lands in the
        // shop avatar slot. The preview is loaded by Glide from the local Uri, not from the server
        // URL.
        File file = new File(path);
        OkHttpUtils
                .post()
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
                        Log.e("==========1111",response);
                        //把图片赋值，
                        try {
                            ImgUpLoadModle mCommonImgaBean = new Gson().fromJson(response, ImgUpLoadModle.class);
                            if (mCommonImgaBean.getCode() == 1) {
                                ImgUpLoadModle.DataBean mData = mCommonImgaBean.getData();
                                // A failed or non-1 response skips this branch and leaves the
                                // earlier URL and preview in place.
                                if (mCode == 1) {
                                    idCardPhoto1 = mData.getUrl();
                                    imgIdcardPhotoExample.setVisibility(View.GONE);
                                    imgIdcardPhoto.setVisibility(View.VISIBLE);
                                    Glide.with(TeacherRegisterActivity.this).load(url).into(imgIdcardPhoto);
                                } else if (mCode == 2) {
                                    idCardPhoto2 = mData.getUrl();
                                    imgIdcardPhotoExample2.setVisibility(View.GONE);
                                    imgIdcardPhoto2.setVisibility(View.VISIBLE);
                                    Glide.with(TeacherRegisterActivity.this).load(url).into(imgIdcardPhoto2);
                                } else if (mCode == 3) {
                                    idShopPhoto1 = mData.getUrl();
                                    imgShopCardExample.setVisibility(View.GONE);
                                    imgShopCardUpload.setVisibility(View.VISIBLE);
                                    Glide.with(TeacherRegisterActivity.this).load(url).into(imgShopCardUpload);
                                } else {
                                    idShopPhoto2 = mData.getUrl();
                                    imgShopTitleImgExample.setVisibility(View.GONE);
                                    imgShopTitleImgUpload.setVisibility(View.VISIBLE);
                                    Glide.with(TeacherRegisterActivity.this).load(url).into(imgShopTitleImgUpload);
                                }
                            } else {
                                ToastUtils.showShort(mCommonImgaBean.getMsg());
                            }

                        } catch (Exception e) {
                            ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                        }

                    }
                });

    }



//地址城市三字段

    /**
     * 从assets读取本地json地址库，转换为城市选择器的省、市、区数据
     */
    private void initJsonData() {
        // getJson returns the asset's text, or an empty string if reading fails.
        String JsonData = getJson(this, "citys.json");//获取assets目录下的json文件数据
        Type listType = new TypeToken<ArrayList<CityModel>>() {
        }.getType();
        mProvinceBeanArrayList = new Gson().fromJson(JsonData, listType);//利用Gson parse Json
        // Converts three levels: province, then city, then district. Each id becomes a string
        // through concatenation, and each child is added to its parent's getList.
        for (int i = 0; i < mProvinceBeanArrayList.size(); i++) {
            CustomCityData customCityData = new CustomCityData( ""+mProvinceBeanArrayList.get(i).getId(),mProvinceBeanArrayList.get(i).getName());
            // Only skips an empty loop. A province with no cities is still added, with an empty
            // list.
            if (mProvinceBeanArrayList.get(i).getChildren().size() > 0) {
                for (int j = 0; j < mProvinceBeanArrayList.get(i).getChildren().size(); j++) {
                    CustomCityData customCityData1 = new CustomCityData( ""+mProvinceBeanArrayList.get(i).getChildren().get(j).getId(),mProvinceBeanArrayList.get(i).getChildren().get(j).getName());
                    if (mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size() > 0) {
                        for (int x = 0; x < mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size(); x++) {
                            CustomCityData customCityData2 = new CustomCityData( ""+mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(x).getId(),mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(x).getName());

                            customCityData1.getList().add(customCityData2);
                        }
                    }
                    customCityData.getList().add(customCityData1);
                }
            }
            mProvinceListData.add(customCityData);
        }
    }

    /**
     * 从json文件获取字符串
     *
     * @param context
     * @param fileName
     * @return
     */
    public String getJson(Context context, String fileName) {

        // Lines are joined with no newline, which is fine for JSON. On an IOException the partial
        // text read so far is returned, possibly empty. try-with-resources closes the reader
        // whether or not reading succeeds.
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
     * 校验短信验证码
     */
    public void checkMsg(String code) {
        // Checks the entered code against the trimmed phone number with event "register". An empty
        // phone number stops before any request.
        String phoneNub = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phoneNub)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        OkHttpUtils
                .post()
                .url(HttpUtils.SMSCHECK)
                .addParams("mobile", phoneNub)
                .addParams("event", "register")
                .addParams("captcha", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                                    .create();
                            BaseModleTwo baseModle = gson.fromJson(response, BaseModleTwo.class);
                            // Only code 1 counts as verified. Any other code or a parse failure
                            // sets checkStates to false.
                            if (baseModle.getCode() == 1) {
                                checkStates =true;
                            } else {
                                checkStates =false;
                            }
                            ToastUtils.showShort(baseModle.getMsg());
                        } catch (Exception e) {
                            checkStates =false;
                        }
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }

                    }

                });

    }

    public void getMsg() {
        //获取验证码
        String phone = etPhone.getText().toString().trim();
        // Rejects anything that RegexUtils.isMobileExact does not accept before any request is
        // sent.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }

        JSONObject js = new JSONObject();
        try {
            js.put("mobile", phone);
            js.put("event", "register");

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sends a JSON body with mobile and event "register", and passes null for the other two
        // arguments.
        HttpRrestUtils.postJson(js, HttpUtils.EMSSEND,null,null, new HttpRrestUtils.HttpUtilsCallBack() {
            @Override
            public void sucess(Call call, Response response) {
                try {
                    // The body can be read only once, so it is read into res before parsing.
                    String res = response.body().string();
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                            .create();
                    BaseModleTwo baseModle = gson.fromJson(res, BaseModleTwo.class);
                    if (baseModle.getCode() == 1) {
                        //停止不能点击，并开始倒计时
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statTime();
                            }
                        });
                    }
                    ToastUtils.showShort(baseModle.getMsg());
                } catch (Exception e) {
                    ToastUtils.showShort("网络异常,请稍后再试");
                }
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void fail(Call call, IOException e) {

                ToastUtils.showShort("系统异常,请稍后重试");
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * 验证码按钮60秒倒计时
     */
    private void statTime() {
        // interval emits 0, 1, 2 and so on each second, with the first tick immediate. take(61)
        // keeps 61 ticks, and map turns them into 60 down to 0. The button therefore reads "60" at
        // 0 s and "0" at 60 s, and onComplete then restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs at subscription, before the first tick, so the button cannot be
                        // tapped again while the countdown runs.
                        btnCodeMy.setEnabled(false);
                        btnCodeMy.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        codeTimerDisposable = d;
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks so onNext and onComplete do not touch views after
        // destruction.
        if (codeTimerDisposable != null) {
            codeTimerDisposable.dispose();
        }
        // The dialog is dismissed and cleared only while it is showing. Otherwise the reference is
        // kept.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    //    下拉框显示
    class MySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight to the category index because names were added in list
            // order.
            cId = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
