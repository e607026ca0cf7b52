/*
 * Lets the user title a recorded video of at most 20 characters and optionally bind one shop
 * product or course to it, then uploads it. Radio buttons open a centred popup list that the
 * server fills page by page. The tapped row becomes the selection, kept as an index into
 * shopDataList2 or shopDataList3. Upload takes two requests: the file is posted as a multipart
 * form while a circular view shows progress, then the returned play URL, cover image and video id,
 * plus any binding chosen through productType, are posted with the stored token. Every outcome of
 * the second request goes through Toast, which sets result code 2 and finishes the screen.
 */
package com.privevel.kekebo.uploadvideo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.ShopListAdapter;
import com.privevel.kekebo.adapter.ShopListAdapter3;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.UploadShortVideoModel;
import com.privevel.kekebo.login.model.UploadVideoServer;
import com.privevel.kekebo.main.model.ShopListData;
import com.privevel.kekebo.main.model.ShopListData3;
import com.privevel.kekebo.view.CircularProgressView;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Activity that supplies its layout and view setup through the getLayoutId and initView overrides
 * of BaseActivity. Its fields hold state shared by the popup list callbacks and the upload
 * callback.
 */
public class UploadDescActivity extends BaseActivity {

    /**
     * Video file location taken from the launching intent; uploadVideo builds a File from it.
     */
    private String path;
    /**
     * progressBar, tvProgress and flProgress form the progress display: flProgress is made visible
     * when upload starts, and inProgress writes the percentage into the other two.
     */
    private CircularProgressView progressBar;
    private TextView tvProgress;
    private FrameLayout flProgress;
    private Spinner spinner;
    /**
     * Written only by the spinner listener: "1" for the first starArray entry, "2" otherwise, so
     * the default matches the second entry.
     */
    private String selectId = "2";
    private String[] starArray = new String[]{"店铺", "普通用户"};
    /**
     * Group id from preferences; initShop reads the same key again to hide product binding for
     * group "4".
     */
    private String sp_groupId;
    /**
     * Reset to "0" on every radio check change; during upload it is replaced by the id of the
     * selected row when that row's list is not empty.
     */
    String productId = "0";// 商品id
    String productStatus = "0";
    /**
     * Set to "1" by rbTec and "2" by rbMall; upload adds product parameters only when it is not
     * "0".
     */
    String productType = "0";//0为无，1是商品，2是课程
    private RadioButton rbTecVideo, rbMall, rbShop;
    /**
     * One popup reused for every radio tap; getRadioProductList replaces its content view each
     * time.
     */
    private PopupWindow popupWindow;
    private ShopListAdapter shopListAdapter;//开播数据2
    private ShopListAdapter3 shopListAdapter3;//开播数据3
    private SmartRefreshLayout refreshLayout;
    /**
     * shopDataList2 and shopDataList3 back the two adapters; each is recreated on page 1 and
     * appended to on later pages, and the selection indexes point into them.
     */
    private List<ShopListData.DataBean.RowsBean> shopDataList2;
    private List<ShopListData3.DataBean.RowsBean> shopDataList3;
    /**
     * Selection indexes survive page loads and popup reopenings; on each successful load the row
     * at this list position is pre-marked as selected when the newly fetched page holds it.
     */
    private int selectAdapterPositionShop2 = 0;
    private int selectAdapterPositionShop3 = 0;
    /**
     * One-based page counter shared by both lists: reset to 1 when a popup opens or refreshes, and
     * incremented on load more. pageSize is always sent as "10" in the size parameter.
     */
    int pageNum = 1;
    String pageSize = "10";

    /**
     * Adds nothing to the base onCreate; view wiring happens in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_desc;
    }

    /**
     * Sets up the toolbar, reads the video path, wires the upload button with title checks, reads
     * the group id and then builds the product binding section.
     */
    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is shown through the custom toolbar_title TextView rather than the action
        // bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("上传视频");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // An empty path extra leaves path unset, because only a non-empty value is copied.
        if (getIntent() != null && !getIntent().getStringExtra("path").equals("")) {
            path = getIntent().getStringExtra("path");
        }
        progressBar = findViewById(R.id.progress);
        tvProgress = findViewById(R.id.txt_progress);
        flProgress = findViewById(R.id.fl_progress);
        EditText tvDesc = findViewById(R.id.tv_desc);
        Button btnUpload = findViewById(R.id.btn_upload);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: the exact empty string is rejected first, then lengths over
                // 20 UTF-16 chars, so 20 passes and 21 is refused. A title of only spaces counts
                // as non-empty.
                if (tvDesc.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入视频标题再发布");
                } else {
                    if (tvDesc.getText().length() > 20) {
                        ToastUtils.showShort("标题不能超过20个字");
                    } else {
                        //显示进度
                        flProgress.setVisibility(View.VISIBLE);
                        // The title is sent as typed, without trimming.
                        uploadVideo(path, tvDesc.getText().toString());
                    }

                }
            }
        });
        spinner = findViewById(R.id.upload_desc_spinner);
        sp_groupId = SPStaticUtils.getString("sp_groupId");
        initShop();
    }

    /**
     * Hides the binding section for group "4". Otherwise each radio click opens the popup with a
     * flag and an endpoint, and any change of the checked button resets productId.
     */
    private void initShop() {
        RadioGroup radioGroup = findViewById(R.id.rgShop);
        TextView tvShoptitle = findViewById(R.id.tvShoptitle);
        // With the group hidden, no product can be chosen, so productType stays "0" and upload
        // sends no product fields.
        if (SPStaticUtils.getString("sp_groupId").equals("4")) {
            tvShoptitle.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
        // Created empty here; getRadioProductList gives it content, size, dimming and dismiss
        // behaviour before showing.
        popupWindow = new PopupWindow();
        // 绑定商品
        rbTecVideo = findViewById(R.id.rbTec);
        rbMall = findViewById(R.id.rbMall);
        rbShop = findViewById(R.id.rbShop);
        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //店铺
                productType = "0";
                getRadioProductList(radioGroup, 1, HttpUtils.SHOP_LIST);
            }
        });
        // Goods choice: productType "1", and flag 2 loads rows into ShopListAdapter, whose
        // selection upload reads for type "1".
        rbTecVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productType = "1";
                getRadioProductList(radioGroup, 2, HttpUtils.GETSHOPGOODSIISTONOPENLIVE);
            }
        });
        // Course choice: productType "2", and flag 3 loads rows into ShopListAdapter3, read by
        // upload for type "2".
        rbMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productType = "2";
                getRadioProductList(radioGroup, 3, HttpUtils.GETSHOPCOURSEIISTONOPENLIVE);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Forces productId to be derived again at upload time. For example, switching to
                // courses when no course rows exist sends productId "0".
                productId = "0";
            }
        });
    }

    /**
     * Builds a fresh popup content view on each call, with a recycler list and pull-to-refresh and
     * load-more handlers. Flag 2 loads through getShoplist2 and flag 3 through getShoplist3. The
     * popup is shown in those callbacks' finally blocks, not here.
     */
    private void getRadioProductList(RadioGroup radioGroup, Integer flag, String url) {
        // Starting again at page 1 makes the first response replace the list and set a new adapter
        // on this newly inflated recycler.
        pageNum = 1;
        View view = View.inflate(this, R.layout.short_video_alert, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        //设置间隔
        recyclerview.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = view.findViewById(R.id.refreshLayout_shop);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)); //设置 Header 为 经典样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)); //设置 Footer 为 经典样式
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, before the request is sent; the data
                // arrives later in the callback.
                refreshLayout.finishRefresh();
                // Refresh reloads page 1, which replaces the list and adapter rather than
                // appending.
                pageNum = 1;
                if (flag.intValue() == 2) {
                    getShoplist2(radioGroup, recyclerview, url);
                } else if (flag.intValue() == 3) {
                    getShoplist3(radioGroup, recyclerview, url);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is closed at once and the page is advanced before the request. For
                // example, after page 1, load more asks for page 2 and its rows are appended.
                refreshLayout.finishLoadMore();
                pageNum++;
                if (flag.intValue() == 2) {
                    getShoplist2(radioGroup, recyclerview, url);
                } else if (flag.intValue() == 3) {
                    getShoplist3(radioGroup, recyclerview, url);
                }
            }
        });
        popupWindow.setContentView(view);
        // Width is three quarters of the display width, e.g. 1080 px gives 810 px; height is a
        // fixed 350 dp converted to pixels.
        popupWindow.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(350));

        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below restores full opacity.
        // Flag 1 loads no list, so no popup comes up to undo the dimming.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = flag.intValue() == 1 ? 1f : 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it, which also restores the window alpha.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Sends the first page request for the chosen list; the popup appears when the response
        // arrives.
        if (flag.intValue() == 2) {
            getShoplist2(radioGroup, recyclerview, url);
        } else if (flag.intValue() == 3) {
            getShoplist3(radioGroup, recyclerview, url);
        }
    }

    //获取商品列表
    private void getShoplist2(RadioGroup radioGroup, RecyclerView recyclerview, String url) {
        // Posts page and size with the token header. On code 1 it either rebuilds or extends the
        // goods list, then rebinds the row click listener. Every response, parsed or not, ends by
        // showing the popup; onError logs and undoes the dimming, so a failed request shows
        // nothing.
        OkHttpUtils.post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "" + pageNum)
                .addParams("size", pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", String.valueOf(e.getMessage()));
                        // No popup comes up to undo the dimming.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            Gson gson = new Gson();
                            ShopListData shopListData = gson.fromJson(response, ShopListData.class);
                            // Only code 1 is treated as rows returned; any other code gives a "no
                            // goods" toast on page 1 and a "no more" toast on later pages.
                            if (shopListData.getCode() == 1) {
                                int selectedInPage = selectAdapterPositionShop2 - (pageNum - 1) * Integer.parseInt(pageSize);
                                if (selectedInPage >= 0 && selectedInPage < shopListData.getData().getRows().size()) {
                                    shopListData.getData().getRows().get(selectedInPage).setSelect(true);
                                }
                                // Pages after the first are appended to the existing list and
                                // adapter. Page 1 creates both afresh and attaches them to the
                                // recycler.
                                if (pageNum > 1) {
                                    shopDataList2.addAll(shopListData.getData().getRows());
                                    shopListAdapter.notifyDataSetChanged();
                                } else {
                                    shopDataList2 = new ArrayList<>();
                                    shopDataList2.addAll(shopListData.getData().getRows());
                                    shopListAdapter = new ShopListAdapter(UploadDescActivity.this, shopDataList2);
                                    recyclerview.setAdapter(shopListAdapter);
                                }

                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("小店没有商品，请先上传商品");
                                } else {
                                    ToastUtils.showShort("没有更多商品了");
                                }
                            }
                            // The listener is set again after every load on whichever adapter is
                            // current.
                            if (shopListAdapter != null) {
                                shopListAdapter.setCheckClickListener(new ShopListAdapter.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder holder, View view) {
                                        // Stores the tapped position, clears every row's flag and
                                        // sets only that row, so exactly one row is selected; the
                                        // popup then closes.
                                        selectAdapterPositionShop2 = holder.getAdapterPosition();
                                        for (ShopListData.DataBean.RowsBean rowsBean : shopDataList2) {
                                            rowsBean.setSelect(false);
                                        }
                                        shopDataList2.get(selectAdapterPositionShop2).setSelect(true);
                                        shopListAdapter.notifyDataSetChanged();
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any parse or access failure inside the block ends here with a
                            // generic network toast; the finally block still shows the popup.
                            ToastUtils.showShort("网络异常，请稍后再试");
                        } finally {
                            // Centres the popup over the radio group's root view.
                            popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                        }
                    }
                });
    }

    //获取课程列表
    private void getShoplist3(RadioGroup radioGroup, RecyclerView recyclerview, String url) {
        // Same flow as getShoplist2, but for courses, using ShopListData3, shopDataList3,
        // shopListAdapter3 and selectAdapterPositionShop3, so the two selections are tracked
        // apart.
        OkHttpUtils.post()
                .url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("page", "" + pageNum)
                .addParams("size", pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("", String.valueOf(e.getMessage()));
                        // No popup comes up to undo the dimming.
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getShoplist", response + "--" + url);
                            Gson gson = new Gson();
                            ShopListData3 shopListData = gson.fromJson(response, ShopListData3.class);
                            // Code 1 means rows were returned; otherwise the toast says there are
                            // no courses on page 1, or no more courses on later pages.
                            if (shopListData.getCode() == 1) {
                                int selectedInPage = selectAdapterPositionShop3 - (pageNum - 1) * Integer.parseInt(pageSize);
                                if (selectedInPage >= 0 && selectedInPage < shopListData.getData().getRows().size()) {
                                    shopListData.getData().getRows().get(selectedInPage).setSelect(true);
                                }
                                if (pageNum > 1) {
                                    shopDataList3.addAll(shopListData.getData().getRows());
                                    shopListAdapter3.notifyDataSetChanged();
                                } else {
                                    shopDataList3 = new ArrayList<>();
                                    shopDataList3.addAll(shopListData.getData().getRows());
                                    shopListAdapter3 = new ShopListAdapter3(UploadDescActivity.this, shopDataList3);
                                    recyclerview.setAdapter(shopListAdapter3);
                                }
                            } else {
                                if (pageNum == 1) {
                                    ToastUtils.showShort("没有课程，请先上传课程");
                                } else {
                                    ToastUtils.showShort("没有更多课程了");
                                }
                            }
                            if (shopListAdapter3 != null) {
                                shopListAdapter3.setCheckClickListener(new ShopListAdapter3.OnCheckClickListener() {
                                    @Override
                                    public void onCheckClicked(BaseViewHolder holder, View view) {
                                        // Single selection as for goods: clear all flags, mark the
                                        // tapped row, refresh, close the popup.
                                        selectAdapterPositionShop3 = holder.getAdapterPosition();
                                        for (ShopListData3.DataBean.RowsBean rowsBean : shopDataList3) {
                                            rowsBean.setSelect(false);
                                        }
                                        shopDataList3.get(selectAdapterPositionShop3).setSelect(true);
                                        shopListAdapter3.notifyDataSetChanged();
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Failures show the generic network toast, and the popup is still
                            // shown by the finally block.
                            ToastUtils.showShort("网络异常，请稍后再试");
                        } finally {
                            popupWindow.showAtLocation(radioGroup.getRootView(), Gravity.CENTER, 0, 0);
                        }

                    }
                });
    }


    /**
     * Binds starArray to the spinner with the platform's simple item layouts and maps the chosen
     * position to selectId.
     */
    private void initSpinner() {
        //初始化适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, starArray);

        //为我们的spinner设置适配器
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        //实现的监听事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            /**
             * spinner选中的方法
             */
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 maps to "1"; any other position maps to "2".
                if (i == 0) {
                    selectId = "1";
                } else {
                    selectId = "2";
                }
            }

            /**
             * spinner没有选中的方法
             */
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    //上传视频
    private void uploadVideo(String path, String desc) {
        // First request: a multipart post with the file under field "video", plus user_id and
        // desc. The callback parses the reply in parseNetworkResponse and sends the second,
        // registering request from there.
        String sp_userId = SPStaticUtils.getString("sp_userId");
        File file = new File(path);
        OkHttpUtils.post()//
                .url(HttpUtils.SHORT_UPLOAD_URL)//
                .addFile("video", file.getName(), file)//
                .addParams("user_id", sp_userId)//
                .addParams("desc", desc)//
                .build()//
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) {
                        try {
                            UploadShortVideoModel uploadShortVideoModel = new Gson().fromJson(response.body().string(), UploadShortVideoModel.class);
                            // Success of the file upload is signalled by getError() equal to 1;
                            // any other value leads to the failure toast with getMsg().
                            if (uploadShortVideoModel.getError() == 1) {
                                // Fields for the second request come from the upload reply: play
                                // URL, cover image and video id, with the typed title.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("title", desc);
                                params.put("play_url", uploadShortVideoModel.getMsg().getUrl());
                                params.put("image", uploadShortVideoModel.getMsg().getPic());
                                params.put("cms_id", uploadShortVideoModel.getMsg().getVideo_id() + "");
                                //给视频绑定商品
                                if (!StringUtils.equals("0", productType)) {
                                    if (StringUtils.equals("1", productType)) {
                                        if (shopDataList2 != null && shopDataList2.size() > 0)
                                            productId = shopDataList2.get(selectAdapterPositionShop2).getId().toString();
                                    } else if (StringUtils.equals("2", productType)) {
                                        if (shopDataList3 != null && shopDataList3.size() > 0) {
                                            productId = shopDataList3.get(selectAdapterPositionShop3).getId() + "";
                                        }
                                    }
                                    params.put("productType", productType);
                                    params.put("productId", productId);
                                    params.put("productStatus", "1");
                                }

                                // Second request, sent with the stored token; whatever its
                                // outcome, the helper Toast finishes the activity with result 2.
                                PostFormBuilder postFormBuilder = OkHttpUtils.post()
                                        .url(HttpUtils.VIDEOADDVIDEO);
                                postFormBuilder.params(params)
                                        .addHeader("token", SPStaticUtils.getString("sp_token"))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(okhttp3.Call call, Exception e, int id) {
                                                Toast(getApplicationContext(), "上传失败");
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                Log.e("response", response);
                                                try {
                                                    UploadVideoServer uploadVideoBean = new Gson().fromJson(response, UploadVideoServer.class);
                                                    // Registration success is code 1; otherwise the
                                                    // server message is appended to the failure text.
                                                    if (uploadVideoBean.getCode() == 1) {
                                                        Toast(getApplicationContext(), "上传成功");
                                                    } else {
                                                        Toast(getApplicationContext(), "上传失败" + uploadVideoBean.getMsg());
                                                    }
                                                } catch (Exception e) {
                                                    Toast(getApplicationContext(), "上传失败" + e.getMessage());
                                                }
                                            }
                                        });
                            } else {
                                Toast(getApplicationContext(), "上传失败" + uploadShortVideoModel.getMsg());
                            }
                        } catch (Exception e) {
                            Toast(getApplicationContext(), "上传失败" + e.getMessage());
                        }
                        // Returning null means onResponse receives no value, which is why that
                        // method is empty.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure of the file request uses Toast.makeText directly, so the
                        // activity stays open, unlike the helper Toast.
                        Toast.makeText(getApplicationContext(), "上传失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.e("progress", progress + "");
                        // Progress arrives as a fraction and is truncated to a whole percent, e.g.
                        // 0.427 shows 42 and "42%".
                        progressBar.setProgress((int) (progress * 100));
                        tvProgress.setText((int) (progress * 100) + "%");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });

    }

    /**
     * Shows the message, then sets result code 2 and finishes, for success and failure alike, so a
     * caller cannot tell them apart by result code. The catch path repeats the same steps after
     * preparing a Looper.
     */
    public void Toast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            setResult(2);
            finish();
        } catch (Exception e) {
            //子线程中没有Looper时Toast会抛异常，先准备Looper再显示
            Looper.prepare();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            setResult(2);
            finish();
            Looper.loop();
        }

    }
}
