/*
 * Collects a merchant's shop registration details and submits them to the server in one form post.
 * onCreate inflates the layout, initView binds the views and form listeners, and initData loads
 * the bundled city tree, wires the image pickers, the city picker and the SMS button, and fetches
 * the shop-type list that fills the spinner. Each image slot opens Matisse with its own request
 * code, and onActivityResult routes the picked file to uploadImg, which stores the returned server
 * URL in a field and shows a local preview. A map screen returns coordinates and an address
 * through request 201, and registerAccount checks these, the text inputs and the selected type
 * before posting. The SMS countdown and the wait dialog are released in onDestroy.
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
 * 完善注册信息
 */
public class DistributorInfoUploadActivity extends AppCompatActivity {
  /**
   * Request codes passed to callGallery and matched in onActivityResult. Codes 21 to 24 lead to
   * uploadImg flags 1 to 4, in that order: ID card front, ID card back, shop door photo and shop
   * avatar.
   */
  private static final int REQUEST_CODE_CHOOSE21 = 21;
  private static final int REQUEST_CODE_CHOOSE22 = 22;
  private static final int REQUEST_CODE_CHOOSE23 = 23;
  private static final int REQUEST_CODE_CHOOSE24 = 24;

  private EditText etName;
  private EditText etIdCardNum;

  // 店铺名称
  private EditText etShopName;
  // 店铺简介
  private EditText etShopTitle;
  private EditText etCompanyId;
  // 验证码
  private EditText etCode;
  private TextView btnCodeMy;
  private EditText etPhone;
  private EditText etPassword;

  private FrameLayout etIdcardUpload1;
  private ImageView imgIdcardPhotoExample;
  private ImageView imgIdcardPhoto;
  private FrameLayout etIdcardUpload2;
  private ImageView imgIdcardPhotoExample2;
  private ImageView imgIdcardPhoto2;

  private FrameLayout frShopCard;
  // 示例图
  private ImageView imgShopCardExample;
  // 店铺门牌照
  private ImageView imgShopCardUpload;
  private FrameLayout frShopTitleImg;
  private ImageView imgShopTitleImgExample;
  // 上传店铺头像
  private ImageView imgShopTitleImgUpload;
  // 坐标信息
  private TextView tvShopPlaceLngLat;
  private TextView tvCity2;
  /**
   * Set together by the city picker in showView: the joined province, city and district names, and
   * the district id.
   */
  private String postAddress = "";
  private String postCode = "";

  private String coverpic = "";
  private String coverPicpath = "";
  /**
   * Shop types from getTypeList. The spinner lists their names in the same order, so a spinner
   * position is also an index into this list.
   */
  private List<GetLiveTypeModle.DataBean> getLiveTypeModleData;
  List<String> GetLiveTypeModleName = new ArrayList<>();
  /**
   * Spinner position of the chosen shop type. MySelectedListener writes it, and registerAccount
   * reads it as an index into getLiveTypeModleData.
   */
  private int cId = 0;
  /**
   * Set by checkMsg from the server's verdict on the SMS code; it becomes false on a non-1 code or
   * when the response does not parse.
   */
  private boolean checkStates = false;
  /**
   * These three are filled only from the map screen's result in onActivityResult, and
   * registerAccount refuses to submit while the address or either coordinate is empty.
   */
  private String myLng = "";
  private String myLat = "";
  private String myAddress = "";
  /**
   * Server URLs stored by uploadImg for flags 1 to 4. Each stays null until that slot's upload
   * succeeds, and registerAccount requires only idShopPhoto2.
   */
  private String idCardPhoto1;
  private String idCardPhoto2;
  private String idShopPhoto1;
  private String idShopPhoto2;
  private Integer compatCheckBoxSelect = 0;
  private CustomWaitDialog waitDialog;
  /**
   * Subscription of the running SMS countdown, kept so that onDestroy can stop it.
   */
  private Disposable countDownDisposable;
  /**
   * 权限申请
   */
  private boolean mPermission = false;
  String productId = "0", productStatus = "0", productType = "0";
  private CustomCityPicker customCityPicker = new CustomCityPicker(this);
  private TCLineControllerView etCity;
  private ArrayList<CityModel> mProvinceBeanArrayList = new ArrayList<>();
  private List<CustomCityData> mProvinceListData = new ArrayList<>();

  /**
   * The layout must be inflated before initView looks up views. initView must run before initData,
   * which attaches listeners to views assigned in initView.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_distributor_info_upload);
    initView();
    initData();
  }

  private void initData() {
    // Shown by registerAccount; the network callbacks dismiss it when it is non-null.
    waitDialog = new CustomWaitDialog(DistributorInfoUploadActivity.this, R.style.progress_dialog);
    // Asks for any missing storage or phone-state permission up front. The flag records whether a
    // request had to be made.
    mPermission = checkCropPermission();
    // 设置空的 VM 策略，不检测文件 URI 暴露
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    builder.detectFileUriExposure();
    // Builds mProvinceListData from the bundled asset so the tree exists before the etCity click
    // below can open the picker.
    initJsonData();
    etCity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeSoftKeyInput();
        showView();
      }
    });
    // Each of the four image slots asks for storage permission through RxPermissions. Only when it
    // is granted does the slot open the picker with its own request code; a refusal shows a toast
    // instead. The debouncing listener drops rapid repeat clicks, so one tap opens one picker.
    etIdcardUpload1.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        new RxPermissions(DistributorInfoUploadActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                  if (aBoolean) {

                    callGallery(REQUEST_CODE_CHOOSE21);
                  } else {
                    Toast.makeText(DistributorInfoUploadActivity.this, "请打开相机拍照权限", Toast.LENGTH_LONG).show();
                  }
                }, Throwable::printStackTrace);
      }
    });
    etIdcardUpload2.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        new RxPermissions(DistributorInfoUploadActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                  if (aBoolean) {
                    callGallery(REQUEST_CODE_CHOOSE22);
                  } else {
                    Toast.makeText(DistributorInfoUploadActivity.this, "请打开相机拍照权限", Toast.LENGTH_LONG).show();
                  }
                }, Throwable::printStackTrace);
      }
    });
    frShopCard.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        new RxPermissions(DistributorInfoUploadActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                  if (aBoolean) {
                    callGallery(REQUEST_CODE_CHOOSE23);
                  } else {
                    Toast.makeText(DistributorInfoUploadActivity.this, "请打开相机拍照权限", Toast.LENGTH_LONG).show();
                  }
                }, Throwable::printStackTrace);
      }
    });
    frShopTitleImg.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        new RxPermissions(DistributorInfoUploadActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> {
                  if (aBoolean) {
                    callGallery(REQUEST_CODE_CHOOSE24);
                  } else {
                    Toast.makeText(DistributorInfoUploadActivity.this, "请打开相机拍照权限", Toast.LENGTH_LONG).show();
                  }
                }, Throwable::printStackTrace);
      }
    });
    // Requests an SMS code for the entered phone. On success a countdown starts and keeps the
    // button disabled.
    btnCodeMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        getMsg();
      }
    });
    // Fetched once per activity creation; the spinner is built only after this response arrives.
    getTypeList();
  }

  /**
   * Rebuilds the picker configuration from mProvinceListData on every open and shows a three-level
   * wheel with five visible rows and no wrap-around at any level.
   */
  private void showView() {
    CustomConfig customConfig = new CustomConfig.Builder().title("选择城市").visibleItemsCount(5)
            .setCityData(mProvinceListData)
            .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv)
            .provinceCyclic(false)
            .cityCyclic(false).districtCyclic(false).build();
    customCityPicker.setCustomConfig(customConfig);
    //监听选择点击事件及返回结果
    customCityPicker.setOnCustomCityPickerItemClickListener(
            new OnCustomCityPickerItemClickListener() {
              @Override
              public void onSelected(CustomCityData province, CustomCityData city, CustomCityData area) {
                // Ignores a selection unless all three levels are present. For example, picking
                // province A, city B and district C sets both the row and postAddress to ABC, and
                // sets postCode to C's id.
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
   * 权限申请
   */
  private boolean checkCropPermission() {
    // Runtime permissions exist from API 23 on. Below that they are granted at install time, and
    // the method returns true. Otherwise it collects whichever of the two permissions are missing,
    // asks for them with request code 2 and returns false without waiting for the user's answer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      List<String> permissions = new ArrayList<>();
      if (ActivityCompat.checkSelfPermission(DistributorInfoUploadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      if (ActivityCompat.checkSelfPermission(DistributorInfoUploadActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_PHONE_STATE);
      }
      if (permissions.size() != 0) {
        ActivityCompat.requestPermissions(DistributorInfoUploadActivity.this,
                permissions.toArray(new String[0]),
                2);
        return false;
      }
    }
    return true;

  }

  /**
   * Follows the same pattern as checkCropPermission with RECORD_AUDIO added. It returns true only
   * when all three are already granted or the platform is below API 23. Any missing permission
   * triggers a request under code 2 and a false result.
   */
  private boolean checkPublishPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      List<String> permissions = new ArrayList<>();
      if (ContextCompat.checkSelfPermission(DistributorInfoUploadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      if (ContextCompat.checkSelfPermission(DistributorInfoUploadActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.READ_PHONE_STATE);
      }
      if (ContextCompat.checkSelfPermission(DistributorInfoUploadActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        permissions.add(Manifest.permission.RECORD_AUDIO);
      }
      if (permissions.size() != 0) {
        ActivityCompat.requestPermissions(DistributorInfoUploadActivity.this,
                permissions.toArray(new String[0]),
                2);
        return false;
      }
    }
    return true;

  }

  /**
   * Re-runs the three-permission check and shows a toast when a request had to be made. The result
   * also overwrites mPermission.
   */
  private void getPicFrom(int type) {
    mPermission = checkPublishPermission();
    if (!mPermission) {
      ToastUtils.showShort(R.string.tip_no_permission);
    }
  }

  /**
   * Binds the form views. The company-id label and the apply and back buttons are local variables
   * because only their listeners need them.
   */
  private void initView() {
    etCity = findViewById(R.id.et_city);
    tvCity2 = findViewById(R.id.tv_city2);
    etName = findViewById(R.id.et_name);
    etIdCardNum = findViewById(R.id.et_idcardnum);
    etPhone = findViewById(R.id.et_phone);
    etShopName = findViewById(R.id.et_shop_name);
    etShopTitle = findViewById(R.id.et_shop_title);
    etCode = findViewById(R.id.et_code);
    btnCodeMy = findViewById(R.id.btn_code_my);
    TextView tvCompanyId = findViewById(R.id.tv_company_id);
    etCompanyId = findViewById(R.id.et_company_id);
    etPassword = findViewById(R.id.et_password);
    etIdcardUpload1 = findViewById(R.id.fr_idcard_upload1);
    imgIdcardPhotoExample = findViewById(R.id.img_idcard_photo_example);
    imgIdcardPhoto = findViewById(R.id.img_idcard_photo);

    etIdcardUpload2 = findViewById(R.id.et_idcard_upload2);
    imgIdcardPhotoExample2 = findViewById(R.id.img_idcard_photo_example2);
    imgIdcardPhoto2 = findViewById(R.id.img_idcard_photo2);

    frShopCard = findViewById(R.id.fr_shop_card);
    imgShopCardExample = findViewById(R.id.img_shop_card_example);
    imgShopCardUpload = findViewById(R.id.img_shop_card_upload);
    frShopTitleImg = findViewById(R.id.fr_shop_title_img);
    imgShopTitleImgExample = findViewById(R.id.img_shop_title_img_example);
    imgShopTitleImgUpload = findViewById(R.id.img_shop_title_img_upload);
    tvShopPlaceLngLat = findViewById(R.id.tv_shop_place_lng_lat);
    Button btnApplyMy = findViewById(R.id.btn_apply_my);
    TextView tvBackApply = findViewById(R.id.tv_back_apply);

    // Shows a hint once the password length reaches exactly 20 characters. It does not trim or
    // block input itself.
    etPassword.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (!StringUtils.isEmpty(editable.toString())) {
          int size = editable.toString().length();
          if (size == 20)
            ToastUtils.showShort("为方便记忆,密码长度不能超过20位");
        }
      }
    });

    // Opens the map screen with type 3 under request 201. onActivityResult accepts its answer only
    // with result code 202.
    tvShopPlaceLngLat.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        Intent intent = new Intent(DistributorInfoUploadActivity.this, MarketActivity.class);
        intent.putExtra("type", "3");
        startActivityForResult(intent, 201);
      }
    });

    btnApplyMy.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        registerAccount();
      }
    });

    tvBackApply.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
      @Override
      public void onDebouncingClick(View v) {
        finish();
      }
    });
  }

  /**
   * Must run after GetLiveTypeModleName is filled. Selecting position 0 makes the first type the
   * default, which matches the reset of cId in getTypeList.
   */
  private void initSpinner() {
    ArrayAdapter adapter = new ArrayAdapter<>(
            DistributorInfoUploadActivity.this,
            android.R.layout.simple_spinner_dropdown_item,
            GetLiveTypeModleName);

    // 设置下拉列表的风格
    adapter.setDropDownViewResource(android.R.layout.
            simple_list_item_single_choice);

    // 将adapter 添加到spinner中
    Spinner spinner = (Spinner) findViewById(R.id.spinner_register);

    spinner.setAdapter(adapter);

    spinner.setSelection(0); // 设置默认值

    spinner.setOnItemSelectedListener(new MySelectedListener());
  }

  /**
   * Posts to the live-type endpoint. On code 1 it resets cId, appends each type name in server
   * order and then builds the spinner. A non-1 code leaves the spinner unbuilt and shows no
   * message, and a parse failure shows the network-error toast.
   */
  private void getTypeList() {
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
                Log.e("==========", response);
                try {
                  Gson gson = new Gson();
                  GetLiveTypeModle getLiveTypeModle = gson.fromJson(response, GetLiveTypeModle.class);
                  if (getLiveTypeModle.getCode() == 1) {
                    getLiveTypeModleData = getLiveTypeModle.getData();
                    // cId holds a spinner position: the first item until the user picks another.
                    cId = 0;
                    for (GetLiveTypeModle.DataBean dataBean : getLiveTypeModleData) {
                      GetLiveTypeModleName.add(dataBean.getName());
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
   * 注册接口
   */
  private void registerAccount() {
    // Looks the text fields up again before reading them; they resolve to the same views that
    // initView bound.
    etName = findViewById(R.id.et_name);
    etIdCardNum = findViewById(R.id.et_idcardnum);
    etShopName = findViewById(R.id.et_shop_name);
    etShopTitle = findViewById(R.id.et_shop_title);
    String name = etName.getText().toString().trim();
    String shopName = etShopName.getText().toString().trim();
    String shopTitle = etShopTitle.getText().toString().trim();

    // The checks run in this order and stop at the first failure with a toast: address from the
    // map screen, name, shop name, shop intro, uploaded shop avatar, coordinates, agent code and a
    // loaded shop type.
    if (StringUtils.isEmpty(myAddress)) {
      ToastUtils.showShort("请选择地址");
      return;
    }

    if (StringUtils.isEmpty(name)) {
      ToastUtils.showShort("请输入姓名");
      return;
    }
    if (StringUtils.isEmpty(shopName)) {
      ToastUtils.showShort("请输入店铺名称");
      return;
    }
    if (StringUtils.isEmpty(shopTitle)) {
      ToastUtils.showShort("请输入店铺简介");
      return;
    }
    if (StringUtils.isEmpty(idShopPhoto2)) {
      ToastUtils.showShort("请上传店铺头像");
      return;
    }
    // The password is optional. It is read here but sent only when it is non-empty.
    String password = etPassword.getText().toString().trim();
    if (StringUtils.isEmpty(myLng) || StringUtils.isEmpty(myLat)) {
      ToastUtils.showShort("请点击地图,进行位置选择");
      return;
    }

    String companyId = etCompanyId.getText().toString().trim();
    if (StringUtils.isEmpty(companyId)) {
      ToastUtils.showShort("请输入代理商机构码");
      return;
    }
    // Guards the get(cId) below. It fails when the type list never loaded or when the stored
    // position lies past its end.
    if (getLiveTypeModleData == null || cId >= getLiveTypeModleData.size()) {
      ToastUtils.showShort("店铺类型加载失败,请稍后重试");
      return;
    }
    // Shown before the post; both callbacks dismiss it.
    waitDialog.show();
    PostFormBuilder builder = OkHttpUtils.post().url(HttpUtils.MERCHANT);
    // user_id comes from the value stored under sp_userId in SPStaticUtils. c_id is the server id
    // of the selected type, not the spinner position. For example, with types whose ids are 7 and
    // 9 and the second one selected, cId is 1 and c_id is sent as 9.
    builder.addParams("user_id", SPStaticUtils.getString("sp_userId"))
            .addParams("name", name)
            .addParams("shopname", shopName)
            .addParams("shopimage", idShopPhoto2)
            .addParams("introduce", shopTitle)
            .addParams("lng", myLng)
            .addParams("lat", myLat)
            .addParams("city", myAddress)
            .addParams("c_id", (getLiveTypeModleData.get(cId).getId() + ""));
    // companyId is already non-empty here because the empty case returned earlier, so agent_id
    // goes out on every request that reaches this point.
    if (!StringUtils.isEmpty(companyId))
      builder.addParams("agent_id", companyId);

    if (!StringUtils.isEmpty(password)) {
      builder.addParams("password", password);
    }

    builder.build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        ToastUtils.showShort("网络异常,请稍后再试");
        if (waitDialog != null)
          waitDialog.dismiss();
      }

      @Override
      public void onResponse(String response, int id) {
        try {
          Gson gson = new Gson();
          BaseModleTwo baseModleTwo = gson.fromJson(response, BaseModleTwo.class);
          // Shows the server message for any parsed response. On code 1 a non-cancelable dialog
          // repeats the message and closes the activity when confirmed. Any other code leaves the
          // form open for correction.
          ToastUtils.showShort(baseModleTwo.getMsg());
          if (waitDialog != null)
            waitDialog.dismiss();
          if (baseModleTwo.getCode() == 1) {
            AlertDialog alertDialog = new AlertDialog.Builder(DistributorInfoUploadActivity.this)
                    .setCancelable(false)
                    .setMessage(baseModleTwo.getMsg())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        finish();
                      }
                    }).create();
            alertDialog.show();
          }
        } catch (Exception e) {
          // A body that does not parse still dismisses the wait dialog, so the form stays usable.
          if (waitDialog != null)
            waitDialog.dismiss();
          ToastUtils.showShort("网络异常,请稍后重试");
        }
      }
    });
  }

  /**
   * Records the spinner position in cId; nothing else reacts to a selection.
   */
  class MySelectedListener implements AdapterView.OnItemSelectedListener {
    public void onItemSelected(AdapterView<?> parent,
                               View v, int position, long id) {
      cId = position;
    }

    /**
     * cId keeps its last value when the selection is cleared.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }

  /**
   * 隐藏软键盘
   */
  private void closeSoftKeyInput() {
    // Hides the keyboard only when the input service exists, is active and some view holds focus,
    // because the window token is taken from the focused view.
    InputMethodManager imm = (InputMethodManager)
            getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive() && getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getCurrentFocus()
              .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Opens the Matisse picker for one JPEG or PNG image. It also offers a camera option whose
   * captured file is shared through a FileProvider. The pick comes back to onActivityResult under
   * the given request code; the selection and check listeners only log.
   */
  private void callGallery(int REQUEST_CODE_CUSTOM) {
    Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
            .countable(true)
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, "com.privevel.kekebo.fileProvider3", "test"))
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
            .forResult(REQUEST_CODE_CUSTOM);
  }

  /**
   * The four picker codes share one path: read the selected URIs and file paths and hand them to
   * the matching addImgToImg method. A cancelled picker returns another result code and changes
   * nothing.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_CHOOSE21 && resultCode == RESULT_OK) {

      List<Uri> mSelected = Matisse.obtainResult(data);
      List<String> mSelected2 = Matisse.obtainPathResult(data);
      addImgToImg1(mSelected, mSelected2);
      Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
    }
    if (requestCode == REQUEST_CODE_CHOOSE22 && resultCode == RESULT_OK) {
      List<Uri> mSelected = Matisse.obtainResult(data);
      List<String> mSelected2 = Matisse.obtainPathResult(data);
      addImgToImg2(mSelected, mSelected2);
      Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
    }
    if (requestCode == REQUEST_CODE_CHOOSE23 && resultCode == RESULT_OK) {
      List<Uri> mSelected = Matisse.obtainResult(data);
      List<String> mSelected2 = Matisse.obtainPathResult(data);
      addImgToImg3(mSelected, mSelected2);
      Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
    }
    if (requestCode == REQUEST_CODE_CHOOSE24 && resultCode == RESULT_OK) {
      List<Uri> mSelected = Matisse.obtainResult(data);
      List<String> mSelected2 = Matisse.obtainPathResult(data);
      addImgToImg4(mSelected, mSelected2);
      Log.e("OnActivityResult ", String.valueOf(Matisse.obtainOriginalState(data)));
    }
    // The map screen answers under request 201 with result 202. Coordinates are stored only when
    // both are present; otherwise the old values stay and the label returns to its prompt. The
    // address is handled separately, so either one can update without the other.
    if (requestCode == 201 && resultCode == 202) {
      String myLng = data.getStringExtra("my_lng");
      String myLat = data.getStringExtra("my_lat");
      if (!StringUtils.isEmpty(myLng) && !StringUtils.isEmpty(myLat)) {
        this.myLng = myLng;
        this.myLat = myLat;
        StringBuffer sb = new StringBuffer();
        sb.append("当前选择位置坐标为:").append(this.myLng).append(",").append(this.myLat);
        tvShopPlaceLngLat.setText(sb.toString());
      } else {
        tvShopPlaceLngLat.setText("点击选择店铺/运营商位置");
      }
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
   * Takes the last path segment as the upload file name, so /sdcard/DCIM/a.jpg is sent as a.jpg.
   * It relies on the picker returning at least one item at index 0 in both lists.
   */
  private void addImgToImg1(List<Uri> mSelected, List<String> mSelected2) {
    String filePath = mSelected2.get(0);
    String[] fileNameArr = filePath.split("/");
    String fileName = fileNameArr[fileNameArr.length - 1];
    uploadImg(1, mSelected.get(0), mSelected2.get(0), fileName);
  }

  /**
   * Same file-name derivation as addImgToImg1, routed to flag 2 for the ID card back.
   */
  private void addImgToImg2(List<Uri> mSelected, List<String> mSelected2) {
    String filePath = mSelected2.get(0);
    String[] fileNameArr = filePath.split("/");
    String fileName = fileNameArr[fileNameArr.length - 1];
    uploadImg(2, mSelected.get(0), mSelected2.get(0), fileName);
  }

  // 店铺门牌照
  private void addImgToImg3(List<Uri> mSelected, List<String> mSelected2) {
    // Same file-name derivation as addImgToImg1, routed to flag 3.
    String filePath = mSelected2.get(0);
    String[] fileNameArr = filePath.split("/");
    String fileName = fileNameArr[fileNameArr.length - 1];
    uploadImg(3, mSelected.get(0), mSelected2.get(0), fileName);
  }

  // 店铺头像
  private void addImgToImg4(List<Uri> mSelected, List<String> mSelected2) {
    // Same file-name derivation, routed to flag 4, the only image that registerAccount requires.
    String filePath = mSelected2.get(0);
    String[] fileNameArr = filePath.split("/");
    String fileName = fileNameArr[fileNameArr.length - 1];
    uploadImg(4, mSelected.get(0), mSelected2.get(0), fileName);
  }

  // 上传图片，成功后显示预览
  private void uploadImg(Integer flag, Uri imgUrl, String uploadFilePath, String fileName) {
    // Sends the local file as the multipart field named file. The flag picks which URL field and
    // preview receive the result, and any flag other than 1, 2 or 3 falls to the shop-avatar
    // branch. The preview is loaded from the local URI, while the field keeps the server URL for
    // the form.
    File file = new File(uploadFilePath);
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
                Log.e("==========1111", response);
                try {
                  Gson gson = new Gson();
                  ImgUpLoadModle imgUpLoadModle = gson.fromJson(response, ImgUpLoadModle.class);
                  // A non-1 code shows the server's message and leaves that slot's earlier URL and
                  // preview unchanged.
                  if (imgUpLoadModle.getCode() == 1) {
                    ImgUpLoadModle.DataBean dataBean = imgUpLoadModle.getData();
                    if (flag == 1) {
                      // 身份证正面
                      idCardPhoto1 = dataBean.getUrl();
                      // Hides the sample image and shows the real preview in its place.
                      imgIdcardPhotoExample.setVisibility(View.GONE);
                      imgIdcardPhoto.setVisibility(View.VISIBLE);
                      Glide.with(DistributorInfoUploadActivity.this)
                              .load(imgUrl)
                              .into(imgIdcardPhoto);
                    } else if (flag == 2) {
                      // 身份证反面
                      idCardPhoto2 = dataBean.getUrl();
                      imgIdcardPhotoExample2.setVisibility(View.GONE);
                      imgIdcardPhoto2.setVisibility(View.VISIBLE);
                      Glide.with(DistributorInfoUploadActivity.this)
                              .load(imgUrl)
                              .into(imgIdcardPhoto2);
                    } else if (flag == 3) {
                      // 店铺门牌照
                      idShopPhoto1 = dataBean.getUrl();
                      imgShopCardExample.setVisibility(View.GONE);
                      imgShopCardUpload.setVisibility(View.VISIBLE);
                      Glide.with(DistributorInfoUploadActivity.this)
                              .load(imgUrl)
                              .into(imgShopCardUpload);
                    } else {
                      // 上传店铺头像
                      idShopPhoto2 = dataBean.getUrl();
                      imgShopTitleImgExample.setVisibility(View.GONE);
                      imgShopTitleImgUpload.setVisibility(View.VISIBLE);
                      Glide.with(DistributorInfoUploadActivity.this)
                              .load(imgUrl)
                              .into(imgShopTitleImgUpload);
                    }
                  } else {
                    ToastUtils.showShort(imgUpLoadModle.getMsg());
                  }
                } catch (Exception e) {
                  ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                }

              }
            });
  }

  /**
   * Turns the CityModel tree read from citys.json into the province, city and district tree that
   * the picker expects, converting each id to a string. Levels without children get empty lists,
   * and the order of the asset is kept.
   */
  private void initJsonData() {
    //解析城市列表
    String JsonData = getJson(this, "citys.json");
    Type listType = new TypeToken<ArrayList<CityModel>>() {
    }.getType();
    mProvinceBeanArrayList = new Gson().fromJson(JsonData, listType);

    // Example: a province with two cities, the first holding three districts, yields one province
    // entry whose list holds two city entries, and the first of those holds three district
    // entries.
    for (int i = 0; i < mProvinceBeanArrayList.size(); i++) {
      CustomCityData provinceBean = new CustomCityData(mProvinceBeanArrayList.get(i).getId() + "", mProvinceBeanArrayList.get(i).getName());
      if (mProvinceBeanArrayList.get(i).getChildren().size() > 0) {
        for (int j = 0; j < mProvinceBeanArrayList.get(i).getChildren().size(); j++) {
          CustomCityData cityBean = new CustomCityData(mProvinceBeanArrayList.get(i).getChildren().get(j).getId() + "", mProvinceBeanArrayList.get(i).getChildren().get(j).getName());
          if (mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size() > 0) {
            for (int k = 0; k < mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().size(); k++) {
              CustomCityData districtBean = new CustomCityData(mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(k).getId() + "", mProvinceBeanArrayList.get(i).getChildren().get(j).getChildren().get(k).getName());
              cityBean.getList().add(districtBean);
            }
          }
          provinceBean.getList().add(cityBean);
        }
      }
      mProvinceListData.add(provinceBean);
    }
  }

  /**
   * Joins the asset's lines without separators, which keeps JSON parseable because line breaks
   * only separate tokens. An IOException is logged, and whatever was read before it is returned.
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
   * Posts the phone, the register event and the entered code to the SMS check endpoint, then
   * stores the verdict in checkStates. An empty phone stops with a toast, and a network error
   * leaves checkStates as it was.
   */
  public void checkMsg(String msg) {
    String phone = etPhone.getText().toString().trim();
    if (StringUtils.isEmpty(phone)) {
      ToastUtils.showShort("请输入手机号");
      return;
    }

    OkHttpUtils
            .post()
            .url(HttpUtils.SMSCHECK)
            .addParams("mobile", phone)
            .addParams("event", "register")
            .addParams("captcha", msg)
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
              }

              @Override
              public void onResponse(String response, int id) {
                try {
                  Gson gson = new GsonBuilder()
                          .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<BaseModleTwo>())
                          .create();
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
                // Dismisses the wait dialog after every response, whether it parsed or not.
                if (waitDialog != null)
                  waitDialog.dismiss();
              }
            });
  }

  /**
   * 请求验证码，进行注册
   */
  public void getMsg() {
    // Accepts only numbers that pass RegexUtils.isMobileExact, then posts a JSON body with the
    // phone and the register event.
    String phone = etPhone.getText().toString().trim();
    if (!RegexUtils.isMobileExact(phone)) {
      ToastUtils.showShort("请输入正确的手机号码");
      return;
    }


    //发送短信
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
          String data = response.body().string();
          Gson gson = new GsonBuilder()
                  .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<BaseModleTwo>())
                  .create();
          BaseModleTwo baseModleTwo = gson.fromJson(data, BaseModleTwo.class);
          // On code 1 the countdown starts. It is posted to the main thread because statTime's
          // doOnSubscribe step changes the button on whichever thread subscribes.
          if (baseModleTwo.getCode() == 1) {
            // 开始倒计时
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                statTime();
              }
            });
          }
          // The server message is shown for any parsed response, success or not.
          ToastUtils.showShort(baseModleTwo.getMsg());
        } catch (Exception e) {
          ToastUtils.showShort("网络异常,请稍后再试");
        }
        if (waitDialog != null)
          waitDialog.dismiss();
      }

      @Override
      public void fail(Call call, IOException e) {
        ToastUtils.showShort("系统异常,请稍后重试");
        if (waitDialog != null)
          waitDialog.dismiss();
      }
    });
  }

  /**
   * Ticks once per second, starting at once. take(61) keeps ticks 0 to 60, and map turns them into
   * 60 down to 0, so the button shows 60 first and 0 about 60 seconds later.
   */
  private void statTime() {
    Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(61).map(aLong -> 60 - aLong)
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
                // The button stays disabled and grey for the whole countdown.
                btnCodeMy.setEnabled(false);
                btnCodeMy.setBackground(getResources().getDrawable(R.drawable.button_circle_shape_grey));
              }
            })
            .subscribe(new Observer<Long>() {
              @Override
              public void onSubscribe(Disposable d) {
                // Stored so that onDestroy can cancel the countdown and stop button updates after
                // the activity is gone.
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
                // After the last tick, the button's text, enabled state and background are
                // restored so that a new code can be requested.
                btnCodeMy.setText("获取验证码");
                btnCodeMy.setEnabled(true);
                btnCodeMy.setBackground(getResources().getDrawable(R.drawable.btn_login));
              }
            });
  }


  /**
   * Stops the countdown and clears its reference. A wait dialog that is still showing is dismissed
   * and its reference set to null, so callbacks that check waitDialog for null skip it afterwards.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countDownDisposable != null) {
      countDownDisposable.dispose();
      countDownDisposable = null;
    }
    // 销毁时关闭对话框
    if (waitDialog != null && waitDialog.isShowing()) {
      waitDialog.dismiss();
      waitDialog = null;
    }
  }
}
