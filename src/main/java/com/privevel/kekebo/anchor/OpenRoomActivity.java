/*
 * Prepares and starts an anchor's live broadcast. The anchor fills in a title, an intro, an
 * optional password and a cover image, and can turn on red-packet or points activity settings. The
 * submit button checks these against the room balance and the points balance, posts them as JSON,
 * and on success hands everything to TCCameraAnchorActivity and closes this screen. Each onResume
 * reloads the saved room after one second; that fills the form, the cover and the liveMoney
 * balance the submit checks read. The cover is chosen with Matisse, cropped with UCrop and
 * uploaded, which sets coverpic. The radio buttons load paged goods or course lists into the one
 * shared popupWindow, and OpenRoomInterface callbacks from the category list set openType.
 */
package com.privevel.kekebo.anchor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.OpenRoomAdapter;
import com.privevel.kekebo.adapter.SelectManchantRecAdapter;
import com.privevel.kekebo.adapter.ShopListAdapter;
import com.privevel.kekebo.adapter.ShopListAdapter3;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.NullStringToEmptyAdapterFactory;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.dialog.OpenRoomInterface;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.login.model.CoverpicModel;
import com.privevel.kekebo.login.model.OpenRoomModel;
import com.privevel.kekebo.login.model.UploadLiveRoomInfoRespModel;
import com.privevel.kekebo.dialog.CustomWaitDialog;
import com.privevel.kekebo.main.BaseActivity;
import com.privevel.kekebo.main.model.GetContractMerchantListModle;
import com.privevel.kekebo.main.model.LiveInfoNew;
import com.privevel.kekebo.main.model.OpenRoomModle;
import com.privevel.kekebo.main.model.ShopListData;
import com.privevel.kekebo.main.model.ShopListData3;
import com.privevel.kekebo.phonecontacts.entity.ImgUpLoadModle;
import com.privevel.kekebo.tiktok.MarketActivity;
import com.privevel.kekebo.uploadvideo.UIUtils;
import com.privevel.kekebo.utils.HttpRrestUtils;
import com.privevel.kekebo.utils.Utils;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OpenRoomInterface so the category adapter can report the chosen category id and label
 * back to this activity.
 */
public class OpenRoomActivity extends BaseActivity implements OpenRoomInterface {
    private ImageView ivCover; //主播直播间的封面
    private EditText etTitle;  //直播间的标题
    private EditText etContent; //直播间的内容
    private EditText et_password; //直播间的密码
    private ListView dialog_lv;
    private TextView dialog_sub;
    private Switch merchantSwitch;
    private LinearLayout openRoomMinuteLinear;
    private LinearLayout openRoomMoneyLinear;
    private EditText openRoomMinute;
    private EditText openRoomMoney;
    private LinearLayout isOpenMoneyLinear;
    private Dialog mPicChsDialog;
    /**
     * Request codes for startActivityForResult. onActivityResult also matches the literal 30 used
     * by cropPhoto and the literal 25 used for the Matisse picker, alongside these constants.
     */
    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int CROP_CHOOSE = 30;
    private static final int IMAGE_STORE = 200;
    private TextView tvTitle;
    private TextView tvTitleName;
    private OpenRoomInterface openRoomInterface;
    private PopupWindow popupWindow;
    private ListView shopList;
    private SmartRefreshLayout refreshLayout;
    private OpenRoomAdapter openRoomAdapter;
    private ShopListAdapter shopListAdapter;
    private ShopListAdapter3 shopListAdapter3;
    /**
     * Category id delivered through setRoomType. It stays null until a category is picked, and
     * setCamera sends it as categoryId.
     */
    private String openType = null;
    /**
     * coverPicpath holds the last local file handed to updateCover. coverpic holds the
     * server-relative path of the uploaded cover, which is prefixed with HttpUtils.BASE_URL for
     * display and for the anchor page; openRoomOpen refuses to continue while it is empty.
     */
    private String coverPicpath = "";
    private String coverpic = "";
    /**
     * Room balance as text from LIVE_INFO. The submit handler turns it into a BigDecimal and
     * compares it with the red-packet price, so until requestLiveInfo succeeds the "0.00" default
     * blocks any priced activity.
     */
    private String liveMoney ="0.00";
    private String shopProductId = "0";
    /**
     * Spinner labels for initSpinner. Position 0 maps selectId to 1 and position 1 maps it to 2,
     * so the default of 2 matches the second label.
     */
    private String[] starArray = {"店铺", "普通用户"};
    private String group_id;
    private String nickname;
    private String loction;
    private Integer selectId = 2;
    /**
     * "1" while merchantSwitch is on and "0" otherwise. It is sent as activityStatus, passed to
     * the anchor page, and gates the activity validation in the submit handler.
     */
    private String isCheckMoney = "0";
    /**
     * Comma-joined merchant ids built by the confirm button in adapterSetData. Turning
     * merchantSwitch off or pressing select-none clears it.
     */
    private String selectMefchantIds = "";
    /**
     * Cleared to false when the contract merchant request returns a code other than 1.
     */
    private boolean switchClickAble = true;
    /**
     * Merchant rows from getContractMerchantList. The select dialog's adapter and buttons read and
     * flip their check flags directly, so the list stays null until that request succeeds.
     */
    private List<GetContractMerchantListModle.DataBean.RowsBean> getRowsData = null;
    private RecyclerView tv_active_phone;
    private SelectMerchantDialog selectMerchantDialog;
    private Button btSelectTrue;
    private TextView selectMerchantAll;
    private TextView selectMerchantNotAll;
    /**
     * Indexes of the selected row in the goods list (Shop2) and the course list (Shop3). They
     * persist across refreshes so a reloaded page can mark the same index again.
     */
    private int selectAdapterPositionShop2 = 0;
    private int selectAdapterPositionShop3 = 0;
    private RadioButton rbTecVideo,rbShop,rbMall;
    /**
     * Crop target file. callGallery's onSelected creates it under getRootPath with a timestamp
     * name; cropPhoto writes to it, and the request-30 result uploads it.
     */
    private File mySelectFile;
    private boolean mPermission = false;
    private String roomId;//房间id
    private String shopId;
    private List<ShopListData.DataBean.RowsBean> shopDataList1;
    private List<ShopListData.DataBean.RowsBean> shopDataList2; //店铺所有商品列表
    private List<ShopListData3.DataBean.RowsBean> shopDataList3; //课程商品列表

    private EditText open_room_minute_pointstime;
    private LinearLayout open_room_pointstime;
    private Switch merchant_switch_points;
    private LinearLayout open_room_points;
    private EditText open_room_minute_points;

    /**
     * productId goes to the anchor page as "productId" and is reset to "0" whenever the shop radio
     * group changes. productType records which list was opened last, "1" for goods and "2" for
     * courses.
     */
    String productId = "0";
    String productStatus = "0";  //商品状态
    String productType = "0";  //商品类型

    /**
     * Page cursor shared by the goods and course lists. getRadioProductList and pull-to-refresh
     * reset it to 1, and load-more increments it before calling getShoplist2 or getShoplist3.
     */
    int pageNum = 1;
    String pageSize = "10";
    private Uri selectResultUri;
    /**
     * Public Pictures directory with a trailing separator, so a file name can be appended directly
     * when mySelectFile is built.
     */
    String getRootPath = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

    private String cid;

    private final Handler liveInfoHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_open_room);
        initPermissions();  //初始化权限
        initView();
        iniData();

    }

    /**
     * 初始化权限
     */
    @SuppressLint("CheckResult")
    private void initPermissions() {
        try {
            // The "permission_check" flag in SPStaticUtils is set to "true" once a permission
            // request has been denied. After that the request is not repeated on later launches;
            // only the reminder toast shows. Any exception here is swallowed so the screen still
            // opens.
            String permission_check = SPStaticUtils.getString("permission_check");
            if (!StringUtils.equals(permission_check, "true")) {
                //1.创建RxPermissions
                RxPermissions rxPermissions = new RxPermissions(OpenRoomActivity.this);
                //2.申请权限，判断权限是否同意
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.READ_PHONE_STATE)
                        .subscribe(aBoolean -> {
                            // RxPermissions emits a single boolean for the whole group, so one
                            // denied permission out of the five is enough to take this branch and
                            // store the flag.
                            if (!aBoolean) {
                                ToastUtils.showLong("请打开相机拍照权限");
                                SPStaticUtils.put("permission_check","true");
                            }
                        }, Throwable::printStackTrace);
            }else {
                ToastUtils.showLong("请打开相机拍照权限");
            }
        } catch (Exception e) {
        }

    }

    private void initView() {

        // Cached profile values. group_id decides whether the red-packet row shows; nickname and
        // loction are forwarded by jumpAnchorLivePage.
        group_id = SPStaticUtils.getString("sp_groupId");
        nickname = SPStaticUtils.getString("sp_nickName");
        loction = SPStaticUtils.getString("loction");

        // Kept as a field so getShopTypelist can give the activity to OpenRoomAdapter as its
        // callback.
        openRoomInterface = this;
        merchant_switch_points = findViewById(R.id.merchant_switch_points);
        open_room_points = findViewById(R.id.open_room_points);
        open_room_minute_points = findViewById(R.id.open_room_minute_points);
        open_room_pointstime = findViewById(R.id.open_room_pointstime);
        open_room_minute_pointstime = findViewById(R.id.open_room_minute_pointstime);
        // The share-points switch only shows or hides the points input and moves focus into it;
        // openRoomOpen reads the switch state itself when building the request.
        merchant_switch_points.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    open_room_points.setVisibility(View.VISIBLE);
                    open_room_minute_points.requestFocus();


                } else {
                    open_room_points.setVisibility(View.GONE);
                }
            }
        });

        ImageView llClose = findViewById(R.id.ivClose);
        etTitle = findViewById(R.id.et_title);
        ivCover = findViewById(R.id.ivCover);
        dialog_lv = findViewById(R.id.dialog_lv);
        dialog_sub = findViewById(R.id.dialog_sub);
        et_password = findViewById(R.id.et_password);
        merchantSwitch = findViewById(R.id.merchant_switch);
        openRoomMinute = findViewById(R.id.open_room_minute);
        openRoomMoney = findViewById(R.id.open_room_money);
        openRoomMinuteLinear = findViewById(R.id.open_room_minute_linear);
        openRoomMoneyLinear = findViewById(R.id.open_room_money_linear);
        isOpenMoneyLinear = findViewById(R.id.is_open_money_linear);
        LinearLayout is_open_pointer_linear = findViewById(R.id.is_open_pointer_linear);
        // Limits the activity-cycle field to plain digits, so signs and decimals cannot be typed.
        // A lone "0" can still be entered and is rejected in the submit handler.
        openRoomMinute.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Debounced so a quick double tap cannot start two submissions.
        dialog_sub.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                String etTitleString = etTitle.getText().toString().trim();
                String contentString = etContent.getText().toString().trim();
                if (StringUtils.isEmpty(etTitleString)) {
                    ToastUtils.showShort("请输入直播标题");
                    return;
                }
                if (StringUtils.isEmpty(contentString)) {
                    ToastUtils.showShort("请输入直播简介");
                    return;
                }
                // Activity fields are validated only while merchantSwitch has set isCheckMoney to
                // "1"; with the switch off the form goes straight to openRoomOpen.
                if (StringUtils.equals("1", isCheckMoney)) {
                    String minute = openRoomMinute.getText().toString().trim();
                    String money = openRoomMoney.getText().toString().trim();
                    // An empty cycle is accepted only when the points field is filled. For
                    // example, cycle "" with points "50" passes, cycle "" with points "" stops
                    // here, and cycle "0" is always refused.
                    if (StringUtils.isEmpty(minute) && StringUtils.isEmpty(open_room_minute_pointstime.getText().toString().trim())) {
                        ToastUtils.showShort("请输入活动周期");
                        return;
                    } else if (StringUtils.equals("0", minute)) {
                        ToastUtils.showShort("活动周期不能为0");
                        return;
                    }
                    // Same pattern for the price. Money and points may not both be empty, and "0"
                    // is refused by exact string match. A value such as "0.005" or "0.00" fails
                    // the 0.01 check instead, and the field is reset to "0". Points are refused
                    // when they are exactly "0".
                    if (StringUtils.isEmpty(money) && StringUtils.isEmpty(open_room_minute_pointstime.getText().toString().trim())) {
                        ToastUtils.showShort("请输入红包活动单价或积分数");
                        return;
                    } else if (StringUtils.equals("0", money)) {
                        ToastUtils.showShort("红包活动单价不能为0");
                        return;
                    } else if (!StringUtils.isEmpty(money) && Double.valueOf(String.format("%s", money)) < 0.01) {
                        openRoomMoney.setText("0");
                        ToastUtils.showShort("请输入至少0.01元");
                        return;
                    } else if(StringUtils.equals("0", open_room_minute_pointstime.getText().toString().trim())) {
                        ToastUtils.showShort("积分数不能为0");
                        return;
                    }


                    // Balance checks run only when a price was entered. compareTo(ZERO) < 1 means
                    // a balance of zero or less. For example, liveMoney "0.00" shows the recharge
                    // dialog; balance 5.00 with price 8 fails the second check. Either way
                    // submission stops, and "充值" opens MarketActivity with type "2".
                    if (!StringUtils.isEmpty(money)) {
                        BigDecimal liveMoneyBd = new BigDecimal(liveMoney);
                        BigDecimal moneyBd = new BigDecimal(money);
                        if(liveMoneyBd.compareTo(BigDecimal.ZERO)<1){
                            new AlertDialog.Builder(OpenRoomActivity.this)
                                    .setCancelable(false)
                                    .setMessage("当前直播间余额为0,请进行充值后再试.")
                                    .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(OpenRoomActivity.this, MarketActivity.class);
                                            intent.putExtra("type", "2");
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create().show();
                            return;
                        }
                        if(liveMoneyBd.compareTo(moneyBd)==-1){
                            new AlertDialog.Builder(OpenRoomActivity.this)
                                    .setCancelable(false)
                                    .setMessage("当前直播间余额,不够开启直播         (红包活动单价 小于 直播间余额)")
                                    .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(OpenRoomActivity.this, MarketActivity.class);
                                            intent.putExtra("type", "2");
                                            startActivity(intent);

                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create().show();
                            return;
                        }
                    }

                }
                // Reached only when every activity check passed or the switch is off. Cover,
                // wording and points checks continue in openRoomOpen.
                openRoomOpen(etTitleString, contentString);
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenRoomActivity.this.finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvTitleName = findViewById(R.id.tv_title_select);
        TextView tvShopTitle = findViewById(R.id.tvShoptitle);
        RadioGroup rgShop = findViewById(R.id.rgShop);

        // The category row is hidden here. The click listeners below are still attached to tvTitle
        // and tvTitleName and would open the category popup.
        LinearLayout llTitle = findViewById(R.id.tv_title_linearLayout);
        //这里直接关闭,不恢复了
        llTitle.setVisibility(View.GONE);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLiveTypeList();//获取文字回调的数据
            }
        });
        tvTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLiveTypeList();//获取文字回调的数据
            }
        });

        RadioGroup radioGroup = findViewById(R.id.rgShop);


        popupWindow = new PopupWindow();
        rbTecVideo = findViewById(R.id.rbTec);
        rbMall = findViewById(R.id.rbMall);
        rbShop = findViewById(R.id.rbShop);

        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Loads the goods list from page 1. getShoplist2 builds and shows the popup
        // once the first page returns with code 1.
        rbTecVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productType = "1";
                pageNum = 1;
                getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
            }
        });


        // Same flow for courses through getShoplist3 and shopListAdapter3.
        rbMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productType = "2";
                pageNum = 1;
                getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
            }
        });


        // Any change of radio button discards the previous product choice, so the anchor page
        // receives "0" unless a product is chosen again.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                productId = "0";
            }
        });

        // For every group id other than "8" the red-packet row is shown. For "8" its visibility is
        // left as the layout defines it.
        if (!StringUtils.equals("8", group_id)) {
            //控制红包开关
            isOpenMoneyLinear.setVisibility(View.VISIBLE);
        }
        // Keeps isCheckMoney in step with the switch. Switching off also clears the chosen
        // merchant ids and hides the cycle, price and points rows, although their typed text stays
        // in the fields.
        merchantSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheckMoney = isChecked ? "1" : "0";
            if (isChecked) {
                openRoomMinuteLinear.setVisibility(View.VISIBLE);
                openRoomMoneyLinear.setVisibility(View.VISIBLE);
                open_room_pointstime.setVisibility(View.VISIBLE);



            } else {
                selectMefchantIds = "";
                openRoomMinuteLinear.setVisibility(View.GONE);
                openRoomMoneyLinear.setVisibility(View.GONE);
                open_room_pointstime.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Wires the merchant selection dialog to getRowsData. The views it checks for null are
     * assigned only by SelectMerchantDialog.iniview, so this has an effect only after that dialog
     * has been created.
     */
    private void adapterSetData() {

        SelectManchantRecAdapter selectManchantRecAdapter=new SelectManchantRecAdapter(OpenRoomActivity.this,getRowsData);
        if (tv_active_phone != null) {
            tv_active_phone.setAdapter(selectManchantRecAdapter);
        }
        if (btSelectTrue != null) {
            btSelectTrue.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    // Joins the ids of checked rows and drops the trailing comma; checked ids 3
                    // and 7 become "3,7". The dialog closes only when the resulting id string is
                    // non-empty; otherwise a toast asks for a selection.
                    StringBuffer stringBuffer = new StringBuffer();
                    if (getRowsData.size() > 0) {
                        for (int i = 0; i < getRowsData.size(); i++) {
                            if (getRowsData.get(i).isCheck()) {
                                stringBuffer.append(getRowsData.get(i).getMerchant_id());
                                stringBuffer.append(",");
                            }
                        }
                        String string = stringBuffer.toString();
                        if (!StringUtils.isEmpty(string) && string.endsWith(",")) {
                            selectMefchantIds = string.substring(0, string.length() - 1);
                        }
                        if (selectMerchantDialog != null && !StringUtils.isEmpty(selectMefchantIds)) {
                            selectMerchantDialog.dismiss();

                        } else {
                            ToastUtils.showShort("请选择数据后,再点击确定");
                        }
                    }

                }
            });
        }
        // Select-all and select-none flip every row's check flag and refresh the adapter.
        // Select-none also clears the joined id string.
        if (selectMerchantAll != null) {
            selectMerchantAll.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (getRowsData.size() > 0) {
                        for (int i = 0; i < getRowsData.size(); i++) {
                            getRowsData.get(i).setCheck(true);
                        }
                        selectManchantRecAdapter.notifyDataSetChanged();
                    }

                }
            });
        }
        if (selectMerchantNotAll != null) {
            selectMerchantNotAll.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (getRowsData.size() > 0) {
                        for (int i = 0; i < getRowsData.size(); i++) {
                            getRowsData.get(i).setCheck(false);
                        }
                        selectMefchantIds = "";
                        selectManchantRecAdapter.notifyDataSetChanged();
                    }

                }
            });
        }

    }

    /**
     * Fills the spinner from starArray. Group "1" starts on position 0 with selectId 1; every
     * other group keeps the default selectId of 2 until the user picks.
     */
    private void initSpinner(Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, starArray);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (StringUtils.equals(group_id, "1")) {
            spinner.setSelection(0, true);
            selectId = 1;
        }


        //添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //左边是第一个，选中店铺
                if (position == 0) {
                    selectId = 1;
                } else if (position == 1) {
                    selectId = 2;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Second validation stage, run after the submit handler. A cover must already be uploaded, and
     * a title or intro containing "测试" is refused with a long toast.
     */
    private void openRoomOpen(String etTitleString, String contentString) {
        if (StringUtils.isEmpty(coverpic)) {
            ToastUtils.showShort("请上传直播封面");
            return;
        }
        if (etTitleString.contains("测试")) {
            ToastUtils.showLong("小伙子,干啥呢,又以测试,命名直播间标题呢!");
            return;
        }
        if (contentString.contains("测试")) {
            ToastUtils.showLong("小伙子,干啥呢,又以测试,命名直播间简介呢!");
            return;
        }

        // With share-points on, the amount must be filled and must not exceed the cached
        // "sp_score" balance. A missing or unparsable balance stays 0 and is reported as
        // insufficient; for example, a balance of "30" with an entry of "50" is refused.
        if(merchant_switch_points.isChecked()){
            if(StringUtils.isEmpty(open_room_minute_points.getText().toString())){
                ToastUtils.showLong("积分数不能为空");
                return;
            }
            double can_user_points = 0;
            try {
                can_user_points = Double.valueOf(SPStaticUtils.getString("sp_score"));
            } catch (Exception e) {
            }
            if (can_user_points<=0){
                ToastUtils.showLong("可用积分数不足,还有"+SPStaticUtils.getString("sp_score")+"积分");
                return;
            }
            if(Double.valueOf(open_room_minute_points.getText().toString())>can_user_points){
                ToastUtils.showLong("可用积分数不足,还有"+SPStaticUtils.getString("sp_score")+"积分");
                return;
            }

        }
        // Same balance check for the activity points amount, applied only when merchantSwitch is
        // on and that field is not empty.
        if(merchantSwitch.isChecked() ){
            if(!StringUtils.isEmpty(open_room_minute_pointstime.getText().toString().trim())){
                double can_user_points = 0;
                try {
                    can_user_points = Double.valueOf(SPStaticUtils.getString("sp_score"));
                } catch (Exception e) {
                }
                if (can_user_points<=0){
                    ToastUtils.showLong("可用积分数不足,还有"+SPStaticUtils.getString("sp_score")+"积分");
                    return;
                }
                if(Double.valueOf(open_room_minute_pointstime.getText().toString())>can_user_points){
                    ToastUtils.showLong("可用积分数不足,还有"+SPStaticUtils.getString("sp_score")+"积分");
                    return;
                }
            }
        }

        // Continues when the activity switch is off, when price and points are both empty, or
        // when the cycle is non-empty and not "0". For example, with the switch on a price of
        // "1" with an empty cycle falls to the else branch toast.
        if (!merchantSwitch.isChecked() || (StringUtils.isEmpty(openRoomMoney.getText().toString().trim()) && StringUtils.isEmpty(open_room_minute_pointstime.getText().toString().trim())) || (!StringUtils.isEmpty(openRoomMinute.getText().toString().trim()) && !StringUtils.equals("0", openRoomMinute.getText().toString().trim()))) {

            String minute = merchantSwitch.isChecked() ? openRoomMinute.getText().toString().trim() : "";
            String money = merchantSwitch.isChecked() ? openRoomMoney.getText().toString().trim() : "";

            // Empty cycle and price are sent as "0", and the password key is included only when
            // one was typed. pointsStatus is "1" only when merchantSwitch is on and a points
            // amount was given. A JSONException is only printed, so the request still goes out
            // with whatever was put.
            JSONObject jsonObject = new JSONObject();
            try {
                if (merchant_switch_points.isChecked()){
                    jsonObject.put("sharePointsStatus","1");
                    jsonObject.put("sharePointsNum",open_room_minute_points.getText().toString());
                }else{
                    jsonObject.put("sharePointsStatus","0");
                    jsonObject.put("sharePointsNum","0");
                }
                jsonObject.put("title", etTitleString);
                jsonObject.put("image", coverpic);
                jsonObject.put("content", contentString);
                if(!StringUtils.isEmpty(et_password.getText().toString()) ){
                    jsonObject.put("password", et_password.getText().toString());
                }
                jsonObject.put("activityStatus",isCheckMoney);
                jsonObject.put("activityCycle",StringUtils.isEmpty(minute) ? "0" : minute);
                jsonObject.put("activityPrice",StringUtils.isEmpty(money)?"0":money);
                if(merchantSwitch.isChecked() && !StringUtils.isEmpty(open_room_minute_pointstime.getText().toString().trim())){
                    jsonObject.put("pointsStatus","1");
                    jsonObject.put("pointsNum",open_room_minute_pointstime.getText().toString().trim());
                }else{
                    jsonObject.put("pointsStatus","0");
                    jsonObject.put("pointsNum","0");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The wait dialog stays up until the response or failure callback dismisses it. The
            // request carries the saved token as a "token" header.
            CustomWaitDialog waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
            waitDialog.show();
            HttpRrestUtils.postJson(jsonObject, HttpUtils.LIVEOPENLIVETWO, "token", SPStaticUtils.getString("sp_token"), new HttpRrestUtils.HttpUtilsCallBack() {
                @Override
                public void sucess(Call call, Response response) {
                    try {
                        String string = response.body().string();
                        Log.e("open_live", string);
                        OpenRoomModle openRoomModle = new Gson().fromJson(string, OpenRoomModle.class);
                        // Code 1 moves on to the anchor page, which finishes this activity. The
                        // server message is shown in every parsed case, and a body that cannot be
                        // parsed shows the generic server-error toast.
                        if (openRoomModle.getCode() == 1) {
                            startPublish(etTitleString, contentString);
                        }
                        ToastUtils.showShort(openRoomModle.getMsg());
                    } catch (Exception e) {
                        ToastUtils.showShort("服务器出错，稍后重试");
                    }
                    waitDialog.dismiss();
                }

                @Override
                public void fail(Call call, IOException e) {
                    ToastUtils.showShort("服务器出错，稍后重试");
                    waitDialog.dismiss();
                }
            });

        } else {
            ToastUtils.showLong("活动周期不能为空或0");
        }
    }

    /**
     * Rebuilds the shared popupWindow with the category list layout, three quarters of the screen
     * width and 350dp high. The window is dimmed to 0.5 alpha now and restored to 1.0 by the
     * dismiss listener; the popup itself is shown only when getShopTypelist gets code 1.
     */
    private void getLiveTypeList() {
        View view = View.inflate(OpenRoomActivity.this, R.layout.live_alert_shoptype, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        shopList = view.findViewById(R.id.shop_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        popupWindow.setContentView(view);
        // Display.getWidth is the raw screen width, so 3 / 4 of a 1080-pixel screen gives 810
        // pixels.
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // A transparent background drawable plus outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //这里设置点击popupWindow外部popupWindow会自动取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        getShopTypelist(tvTitle, HttpUtils.GETLIVECATEGORYLIST);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the room one second after every resume. Coming back from the MarketActivity
        // recharge screen therefore refreshes liveMoney before the next submit check.
        liveInfoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLiveInfo();
            }
        }, 1000);

    }

    @Override
    protected void onPause() {
        super.onPause();
        liveInfoHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Errors are ignored. On code 1 a fresh OpenRoomAdapter fills shopList, receives this activity
     * as its callback, and the popup is shown centred over the root view of the given TextView.
     */
    private void getShopTypelist(TextView tvTitle, String url) {
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        OpenRoomModel openRoomModle = new Gson().fromJson(response, OpenRoomModel.class);
                        if (openRoomModle != null && openRoomModle.getCode() == 1) {
                            openRoomAdapter = new OpenRoomAdapter(OpenRoomActivity.this, openRoomModle.getData());
                            shopList.setAdapter(openRoomAdapter);
                            openRoomAdapter.setOpenRoomInterface(openRoomInterface);

                            popupWindow.showAtLocation(tvTitle.getRootView(), Gravity.CENTER, 0, 0);
                        }
                    }
                });
    }

    /**
     * Fetches the user's contract merchants. The response is parsed with a Gson that registers
     * NullStringToEmptyAdapterFactory, and parse errors are swallowed, leaving getRowsData
     * unchanged.
     */
    private void getContractMerchantList() {


        OkHttpUtils.post()
                .url(HttpUtils.GETCONTRACTMERCHANTLIST)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("", response);
                            GetContractMerchantListModle getContractMerchantListModle = new GsonBuilder()
                                    .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                                    .create().fromJson(response, GetContractMerchantListModle.class);
                            if (getContractMerchantListModle.getCode() == 1) {
                                getRowsData = getContractMerchantListModle.getData().getRows();
                            } else {
                                switchClickAble = false;
                            }
                        } catch (Exception e) {
                        }


                    }
                });
    }

    /**
     * Tapping the cover asks for the camera and storage permission groups, then opens the Matisse
     * picker with request code 25. A denial only shows a toast.
     */
    private void iniData() {

        // 直播封面上传
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                callGallery(25);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showLong("应用权限申请失败,请稍后打开设置授予权限");
                            }
                        }).request();
            }
        });
    }

    /**
     * 设置房间信息
     */
    private void requestLiveInfo() {
        // Loads the room for the saved "sp_liveId". Each successful call fills the title and
        // intro fields with the server values while they are empty.
        CustomWaitDialog waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        waitDialog.show();
        OkHttpUtils.post().url(HttpUtils.LIVE_INFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", SPStaticUtils.getString("sp_liveId"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后重试");
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LiveInfoNew liveInfoNew = new Gson().fromJson(response, LiveInfoNew.class);
                    if (liveInfoNew.getCode() == 1) {
                        if (StringUtils.isEmpty(etTitle.getText().toString().trim()))
                            etTitle.setText(liveInfoNew.getData().getTitle());
                        if (StringUtils.isEmpty(etContent.getText().toString().trim()))
                            etContent.setText(liveInfoNew.getData().getContent());

                        roomId = "" + liveInfoNew.getData().getId();
                        // The server image is used only while no cover has been uploaded in this
                        // screen, so a newly uploaded cover is not replaced on resume.
                        if (StringUtils.isEmpty(coverpic))
                            coverpic = liveInfoNew.getData().getImage();
                        Glide.with(OpenRoomActivity.this)
                                .load(HttpUtils.BASE_URL + coverpic)
                                .error(R.drawable.jiankangpinpin_log)
                                .into(ivCover);

                        // Refreshes the balance used by the submit checks and stores the room id
                        // under "sp_newRoomid". A failure only logs, and finally always closes the
                        // wait dialog.
                        liveMoney = liveInfoNew.getData().getMoney();

                        SPStaticUtils.put("sp_newRoomid", roomId);//存放房间id
                    }
                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }finally {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 初始化照片选择弹窗
     */
    private void initPhotoDialog() {
        // Bottom-anchored dialog as wide as the screen that offers camera, gallery or cancel. Each
        // choice dismisses it after starting its action.
        mPicChsDialog = new Dialog(this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.dialog_pic_choose);

        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = mPicChsDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        mPicChsDialog.getWindow().setAttributes(lp);

        TextView chosCamera = mPicChsDialog.findViewById(R.id.chos_camera);
        TextView picLib = mPicChsDialog.findViewById(R.id.pic_lib);
        TextView cancel = mPicChsDialog.findViewById(R.id.anchor_btn_cancel);

        chosCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(CAPTURE_IMAGE_CAMERA);//相机获取
                mPicChsDialog.dismiss();
            }
        });

        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPicFrom(IMAGE_STORE);//相册选择
                mPicChsDialog.dismiss();
            }

        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPicChsDialog.dismiss();
            }
        });

        mPicChsDialog.show();
    }

    /**
     * 检查权限
     */
    private boolean checkPublishPermission() {
        // From API 23 it collects whichever of storage, phone state and audio are not yet granted,
        // and requests them with code 2. It returns false whenever a request was made, because the
        // answer arrives later; below API 23 it always returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> needToGet = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                needToGet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needToGet.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                needToGet.add(Manifest.permission.RECORD_AUDIO);
            }

            if (needToGet.size() != 0)
                ActivityCompat.requestPermissions(this,
                        needToGet.toArray(new String[0]),
                        2);
            else
                return true;
            return false;
        }
        return true;
    }

    /**
     * 获取文件
     */
    private void getPicFrom(int requestCode) {
        // Stops with a toast unless checkPublishPermission reports all three permissions as
        // granted.
        mPermission = checkPublishPermission();
        if (!mPermission) {
            Toast.makeText(OpenRoomActivity.this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (requestCode) {
            //直接获取文件
            case CAPTURE_IMAGE_CAMERA:
                // The camera writes to <userId>.jpg and the gallery path reserves
                // <userId>_select.jpg. createCoverUri can return null when storage is unavailable
                // or write permission is missing.
                mSourceFileUri = createCoverUri("");
                PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                takePhoto();
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showLong("应用权限申请失败,请稍后打开设置授予权限");
                            }
                        }).request();
                break;
            //打开文件选择
            case IMAGE_STORE:
                mSourceFileUri = createCoverUri("_select");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, IMAGE_STORE);
                break;
        }
    }

    private Uri mSourceFileUri;

    /**
     * 创建图片Uri
     */
    private Uri createCoverUri(String type) {
        Uri imageUri = null;
        String fileName = TCUserMgr.getInstance().getUserId() + type + ".jpg";
        File outputImage = null;

        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (fileDir == null) {
            return null;
        }

        String coverUri = fileDir + "/kekebo";
        outputImage = new File(coverUri, fileName);

        if (ContextCompat.checkSelfPermission(OpenRoomActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(OpenRoomActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return null;
        } else {
            try {
                File fileParent = new File(coverUri);
                // Creates the folder on first use and deletes any older file of the same name, so
                // the camera writes a fresh image. A failure here only shows a toast, and the Uri
                // is still returned.
                if (!fileParent.exists()) {
                    fileParent.mkdirs();
                }
                if (outputImage.exists()) {
                    outputImage.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(OpenRoomActivity.this, "生成封面失败", Toast.LENGTH_SHORT).show();
            }
            imageUri = Uri.fromFile(outputImage);
        }
        return imageUri;
    }

    /**
     * 打开照相机获取图片
     */
    private void takePhoto() {
        //指定照相机拍照，照片存至 mSourceFileUri
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera save the full image to mSourceFileUri. The
        // CAPTURE_IMAGE_CAMERA result then passes that Uri to cropPhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mSourceFileUri);
        startActivityForResult(intent, CAPTURE_IMAGE_CAMERA);
    }


    /**
     * Turns the shared popupWindow into a paged product list. pageNum is reset to 1, and flag 2 or
     * 3 selects the goods or course adapter built by the caller.
     */
    private void getRadioProductList(RadioGroup radioGroup, Integer flag) {  //获取直播商品列表
        pageNum = 1;  //制空
        View view = View.inflate(OpenRoomActivity.this, R.layout.live_alert_shop, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerview_shop = view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OpenRoomActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_shop.setLayoutManager(linearLayoutManager);
        SpaceItemOddDecoration spaceItemOddDecoration = new SpaceItemOddDecoration(2, 2);
        recyclerview_shop.addItemDecoration(spaceItemOddDecoration);

        refreshLayout = view.findViewById(R.id.refreshLayout_shop);
        refreshLayout.setRefreshHeader(new ClassicsHeader(OpenRoomActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(OpenRoomActivity.this));

        if (flag == 2) {
            recyclerview_shop.setAdapter(shopListAdapter);
        } else if (flag == 3) {
            recyclerview_shop.setAdapter(shopListAdapter3);
        }
        // Refresh and load-more stop their animations at once and rely on the next response to
        // update the list. Refresh restarts at page 1; load-more asks for the next page with the
        // same flag.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                pageNum = 1;  //刷新制空
                if (flag == 2) {
                    getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
                } else if (flag == 3) {
                    getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
                pageNum++;
                if (flag == 2) {
                    getShoplist2(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
                } else if (flag == 3) {
                    getShoplist3(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
                }
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));

        // Same dimming and outside-dismiss setup as the category popup. The popup is shown by the
        // list callback, not here.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //这里设置点击popupWindow外部popupWindow会自动取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    /**
     * Posts pageNum, pageSize and the saved shop and user ids. Errors are only logged.
     */
    private void getShoplist2(RadioGroup radioGroup, Integer flag, String url) {  //获取直播商品列表
        OkHttpUtils.post()
                .url(url)
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize)
                .addParams("shopId", SPStaticUtils.getString("sp_shopId"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", String.valueOf(e.getMessage()));
                        if (pageNum > 1) pageNum--;
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            ShopListData shopListData = new Gson().fromJson(response, ShopListData.class);
                            if (shopListData.getCode() == 1) {
                                // Marks the row at selectAdapterPositionShop2 inside the page just
                                // received, so the remembered choice shows as selected on page 1.
                                if (pageNum == 1 && shopListData.getData().getRows().size() > selectAdapterPositionShop2) {
                                    shopListData.getData().getRows().get(selectAdapterPositionShop2).setSelect(true);
                                }
                                // Later pages are appended to shopDataList2 and the existing
                                // adapter is notified. Page 1 builds a new list and adapter and
                                // rebuilds the popup through getRadioProductList, which needs the
                                // new adapter to exist first.
                                if (pageNum > 1) {
                                    shopDataList2.addAll(shopListData.getData().getRows());   //这里只需要做添加处理
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    shopDataList2 =new ArrayList<ShopListData.DataBean.RowsBean>();
                                    shopDataList2.addAll(shopListData.getData().getRows());
                                    shopListAdapter = new ShopListAdapter(OpenRoomActivity.this, shopDataList2);
                                    if (pageNum == 1) {//确保只有第一次使用
                                        getRadioProductList(radioGroup, flag);
                                    }
                                }
                                // Shows the popup after every successful page. For a code other
                                // than 1, page 1 says the shop has no goods and later pages say
                                // there are no more.
                                popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("小店没有商品，请先上传商品");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }
                            if (shopListAdapter != null) {
                                // Single choice: it records the tapped adapter position, clears
                                // every row's flag, sets the chosen one, takes its id as productId,
                                // refreshes the list and closes the popup. Re-registered after
                                // each response so it targets the current adapter.
                                shopListAdapter.setCheckClickListener(new ShopListAdapter.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder helper, View view) {
                                        selectAdapterPositionShop2 = helper.getAdapterPosition();
                                        for (ShopListData.DataBean.RowsBean rowsBean : shopDataList2) {
                                            rowsBean.setSelect(false);
                                        }
                                        shopDataList2.get(selectAdapterPositionShop2).setSelect(true);
                                        productId = shopDataList2.get(selectAdapterPositionShop2).getId();
                                        shopListAdapter.notifyDataSetChanged();
                                        if (popupWindow != null)
                                            popupWindow.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        }
                    }
                });
    }

    /**
     * Course-list counterpart of getShoplist2. It uses ShopListData3, shopDataList3,
     * shopListAdapter3 and selectAdapterPositionShop3 in the same order of steps.
     */
    private void getShoplist3(RadioGroup radioGroup, Integer flag, String url) {  //获取课程商品列表 rgShop
        OkHttpUtils.post()
                .url(url)
                .addParams("pageNum", pageNum + "")
                .addParams("pageSize", pageSize)
                .addParams("shopId", SPStaticUtils.getString("sp_shopId"))
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", String.valueOf(e.getMessage()));
                        if (pageNum > 1) pageNum--;
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            ShopListData3 shopListData = new Gson().fromJson(response, ShopListData3.class);
                            if (shopListData.getCode() == 1) {
                                if (pageNum == 1 && shopListData.getData().getRows().size() > selectAdapterPositionShop3) {
                                    shopListData.getData().getRows().get(selectAdapterPositionShop3).setSelect(true);
                                }
                                if (pageNum > 1) {
                                    shopDataList3.addAll(shopListData.getData().getRows());   //这里只需要做添加处理
                                    shopListAdapter3.notifyDataSetChanged();
                                } else {
                                    shopDataList3 =new ArrayList<ShopListData3.DataBean.RowsBean>();
                                    shopDataList3.addAll(shopListData.getData().getRows());
                                    shopListAdapter3 = new ShopListAdapter3(OpenRoomActivity.this, shopDataList3);
                                    if (pageNum == 1) {//确保只有第一次使用
                                        getRadioProductList(radioGroup, flag);
                                    }
                                }
                                // Shown on each successful page; the empty first-page message says
                                // there are no shop courses yet.
                                popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("暂无店铺课程，请先上传课程");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }
                            if (shopListAdapter3 != null) {
                                shopListAdapter3.setCheckClickListener(new ShopListAdapter3.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder helper, View view) {
                                        selectAdapterPositionShop3 = helper.getAdapterPosition();
                                        for (ShopListData3.DataBean.RowsBean rowsBean : shopDataList3) {
                                            rowsBean.setSelect(false);
                                        }
                                        shopDataList3.get(selectAdapterPositionShop3).setSelect(true);
                                        productId = shopDataList3.get(selectAdapterPositionShop3).getId();
                                        shopListAdapter3.notifyDataSetChanged();
                                        if (popupWindow != null)
                                            popupWindow.dismiss();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        }
                    }
                });
    }


    // 创建直播间并且进入主播页面
    private void setCamera() {
        // Checks whether a live can open for openType, then continues with setBind on code 1 or
        // shows the server message. Network errors are ignored.
        OkHttpUtils.post()
                .url(HttpUtils.ISOPENLIVE)
                .addParams("categoryId", openType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                        if (baseModel.getCode() == 1) {
                            setBind();
                        } else {
                            ToastUtils.showShort(baseModel.getMsg());
                        }
                    }
                });

    }

    // 获取开启直播间ID
    private void setBind() {
        // Registers the room with the user id and the typed password. On code 1 it stores the
        // returned id as "contentId" and starts the anchor page with empty title and description.
        String voice = SPStaticUtils.getString("sp_userId");
        OkHttpUtils.post()
                .url(HttpUtils.INSERLIVEINFO)
                .addParams("user_id", voice)
                .addParams("password", et_password.getText().toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("============", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("============", response);
                        UploadLiveRoomInfoRespModel model1 = new Gson().fromJson(response.toString(), UploadLiveRoomInfoRespModel.class);

                        if (model1.getCode() == 1) {
                            Log.e("=========", model1.getData().getId() + "");
                            SPStaticUtils.put("contentId", model1.getData().getId() + "");
                            startPublish("", "");
                        }
                    }
                });
    }

    @Override
    public void setRoomType(String type) {
        // Called by OpenRoomAdapter when a category is tapped; the id is kept for setCamera and
        // getRoomType.
        this.openType = type;
        Log.e("===========11", this.openType + "");
    }

    @Override
    public void updateTypeName(String typeName) {
        // Shows the chosen category label and closes the category popup.
        tvTitleName.setText(typeName);
        popupWindow.dismiss();
    }

    @Override
    public String getRoomType() {
        return openType;
    }

    /**
     * 上传封面
     */
    public void updateCover(String path) {
        // Uploads the cropped file under its own name as multipart "file" with the token header.
        // On code 1 it stores the returned path in coverpic and shows BASE_URL + coverpic; an
        // empty path sends nothing.
        String pName = TCUtils.getName(path);
        coverPicpath = path;
        File coverPic = new File(coverPicpath);
        if (!coverPicpath.equals("")) {
            OkHttpUtils.post()
                    .url(HttpUtils.COMMONUPLOAD)
                    .addHeader("token", SPStaticUtils.getString("sp_token"))
                    .addFile("file", pName, new File(coverPicpath))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort("图片上传失败，请重新选择上传或选择其他图片");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("updateCover", response + "");
                            CoverpicModel coverpicModel = new Gson().fromJson(response, CoverpicModel.class);
                            if (coverpicModel.getCode() == 1) {
                                coverpic = coverpicModel.getData().getUrl();
                                Glide.with(OpenRoomActivity.this).load(HttpUtils.BASE_URL + coverpic).into(ivCover);
                            } else {
                                ToastUtils.showShort("封面上传失败");
                            }
                        }
                    });
        }
    }

    /**
     * Passes the activity switch state, the raw cycle text, the saved live and user ids, title,
     * intro, full cover URL and productId. isAutoRedBao is the merchantSwitch state.
     */
    private void startPublish(String liveTitle, String liveDesc) {
        Intent intent = new Intent(this, TCCameraAnchorActivity.class);
        intent.putExtra("isCheckMoney", isCheckMoney);
        intent.putExtra("moneyCycle", openRoomMinute.getText().toString().trim());

        intent.putExtra("liveId", SPStaticUtils.getString("sp_liveId"));
        intent.putExtra("authorId", SPStaticUtils.getString("sp_userId"));
        intent.putExtra("liveTitle", liveTitle);
        intent.putExtra("liveDesc", liveDesc);
        intent.putExtra("imgUrl", HttpUtils.BASE_URL + coverpic);

        intent.putExtra("productId", productId);//商品id


        intent.putExtra("isAutoRedBao", merchantSwitch.isChecked());//是否自动任务
        jumpAnchorLivePage(intent);
    }

    /**
     * 跳转到主播开播页面
     *
     * @param intent 意图
     */
    private void jumpAnchorLivePage(Intent intent) {
        // Adds the profile extras, then finishes this activity so Back from the anchor page does
        // not return to the form.
        intent.putExtra("room_title", nickname);
        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_headpic", HttpUtils.BASE_URL + SPStaticUtils.getString("sp_avatar"));
        intent.putExtra("user_nick", SPStaticUtils.getString("sp_nickName"));
        intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        intent.putExtra("user_location", loction);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apart from a crop error toast, only successful results are handled. The cover path runs
        // 25 (Matisse) to UCrop.REQUEST_CROP to uploadImg; the camera and gallery results go
        // through cropPhoto to 30 and then updateCover.
        if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showShort("图片裁剪失败，请重新选择");
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 30://裁剪完成,上传封面
                    updateCover(mySelectFile.getPath());
                    break;
                case CAPTURE_IMAGE_CAMERA:
                    cropPhoto(mSourceFileUri);
                    break;
                case IMAGE_STORE: {
                    // TCUtils.getPath resolves the picked content Uri to a file path; if it
                    // cannot, the crop is skipped silently.
                    String pickPath = TCUtils.getPath(this, data.getData());
                    if (pickPath != null) {
                        Uri pickUri = Uri.fromFile(new File(pickPath));
                        cropPhoto(pickUri);
                    }
                    break;
                }
                case 25:
                    List<Uri> selectUri = Matisse.obtainResult(data);
                    List<String> selectPath = Matisse.obtainPathResult(data);
                    addImgToImg1(selectUri, selectPath);
                    break;
                case UCrop.RESULT_ERROR:
                    UCrop.getError(data);
                    break;
                case UCrop.REQUEST_CROP:
                    // The last path segment of the UCrop output becomes the upload file name. From
                    // API 29 the Uri is resolved with uriToFileApiQ, otherwise with uriToFile.
                    selectResultUri = UCrop.getOutput(data);
                    String path = selectResultUri.toString();
                    String[] split = path.split("/");
                    File fileResult = null;
                    if (Build.VERSION.SDK_INT >= 29) {
                        fileResult = Utils.uriToFileApiQ(selectResultUri, this);
                    } else {
                        fileResult = Utils.uriToFile(selectResultUri);
                    }
                    uploadImg(split[split.length - 1], fileResult);
                    break;
            }
        }
    }

    public void cropPhoto(Uri fromFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.privevel.kekebo.fileProvider3", mySelectFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(fromFile, "image/*");
        }
        intent.putExtra("crop", "true");
        //设置跳转页面的宽高比
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 550);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 550);
        intent.putExtra("scale", true);

        Uri outputUri = Uri.parse("file://" + mySelectFile.getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, 30);
    }

    /**
     * Opens Matisse for exactly one JPEG or PNG, with in-picker capture through the FileProvider
     * authority. Originals are limited to 10 by maxOriginalSize, and the result comes back under
     * requestCode.
     */
    private void callGallery(int requestCode) {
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
                    // For request 25 each selection creates a new timestamped mySelectFile, which
                    // later crop and upload steps read.
                    if (requestCode == 25) {
                        mySelectFile = new File(getRootPath + System.currentTimeMillis() + ".jpg");
                    }

                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(requestCode);
    }

    /**
     * Crops the first selected image with UCrop. Groups "4" and "5" get 3:2, so a 1200-pixel-wide
     * crop is 800 high; all others get 1:1. The output goes to a timestamped file in the external
     * cache, and UCrop returns it as REQUEST_CROP.
     */
    private void addImgToImg1(List<Uri> selectUri, List<String> selectPath) {
        float aspectX = 1;
        float aspectY = 1;
        if (StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "4") || StringUtils.equals(SPStaticUtils.getString("sp_groupId"), "5")) {
            aspectX = 3;
            aspectY = 2;
        } else {
            aspectX = 1;
            aspectY = 1;
        }
        File selectFile = new File(selectPath.get(0));
        Uri destinationUri = Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + "uCrop.jpg"));
        UCrop.of(Uri.fromFile(selectFile), destinationUri)
                .withAspectRatio(aspectX, aspectY) //此处是比例 分别为横坐标比例、纵坐标比例 注意为Float类型
                .start(OpenRoomActivity.this);
    }

    /**
     * Shows a wait dialog and uploads the cropped file with the token header. On code 1 it stores
     * the returned path in coverpic and loads it into ivCover; otherwise it shows the server
     * message. finally always closes the dialog.
     */
    private void uploadImg(String fileName, File file) {
        CustomWaitDialog waitDialog = new CustomWaitDialog(this, R.style.progress_dialog);
        waitDialog.show();
        OkHttpUtils.post()
                .url(HttpUtils.COMMONUPLOAD)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addFile("file", fileName, file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        ToastUtils.showShort("图片上传失败，请重新选择上传或选择其他图片");

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ImgUpLoadModle imgUpLoadModle = new Gson().fromJson(response, ImgUpLoadModle.class);
                            if (imgUpLoadModle.getCode() == 1) {
                                ImgUpLoadModle.DataBean data = imgUpLoadModle.getData();
                                coverpic = data.getUrl();
                                Glide.with(OpenRoomActivity.this).load(HttpUtils.BASE_URL + coverpic).into(ivCover);
                            } else {
                                ToastUtils.showShort(imgUpLoadModle.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("(图片上传失败，请重新选择上传或选择其他图片");
                        } finally {
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }

                        }
                    }
                });
    }

    /**
     * Inner dialog, so it can assign the activity's btSelectTrue, selectMerchantAll,
     * selectMerchantNotAll and tv_active_phone. adapterSetData reads those fields, so it has an
     * effect only after this dialog's onCreate has run.
     */
    public class SelectMerchantDialog extends Dialog {
        private Context context;

        private String aaa;

        public SelectMerchantDialog(Context context) {
            super(context, R.style.ShareDialog);
            this.context = context;
        }

        public SelectMerchantDialog(Context context, String aaa) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.aaa = aaa;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The content view must be set before iniview, because iniview looks up the buttons
            // and the list inside it.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_merchant);
            iniview();
            iniData();
        }

        private void iniview() {
            Button btSelectFalse = findViewById(R.id.bt_select_false);
            btSelectTrue = findViewById(R.id.bt_select_true);
            selectMerchantAll = findViewById(R.id.select_merchant_all);
            selectMerchantNotAll = findViewById(R.id.select_merchant_not_all);
            btSelectTrue = findViewById(R.id.bt_select_true);

            tv_active_phone = findViewById(R.id.select_maerchant_recycle);

            //配置列表
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
            layoutManager1.setOrientation(RecyclerView.VERTICAL);
            tv_active_phone.setLayoutManager(layoutManager1);


            // Cancel turns merchantSwitch off, which through its listener also clears the ids and
            // hides the activity rows. It then clears the ids and hides the cycle and price rows
            // directly before closing.
            btSelectFalse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    merchantSwitch.setChecked(false);
                    selectMefchantIds = "";
                    SelectMerchantDialog.this.dismiss();
                    openRoomMinuteLinear.setVisibility(View.GONE);
                    openRoomMoneyLinear.setVisibility(View.GONE);
                }
            });
        }

        private void iniData() {
        }
    }
}
