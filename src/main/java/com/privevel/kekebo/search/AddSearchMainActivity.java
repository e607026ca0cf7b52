/*
 * Runs a search screen whose pending term is handed back to other screens by broadcast; it also
 * lets the user browse live rooms by category. Past terms live in preferences as one
 * comma-separated string and are drawn as tappable chips. Every exit except the back arrow
 * (cancel, the keyboard's search key, the Back key or a chip) goes through sendMsg, which records
 * the term, broadcasts it and closes the screen. A category list is fetched on start. Picking a
 * category calls updateCid, which stores the category in cId and then runs the room search. The
 * search fills mList, which the nested CityAdapter reads to draw room cards that open a room
 * (through a password dialog when needed), follow the host or open the host's profile.
 */
package com.privevel.kekebo.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.SearchAchorAdapter;
import com.privevel.kekebo.audience.TCAudienceActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.login.model.FocusStatus;
import com.privevel.kekebo.main.model.LiveSearchLiveListModle;
import com.privevel.kekebo.main.model.SearchAnchorType;
import com.privevel.kekebo.main.videolist.ui.RoomInfoActivity;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.privevel.kekebo.tiktok.UserMainActivity;
import com.privevel.kekebo.uploadvideo.UIUtils;
import com.privevel.kekebo.view.FlowLayout;
import com.privevel.kekebo.view.SpaceItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class AddSearchMainActivity extends AppCompatActivity implements SearchAchorAdapter.AdapterUser {

    private EditText etSearch;
    private CityAdapter cityAdapter;
    /**
     * History terms as loaded in initView, newest first; null when nothing was stored, empty after
     * the delete icon is tapped.
     */
    private String strWords[];
    private FlowLayout flowLayout;
    /**
     * recyclerView shows room results in a two-column grid; recyclerViewType shows the category
     * chips.
     */
    private RecyclerView recyclerView,recyclerViewType;
    /**
     * Holds this activity as the category-click callback so anonymous network callbacks can hand
     * it to the category adapter.
     */
    SearchAchorAdapter.AdapterUser adapterUser;
    /**
     * 行数
     */
    private String ROW_NUM = "8";
    /**
     * page
     */
    private int PAGE_NUM = 1;
    private String TAG = "SearchMainActivity";
    /**
     * Category id for the room search; set by updateCid just before each search.
     */
    String cId = "";
    /**
     * 用户组id
     */
    private String spGroupId;

    /**
     * Room results shared between getDataFromServer, which refills it, and CityAdapter, which
     * reads it by position.
     */
    private List<LiveSearchLiveListModle.DataBean> mList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_addsearch_main);
        adapterUser = this;
        // Read once here; CityAdapter compares it with "2" on every bind.
        spGroupId = SPStaticUtils.getString("sp_groupId");
        // initData must assign recyclerViewType before getTypeData's response sets an adapter on
        // it.
        initView();
        initData();
        getTypeData();
    }

    /**
     * Saves the term to the comma-separated history under "searchlive", newest first, then
     * broadcasts it on "com.privevel.kekebo.search" and closes the screen. An empty term leaves the
     * history unchanged but is still broadcast and still closes the screen.
     */
    private void sendMsg(String search_text) {
        // Trace: stored "b,a,c" and term "a" leaves [b,c] after the loop, builds "b,c," and saves
        // "a,b,c,"; String.split later drops the trailing empty entry, giving [a,b,c].
        if (!StringUtils.isEmpty(search_text)) {
            StringBuilder stringBuilder = new StringBuilder();
            // With no earlier history the saved string is just the term plus a comma, e.g. "a,".
            if (strWords != null) {
                List<String> strings = new ArrayList<String>(Arrays.asList(strWords));
                for (int i = 0; i < strings.size(); i++) {
                    if (strings.get(i).equals(search_text)) {
                        // Stepping i back re-checks the element that shifted into slot i, so every
                        // copy of the term is removed, not just the first.
                        strings.remove(i);
                        i--;
                    }
                }
                for (int i = 0; i < strings.size(); i++) {
                    stringBuilder.append(strings.get(i)).append(",");
                }
            }
            SPStaticUtils.put("searchlive", search_text + "," + stringBuilder);
        }
        Intent intent = new Intent();
        intent.setAction("com.privevel.kekebo.search");
        intent.putExtra("searchtext", search_text);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the box first, so the broadcast carries an empty term and the history is
        // left as it was. Every key, Back included, returns false without calling the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                etSearch.setText("");
                sendMsg(etSearch.getText().toString().trim());
                break;

        }
        return false;
    }

    private void initView() {
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen without recording or broadcasting a term,
                // unlike the cancel button.
                finish();
            }
        });
        etSearch = findViewById(R.id.et_search);
        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also accepts Enter from a hardware keyboard, not only the soft
                // keyboard's search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    sendMsg(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel still sends whatever is typed, so it both records the term and broadcasts
                // it.
                sendMsg(etSearch.getText().toString().trim());
            }
        });
        flowLayout = findViewById(R.id.flowbox);
        if (!StringUtils.isEmpty(SPStaticUtils.getString("searchlive"))) {
            // The trailing comma that sendMsg always writes yields no empty chip, because split
            // drops trailing empty strings.
            strWords = SPStaticUtils.getString("searchlive").split(",");
            initTextViewDate(strWords);
        }
        ImageView ivDelete = findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored string and the in-memory copy together; after this, a new term
                // is saved alone, e.g. "a,".
                SPStaticUtils.put("searchlive", "");
                flowLayout.removeAllViews();
                strWords = new String[]{};
            }
        });
    }

    /**
     * Adds one chip per history term to the flow layout, keeping stored order, so the newest term
     * comes first. Tapping a chip calls sendMsg with that term, which moves it to the front of the
     * history and closes the screen.
     */
    private void initTextViewDate(String[] strings) {
        // One LayoutParams object with 10-pixel margins on every side is shared by all chips.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (String s : strings) {
            // attachToRoot is false so the chip gets this loop's layout params before addView
            // attaches it.
            TextView tv = (TextView) mInflater.inflate(R.layout.search_text_item, flowLayout, false);
            tv.setText(s);
            tv.setLayoutParams(params);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMsg(s);
                }
            });
            flowLayout.addView(tv);
        }
    }

    private void initData() {
        recyclerViewType = (RecyclerView) findViewById(R.id.recyclerview_type);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_city);
        // Room results are laid out two per row, with SpaceItemDecoration spacing between cards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4,4));

        StaggeredGridLayoutManager manager =
                new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
        FlexboxLayoutManager fullmanager = new FlexboxLayoutManager(AddSearchMainActivity.this);
        // Category chips flow left to right and wrap onto new rows when a row is full.
        fullmanager.setFlexDirection(FlexDirection.ROW);
        recyclerViewType.setLayoutManager(fullmanager);
    }

    /**
     * 获取分类
     */
    private void getTypeData() {
        OkHttpUtils
                .post()
                .url(HttpUtils.LIVETYPELIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SearchAnchorType", response);
                        Gson mGson = new Gson();
                        SearchAnchorType mResult = mGson.fromJson(response, SearchAnchorType.class);
                        // Only a response whose code is 1 fills the category row. The activity is
                        // registered as the adapter's callback so a category tap reaches
                        // updateCid.
                        if (mResult != null && mResult.getCode() == 1) {
                            SearchAchorAdapter adapter = new SearchAchorAdapter(getApplicationContext(), mResult.getData());
                            recyclerViewType.setAdapter(adapter);
                            adapter.setAdaperUser(adapterUser);
                        }
                    }
                });
    }

    /**
     * Searches live rooms using the current text of the box and the chosen category (cId).
     */
    private void getDataFromServer() {

        OkHttpUtils
                .post()
                .url(HttpUtils.LIVESEARCHLIVELIST)
                .addParams("userId", SPStaticUtils.getString("sp_userId"))
                .addParams("keywords", etSearch.getText().toString().trim())
                .addParams("category", cId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        try {
                            Gson mGson = new Gson();
                            LiveSearchLiveListModle mResult = mGson.fromJson(response, LiveSearchLiveListModle.class);
                            // Old results are dropped before the new ones are added, so a reply
                            // whose code is not 1 leaves the list empty.
                            mList.clear();
                            if (mResult.getCode() == 1) {
                                mList.addAll(mResult.getData());
                                // A fresh adapter is attached on each successful search, which
                                // also resets its followed-host list and click timer.
                                cityAdapter = new CityAdapter();
                                recyclerView.setAdapter(cityAdapter);
                            }
                            cityAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // A reply that fails to parse leaves no results in mList.
                            mList.clear();
                        }
                    }
                });
    }

    /**
     * Opens the host's profile page with the given author id; used by the card's video area.
     */
    public void onclickZp(String authorId) {
        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("authorId", authorId);
        startActivity(intent);
    }

    /**
     * Copies the room's fields into a TCVideoInfo and opens the room with them in TCAudienceActivity.
     */
    public void onclickItem(LiveSearchLiveListModle.DataBean position) {
        TCVideoInfo createInfo = new TCVideoInfo();
        // Numeric ids are turned into strings by concatenation; the room id fills both liveRoomId
        // and liveId, and the host's user id also fills groupId.
        createInfo.liveRoomId = "" + position.getId();
        createInfo.userId = "" + position.getUser_id();
        createInfo.groupId = "" + position.getUser_id();
        // Fixed at 0, so the room always receives "0" as member_count from this screen.
        createInfo.viewerCount = 0;
        createInfo.liveId = "" + position.getId();
        createInfo.shopId = "" + position.getShop_id();
        createInfo.nickname = position.getUser().getNickname();
        // Avatar and cover are joined to BASE_URL here, so the server sends them as paths relative
        // to it.
        createInfo.avatar = HttpUtils.BASE_URL + position.getUser().getAvatar();
        createInfo.frontCover = HttpUtils.BASE_URL + position.getImage();
        createInfo.createTime = position.getCreatetime().toString();
        createInfo.title = position.getTitle();
        // A camera room (is_telecamera above 0) stores that number as text in isShexiang and
        // copies the camera play URL only when it is not empty. Otherwise playUrl keeps the value
        // new TCVideoInfo gives it. Rooms without a camera get empty strings for both.
        if (position.getIs_telecamera() > 0) {
            createInfo.isShexiang = position.getIs_telecamera() + "";
            if (!position.getTelecamera().getPlayUrl().equals("")) {
                createInfo.playUrl = position.getTelecamera().getPlayUrl() + "";
            }
        } else {
            createInfo.isShexiang = "";
            createInfo.playUrl = "";
        }
        Intent intent = new Intent(this, TCAudienceActivity.class);
        // If TCAudienceActivity is already in the task, the activities above it are cleared rather
        // than stacking a second room.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", createInfo.playUrl);
        intent.putExtra("liveID", createInfo.liveId);
        intent.putExtra("shopId", createInfo.shopId);
        intent.putExtra("programId", createInfo.liveId);
        intent.putExtra("liveDesc", createInfo.title);
        intent.putExtra("pusher_id", createInfo.userId);
        // When the host has no nickname, the user id is sent as the display name.
        intent.putExtra("pusher_name", TextUtils.isEmpty(createInfo.nickname) ? createInfo.userId : createInfo.nickname);
        intent.putExtra("pusher_avatar", createInfo.avatar);
        intent.putExtra("member_count", "" + createInfo.viewerCount);
        intent.putExtra("group_id", createInfo.groupId);
        intent.putExtra("cover_pic", createInfo.frontCover);
        intent.putExtra("timestamp", createInfo.createTime);
        intent.putExtra("room_title", createInfo.title);
        // Started for a result with request code 100.
        startActivityForResult(intent, 100);
    }

    /**
     * Holds the views of one room card. liveStateText keeps the live-state label's text from the
     * layout, so a recycled card that was showing "未开播" can be set back to the live text.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivHead, ivFocus;
        TextView tvTitle, tvHost, tvAnimation, tvLivestate, tvPlayBack, addWorkPlatform, tv_video,distanceNum;
        LinearLayout videolist_sq, ll_live_state, llVideo;
        CharSequence liveStateText;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = itemView.findViewById(R.id.anchor_tv_title);
            tvHost = itemView.findViewById(R.id.host_name);
            videolist_sq = itemView.findViewById(R.id.videolist_sq);
            tvAnimation = itemView.findViewById(R.id.tv_animation);
            tvPlayBack = itemView.findViewById(R.id.tv_playback);
            ivHead = itemView.findViewById(R.id.iv_head);
            ivFocus = itemView.findViewById(R.id.iv_focus_new);
            tvLivestate = itemView.findViewById(R.id.tv_livestate);
            liveStateText = tvLivestate.getText();
            ll_live_state = itemView.findViewById(R.id.ll_live_state);
            ll_live_state = itemView.findViewById(R.id.ll_live_state);
            llVideo = itemView.findViewById(R.id.llVideo);
            addWorkPlatform = itemView.findViewById(R.id.add_work_platform);
            tv_video = itemView.findViewById(R.id.tv_video);
            distanceNum = itemView.findViewById(R.id.distance_num);
        }
    }

    /**
     * Binds mList entries to room cards. mFollowedIds records hosts followed through this adapter,
     * as string user ids, so their follow icons stay hidden until a new search replaces the
     * adapter.
     */
    class CityAdapter extends RecyclerView.Adapter<CityViewHolder> {
        /**
         * Time of the last card tap in milliseconds; 0 means no tap yet, which lets the first tap
         * through.
         */
        private long mLastClickTime = 0;
        private final List<String> mFollowedIds = new ArrayList<>();

        @NonNull
        @Override
        public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_search, null);
            CityViewHolder cityViewHolder = new CityViewHolder(view);
            return cityViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull final CityViewHolder holder, int position) {
            final LiveSearchLiveListModle.DataBean data = mList.get(position);
            String coverUrl = HttpUtils.BASE_URL + data.getImage();
            if (TextUtils.isEmpty(coverUrl)) {
                holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
            } else {
                Glide.with(AddSearchMainActivity.this).load(coverUrl).placeholder(R.drawable.jiankangpinpin_log).into(holder.ivCover);
            }
            // A category text of "0" hides the tag; any other value is shown.
            if (!data.getUser_c_id_text().equals("0")) {
                holder.tv_video.setText(data.getUser_c_id_text());
                holder.tv_video.setVisibility(View.VISIBLE);
            } else {
                holder.tv_video.setVisibility(View.GONE);
            }
            TCUtils.showPicWithUrl(AddSearchMainActivity.this, holder.ivHead, data.getUser().getAvatar(), R.drawable.face);
            // Tapping the avatar opens the same profile screen as the video area, keyed by the
            // host's user id.
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AddSearchMainActivity.this, UserMainActivity.class);
                    intent.putExtra("authorId", "" + data.getUser_id());
                    startActivity(intent);
                }
            });
            holder.distanceNum.setText(data.getDistance());
            // Users whose group id is "2" do not see the add-to-work-platform button.
            if (spGroupId.equals("2")) {
                holder.addWorkPlatform.setVisibility(View.GONE);
            } else {
                holder.addWorkPlatform.setVisibility(View.VISIBLE);
            }
            // Hosts followed during this adapter's life have their follow icon hidden; others show
            // it.
            holder.ivFocus.setVisibility(mFollowedIds.contains("" + data.getUser_id()) ? View.GONE : View.VISIBLE);
            holder.ivFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a follow request with type "1" for this card's host, with the stored
                    // user id and token.
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.USER_FOCUS_URL)
                            .addParams("followId", "" + data.getUser_id())
                            .addParams("type", "1")
                            .addParams("userId", SPStaticUtils.getString("sp_userId"))
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("focusStatus", response);
                                    try {
                                        Gson mGson = new Gson();
                                        FocusStatus focusStatus = mGson.fromJson(response, FocusStatus.class);
                                        // On code 1 the host is remembered and every row is
                                        // redrawn, so all cards of that host hide their icon at
                                        // once; any other reply or a parse failure changes
                                        // nothing.
                                        if (focusStatus.getCode() == 1) {
                                            mFollowedIds.add("" + data.getUser_id());
                                            notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            });
            // Type "1" means live. Both branches show the state label; the live branch restores
            // the layout's text and the not-live branch changes it.
            if (data.getType().equals("1")) {
                holder.tvLivestate.setVisibility(View.VISIBLE);
                holder.tvLivestate.setText(holder.liveStateText);
            } else {
                holder.tvLivestate.setVisibility(View.VISIBLE);
                holder.tvLivestate.setText("未开播");
            }
            holder.tvTitle.setText(TCUtils.getLimitString(data.getTitle(), 10));
            holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked example: taps at 0 ms (opens), 600 ms (ignored, timer reset), 1500 ms
                    // (900 ms after the reset, ignored) and 2600 ms (1100 ms, opens).
                    if (0 == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000) {
                        // Rooms with ispassword 1 first ask for the password; the dialog opens the
                        // room on success without checking whether it is live. Other rooms open
                        // only when type is "1"; otherwise a toast says live has not started.
                        if (data.getIspassword() == 1) {
                            InputPassWordDialog dialog = new InputPassWordDialog(AddSearchMainActivity.this, "" + data.getId(), data);
                            dialog.show();
                        } else {
                            if (data.getType().equals("1")) {
                                onclickItem(data);
                            } else {
                                ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                            }
                        }
                    }
                    // The timer is reset on every tap, ignored ones included, so steady fast
                    // tapping keeps being ignored until a pause of over one second.
                    mLastClickTime = System.currentTimeMillis();
                }
            });
            // ClickUtils' debouncing listener drops rapid repeat taps, so one press opens one
            // RoomInfoActivity.
            holder.addWorkPlatform.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    Intent intent = new Intent(AddSearchMainActivity.this, RoomInfoActivity.class);
                    intent.putExtra("liveId", "" + data.getId());
                    // The whole room entry is passed as fastjson text under "info". Several fields
                    // are also sent separately, with numeric ones turned into strings.
                    intent.putExtra("info", JSON.toJSONString(data));
                    intent.putExtra("mobile", data.getUser().getMobile());
                    intent.putExtra("contract_auth", data.getContract_auth() + "");
                    intent.putExtra("contract_status", data.getContract_status() + "");
                    intent.putExtra("contract_checkstatus", data.getContract_checkstatus() + "");
                    intent.putExtra("authorid", data.getUser_id() + "");
                    intent.putExtra("authoridAvater", data.getUser().getAvatar());
                    intent.putExtra("authoridNickName", data.getUser().getNickname());
                    intent.putExtra("personnum", data.getPersonnum());
                    startActivity(intent);
                }
            });
            // Follows the same password, live or toast rule as the card tap, but uses ClickUtils
            // debouncing in place of the card's one-second timer.
            holder.ll_live_state.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (data.getIspassword() == 1) {
                        InputPassWordDialog dialog = new InputPassWordDialog(AddSearchMainActivity.this, "" + data.getId(), data);
                        dialog.show();
                    } else {
                        if (data.getType().equals("1")) {
                            onclickItem(data);
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }
                }
            });
            holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    onclickZp(data.getUser_id() + "");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when there is no list.
            return mList == null ? 0 : mList.size();
        }

    }

    @Override
    public void updateCid(String cid) {
        cId = cid;
        getDataFromServer();
        InputMethodManager imm = (InputMethodManager) UIUtils.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks for a room password, then checks it with the server. Only a reply with code 1 closes
     * the dialog and opens the room held in mData through onclickItem; other replies show the
     * server's message and keep the dialog open.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {


        private Button bt_pwd_true, bt_pwd_false;
        private EditText et_pwd;
        private String liveId;
        LiveSearchLiveListModle.DataBean mData;

        public InputPassWordDialog(Context context, String liveId, LiveSearchLiveListModle.DataBean data) {
            super(context, R.style.ShareDialog);
            this.liveId = liveId;
            this.mData = data;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before iniview looks up the buttons and input field.
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }

        private void iniData() {

        }

        private void iniview() {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty field shows a prompt and sends nothing.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    SPStaticUtils.getString("sp_userId");
                    OkHttpUtils
                            .post()
                            .url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", String.valueOf(e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    Gson mGson = new Gson();
                                    BaseModel mBaseModle = mGson.fromJson(response, BaseModel.class);
                                    if (mBaseModle != null && mBaseModle.getCode() == 1) {
                                        dismiss();
                                        onclickItem(mData);
                                    } else {
                                        ToastUtils.showShort(mBaseModle.getMsg());
                                    }
                                }
                            });

                    break;
            }
        }
    }

    private void startLivePlay(AgentListNew.DataDTO data) {
        Intent intent = new Intent(this, TCAudienceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("play_url", data.getTelecamera().getPlayUrl().toString());
        intent.putExtra("liveID", "" + data.getId());
        intent.putExtra("shopId", data.getShop_id() + "");
        intent.putExtra("programId", "" + data.getId());
        intent.putExtra("liveDesc", data.getTitle());
        intent.putExtra("pusher_id", data.getUser_id() + "" == null ? "" : data.getUser_id() + "");
        intent.putExtra("pusher_name", TextUtils.isEmpty(data.getUser().getNickname()) ? (data.getUser_id()) + "" : data.getUser().getNickname());
        intent.putExtra("pusher_avatar", data.getUser().getAvatar());
        intent.putExtra("member_count", data.getPersonnum() + "");
        intent.putExtra("group_id", data.getUser_id() + "");
        intent.putExtra("play_type", data.getPlayback_status() + "");
        intent.putExtra("cover_pic", HttpUtils.BASE_URL + data.getImage());
        intent.putExtra("room_title", data.getTitle());
        startActivity(intent);
    }

    /**
     * 给指定控件设置将要创建执行动画
     *
     * @param context context
     * @param iv      需要实现动画view
     */
    private void startAnimLive(Context context, final ImageView iv) {
        final Animation alphaAnim1 = AnimationUtils.loadAnimation(
                context, R.anim.anim_repeat_scale1);
        final Animation alphaAnim2 = AnimationUtils.loadAnimation(
                context, R.anim.anim_repeat_scale_second1);
        iv.startAnimation(alphaAnim1);
        alphaAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 第一个动画结束后执行第二个动画
                iv.startAnimation(alphaAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 第二个动画结束后重新执行第一个动画
                iv.startAnimation(alphaAnim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
