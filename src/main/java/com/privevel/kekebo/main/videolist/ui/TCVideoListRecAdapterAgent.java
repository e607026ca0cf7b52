/*
 * Shows a list of agent live and video entries as RecyclerView cards and sends card taps to a
 * TCvideoInterface, which must be set through setTCvideoInterface before the first tap. Each bind
 * fills one card from its AgentListNew.DataDTO: cover, title, like count, distance and live state.
 * It also wires a pin-to-top request that broadcasts a refresh action when it succeeds, and a chat
 * shortcut. Password-protected live items open InputPassWordDialog, which checks the password with
 * the server before forwarding the tap. A popup for picking downline users and sending them an
 * invite keeps its selection in shopDataList2 and selectList, shared by its callbacks.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.adapter.DownlistListAdapter;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.login.model.AgentListNew;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.model.DownuserListData;
import com.privevel.kekebo.main.model.LiveToUp;
import com.privevel.kekebo.main.model.SignResult;
import com.privevel.kekebo.tim.uikit.modules.chat.base.ChatInfo;
import com.privevel.kekebo.uploadvideo.UIUtils;
import com.privevel.kekebo.view.SpaceItemOddDecoration;
import com.privevel.websocketim.chatnew.ChatActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TCVideoListRecAdapterAgent extends RecyclerView.Adapter<TCVideoListRecAdapterAgent.RecyclerHolder> {
    private Context mContext;
    private TCvideoInterface tCvideoInterface;
    /**
     * Shared by every card, so a tap on any card within 1000 ms of the previous tap on any card is
     * ignored by the videolist_sq handler.
     */
    private long mLastClickTime =  0;
    /**
     * The constructor replaces this with the caller's own list reference, so the caller's later
     * edits show after a notify call.
     */
    private List<AgentListNew.DataDTO> mList = new ArrayList<>();
    private Animation mAnimation;
    /**
     * Holds only the most recently started wave animation, because one field serves all holders.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Timers here are keyed by int; cancelAllTimers cancels them but leaves the entries in place.
     */
    private SparseArray<CountDownTimer> countDownCounters;
    /**
     * Read once from shared preferences at construction, so later changes to sp_groupId are not
     * seen by this adapter.
     */
    private final String spGroupId;
    private PopupWindow popupWindow;
    private List<DownuserListData.DataBean.RowsBean> shopDataList2;
    private DownlistListAdapter shopListAdapter;
    private RecyclerView recyclerviewShop;
    private SmartRefreshLayout refreshLayout;
    /**
     * A value of 1 makes initDownList replace shopDataList2 and build a new adapter; a larger
     * value makes it append to the existing list.
     */
    int pageNum = 1;
    String pageSize = "10";
    /**
     * True means the next press of the select-all button marks every row; false means it clears
     * them.
     */
    boolean isCheckall = false;
    private int selectAdapterPositionShop2 = 0;
    public View mCurrentView;
    /**
     * Positions in shopDataList2 of the selected rows; the row select flags are rebuilt from this
     * list on each check tap.
     */
    List<Integer> selectList = new ArrayList<Integer>();

    public TCVideoListRecAdapterAgent(Context context, List<AgentListNew.DataDTO> list) {
        mContext = context;
        mList = list;
        countDownCounters = new SparseArray<>();
        spGroupId = SPStaticUtils.getString("sp_groupId");
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    @NonNull
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_video_rewrite_merchant2, parent, false);
        RecyclerHolder holder = new RecyclerHolder(view);
        // Holders marked non-recyclable are not returned to the pool, so each scrolled-in item
        // gets a fresh holder from this method.
        holder.setIsRecyclable(false);
        // The root view is kept as the anchor for the popup's showAtLocation calls.
        mCurrentView = parent.getRootView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        AgentListNew.DataDTO liveInfo = mList.get(position);
        // The play URL is cleared on the model object itself, so later taps on a non-camera item
        // pass an empty URL to the callback.
        if (liveInfo.getIs_telecamera() == 0) {
            liveInfo.getTelecamera().setPlayUrl("");
        }
        // A works count of "0" hides the badge; any other string is shown as is.
        if (liveInfo.getWorksNum().equals("0")){
            holder.tv_newtip.setVisibility(View.GONE);
        }else {
            holder.tv_newtip.setVisibility(View.VISIBLE);
            holder.tv_newtip.setText(liveInfo.getWorksNum());
        }

        String image = liveInfo.getImage();
        // TextUtils.isEmpty covers both null and "", and either one falls back to the shop image.
        if (TextUtils.isEmpty(image)) {
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + liveInfo.getShopimage()).placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        } else {
            Glide.with(mContext)
                    .load(HttpUtils.BASE_URL + image).placeholder(R.drawable.kkb_def)
                    .into(holder.ivCover);
        }
        // A top_status of "0" means not pinned and shows "置顶" (pin); any other value shows "已置顶"
        // (pinned) on a gray background.
        if (liveInfo.getTop_status().equals("0")) {
            holder.tvLiveType.setText("置顶");
        } else {
            holder.tvLiveType.setText("已置顶");
            holder.lltype.setBackground(mContext.getDrawable(R.drawable.live_list_graybg));
        }

        holder.lltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request type is chosen from top_status as captured at bind time: "1" asks to
                // pin and "2" to unpin, so a card is only correct again after the list is rebound.
                OkHttpUtils.post().url(HttpUtils.LIVELISTUP).addHeader("token", SPStaticUtils.getString("sp_token"))
                        .addParams("liveId", liveInfo.getId() + "")
                        .addParams("type", liveInfo.getTop_status().equals("0") ? "1" : "2").build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("网络异常，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("btn_up", response);
                        try {
                            LiveToUp bean = new Gson().fromJson(response, LiveToUp.class);
                            // Only code 1 sends the broadcast; this adapter does not change the
                            // card itself, which is left to any receiver registered for the
                            // refresh action.
                            if (bean.getCode() == 1) {
                                Intent intent = new Intent();
                                intent.setAction("com.privevel.kekebo.refresh");
                                intent.putExtra("refresh", "1");
                                mContext.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShort("网络异常，请稍后再试");
                        }
                    }
                });
            }
        });

        if (liveInfo.getActivity_status().equals("0")) {
            holder.redBao.setVisibility(View.GONE);
        } else {
            holder.redBao.setVisibility(View.VISIBLE);
        }


        // compareTo greater than -1 means at least 10000. Such counts are shown in units of ten
        // thousand with two decimals, e.g. "12345" gives 1.2345 and then "1.23w". Dividing by a
        // power of ten always terminates, so divide without a scale does not throw.
        if (new BigDecimal(liveInfo.getLikeSum()).compareTo(new BigDecimal("10000")) > -1) {
            holder.dianzanCount.setText((new BigDecimal(liveInfo.getLikeSum()).divide(new BigDecimal("10000"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "w");
        } else {
            holder.dianzanCount.setText(liveInfo.getLikeSum());
        }

        holder.distance.setText(liveInfo.getDistance());
        // Applies a circular crop to the author avatar.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(mContext)
                .load(HttpUtils.BASE_URL + liveInfo.getUser().getAvatar())
                .centerCrop()
                .apply(options)
                .into(holder.authorHeadImg);

        // A type of "1" marks a live item: the live badge and wave animation are shown; any other
        // type shows the not-live badge and stops the wave.
        if (liveInfo.getType().equals("1")) {
            holder.tvLivestate.setVisibility(View.VISIBLE);
            holder.tvLivestateNo.setVisibility(View.GONE);
            holder.animate_wave.setVisibility(View.VISIBLE);
            setViewAnimation(holder.animate_wave, true);
        } else {
            holder.tvLivestate.setVisibility(View.GONE);
            holder.tvLivestateNo.setVisibility(View.VISIBLE);
            holder.animate_wave.setVisibility(View.GONE);
            setViewAnimation(holder.animate_wave, false);
        }

        holder.tv_play_vod.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onPlaybackVod(liveInfo.getId()+"",liveInfo.getUser_id()+"");
            }
        });
        // A title that is null or empty falls back to the shop name; either is passed through
        // TCUtils.getLimitString with a limit of 16.
        if (StringUtils.isEmpty(liveInfo.getTitle())) {
            holder.author_head_name.setText(TCUtils.getLimitString(liveInfo.getShopname(), 16));
        } else {
            holder.author_head_name.setText(TCUtils.getLimitString(liveInfo.getTitle(), 16));
        }
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tCvideoInterface.onclickFl(liveInfo.getUser_id()+"");
            }
        });

        // setOnClickListener keeps only one listener, so this handler is the one that runs when
        // videolist_sq is tapped.
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timestamp is updated even for ignored taps, so rapid taps keep extending the
                // block; taps at 0, 800 and 1600 ms let only the first through, because each later
                // tap is within 1000 ms of the one before it.
                if (0L == mLastClickTime || System.currentTimeMillis() - mLastClickTime > 1000L) {
                    if (liveInfo.getType().equals("1")) {
                        // Argument order differs here: the dialog takes activity_status before
                        // activity_cycle, while onclickItem below takes cycle before status; the
                        // dialog stores them by name and forwards them in the callback's order.
                        if (liveInfo.getIspassword() == 1) {
                            new InputPassWordDialog(mContext, liveInfo.getUser_id()+"", liveInfo.getId()+"", liveInfo.getTelecamera().getPlayUrl().toString(),
                                    liveInfo.getPersonnum(), liveInfo.getIs_telecamera()+"", liveInfo.getShop_id()+"" , liveInfo.getActivity_status(),liveInfo.getActivity_cycle()).show();
                        } else {
                            tCvideoInterface.onclickItem(liveInfo.getUser_id()+"", liveInfo.getId()+"", liveInfo.getTelecamera().getPlayUrl().toString(),
                                    liveInfo.getPersonnum(), liveInfo.getIs_telecamera()+"", liveInfo.getShop_id()+"", liveInfo.getActivity_cycle(),liveInfo.getActivity_status());
                        }
                    } else {
                        // Items that are not live go to onclickZp with their pin status, the same
                        // call the llVideo card makes.
                        tCvideoInterface.onclickZp(liveInfo.getUser_id()+"", liveInfo.getId()+"", liveInfo.getTop_status());
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });
        holder.llVideo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                tCvideoInterface.onclickZp(liveInfo.getUser_id()+"", liveInfo.getId()+"", liveInfo.getTop_status());
            }
        });

        holder.togetherLayout.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                startChatActivity(liveInfo);
            }
        });


    }

    /**
     * Builds and shows the popup for choosing downline users to invite to cooperate with userid;
     * pageNum is reset and isCheckall set so the first select-all press marks every row.
     */
    private void initDownuserList(String userid,AgentListNew.DataDTO liveInfo) {
        pageNum = 1;
        popupWindow = new PopupWindow();
        View popupWindow_view = View.inflate(mContext, R.layout.invite_alert, null);
        Button btn_all = popupWindow_view.findViewById(R.id.btn_all);
        isCheckall = true;
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before either branch, so select-all refills it with every index from 0
                // to size-1 and deselect-all leaves it empty.
                selectList.clear();
                if (isCheckall) {
                    isCheckall = false;
                    for (int i = 0; i < shopDataList2.size(); i++) {
                        shopDataList2.get(i).setSelect(true);
                        //多个选中,选中一个就添加一个
                        selectList.add(i);
                    }
                } else {
                    isCheckall = true;
                    for (int i = 0; i < shopDataList2.size(); i++) {
                        shopDataList2.get(i).setSelect(false);
                    }
                }
                shopListAdapter.notifyDataSetChanged();
            }
        });
        ImageView ivClose = popupWindow_view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        Button btn_sure = popupWindow_view.findViewById(R.id.btn_sure);
        Button btn_cancel = popupWindow_view.findViewById(R.id.btn_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-separated uid list in selectList order, e.g. positions [0, 2]
                // with uids 5 and 9 give "5,9," trimmed to "5,9"; an empty selection sends "".
                String cuisineId = "";
                for (int a : selectList) {
                    cuisineId = cuisineId + shopDataList2.get(a).getUid() + ",";
                }
                if (!StringUtils.isEmpty(cuisineId)) {
                    cuisineId = cuisineId.substring(0, cuisineId.lastIndexOf(','));
                }
                inviteCooperate(userid, cuisineId);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the popup and then opens the chat with the item's user.
                popupWindow.dismiss();
                startChatActivity(liveInfo);
            }
        });

        recyclerviewShop = popupWindow_view.findViewById(R.id.recyclerview_shop);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerviewShop.setLayoutManager(linearLayoutManager);
        recyclerviewShop.addItemDecoration(new SpaceItemOddDecoration(2, 2));
        refreshLayout = popupWindow_view.findViewById(R.id.refreshLayout_shop);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));

        // The list request starts before the listeners are attached and before the popup is shown;
        // its success callback also calls showAtLocation.
        initDownList(userid);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is stopped at once, before the reload finishes, and pageNum is reset
                // so the response replaces the list.
                refreshLayout.finishRefresh();
                pageNum = 1;
                initDownList(userid);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only stops the footer animation; no further page is requested.
                refreshLayout.finishLoadMore();
            }
        });

        popupWindow.setContentView(popupWindow_view);
        // Both width and dimming cast mContext to Activity, so the adapter must be created with an
        // Activity context; a 1080 px display gives an 810 px popup, 450 dp tall.
        popupWindow.setWidth(((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
        popupWindow.setHeight(UIUtils.dp2Px(450));
        // Dims the host window to half opacity while the popup is open; the dismiss listener
        // restores alpha to 1.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
        // A transparent background drawable together with outside touchability lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(mCurrentView, Gravity.CENTER, 0, 0);

    }

    private void initDownList(String userId) {
        // A new selection list is created for each load, so positions selected before a refresh
        // are dropped.
        selectList = new ArrayList<>();
        OkHttpUtils.post().url(HttpUtils.DOWN_USERLIST).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("agentId", SPStaticUtils.getString("sp_id"))
                .addParams("level", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("getShoplist", response);
                    DownuserListData bean = new Gson().fromJson(response, DownuserListData.class);
                    // Code 1 appends rows when pageNum is above 1; otherwise it builds a fresh
                    // list and adapter, and in both cases sets the adapter and shows the popup.
                    if (bean.getCode() == 1) {
                        if (pageNum > 1) {
                            shopDataList2.addAll(bean.getData().getRows());
                            shopListAdapter.notifyDataSetChanged();
                        } else {
                            shopDataList2 = new ArrayList<>();
                            shopDataList2.addAll(bean.getData().getRows());
                            shopListAdapter = new DownlistListAdapter(mContext, shopDataList2);
                        }
                        recyclerviewShop.setAdapter(shopListAdapter);

                        popupWindow.showAtLocation(mCurrentView, Gravity.CENTER, 0, 0);
                    } else {
                        // A non-1 code shows "没有下级用户" (no downline users) on the first page and
                        // "没有更多了" (no more) on later pages.
                        if (pageNum == 1) {
                            ToastUtils.showShort("没有下级用户");
                        } else {
                            ToastUtils.showShort("没有更多了");
                        }
                    }

                    // The check listener is attached again after each response, so it always acts
                    // on the current shopDataList2 and selectList.
                    if (shopListAdapter != null) {
                        shopListAdapter.setCheckClickListener(new DownlistListAdapter.OnCheckClickListener() {
                            @Override
                            public void onCheckClicked(BaseViewHolder holder, View v) {
                                selectAdapterPositionShop2 = holder.getAdapterPosition();
                                // indexOf gives the index to remove; removing by the int position
                                // directly would call remove(int) and drop the wrong entry. A
                                // tapped row that is not both flagged and listed is added instead.
                                if (shopDataList2.get(selectAdapterPositionShop2).isSelect() && selectList.contains(selectAdapterPositionShop2)) {
                                    /**移除列表中的这个数据*/
                                    selectList.remove(selectList.indexOf(selectAdapterPositionShop2));
                                } else {
                                    selectList.add(selectAdapterPositionShop2);
                                }

                                // All flags are cleared and then set again from selectList, e.g.
                                // selectList [1] plus a tap on row 3 gives [1, 3] with only rows 1
                                // and 3 flagged.
                                for (DownuserListData.DataBean.RowsBean rowsBean : shopDataList2) {
                                    rowsBean.setSelect(false);
                                }


                                for (int pos : selectList) {
                                    shopDataList2.get(pos).setSelect(true);
                                }
                                shopListAdapter.notifyDataSetChanged();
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
     * Sends the company user id and the comma-separated uid list; any parsed reply shows the
     * server message and closes the popup, whatever its code.
     */
    private void inviteCooperate(String userId, String visibleUserIdsStr) {
        Log.e("inviteCooperate", visibleUserIdsStr);
        OkHttpUtils.post().url(HttpUtils.INSERTINVITE).addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("companyUserId", userId)
                .addParams("visibleUserIdsStr", visibleUserIdsStr)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("网络异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that fails to parse is swallowed, leaving the popup open with no
                // message.
                try {
                    SignResult bean = new Gson().fromJson(response, SignResult.class);
                    if (bean.getCode() == 1) {
                    }
                    ToastUtils.showShort(bean.getMsg());
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Opens the chat screen with a type-1 ChatInfo whose id is "user" plus the item's user id,
     * named by nickname or, when that is empty, by the user id; NEW_TASK is added so the start
     * works from a non-Activity context.
     */
    private void startChatActivity(AgentListNew.DataDTO liveInfo) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId("user" + liveInfo.getUser_id());
            String userId = liveInfo.getUser_id()+"";
            String name = !TextUtils.isEmpty(liveInfo.getUser().getNickname()) ? liveInfo.getUser().getNickname() : userId;
            chatInfo.setChatName(name);
            Intent mIntent = new Intent(mContext, ChatActivity.class);
            mIntent.putExtra("chatInfo", chatInfo);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(mIntent);

    }

    /**
     * True puts the live_wave drawable on the view's background and starts it; false does nothing
     * unless a wave was started earlier, and then clears the view's animation and drops the stored
     * reference.
     */
    private void setViewAnimation(View view, boolean bool) {
        if (bool) {
            // 显示
            view.setBackgroundResource(R.drawable.live_wave);
            animationDrawable = (AnimationDrawable) view.getBackground();
            animationDrawable.start();
        } else {
            // 隐藏
            if (animationDrawable != null) {
                view.clearAnimation();
                animationDrawable = null;
            }
        }
    }

    /**
     * The count comes from the caller's list, so the caller must notify this adapter after
     * changing it.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView author_head_name;
        TextView tvHost;
        TextView tv_play_vod;
        FrameLayout videolist_sq;
        TextView tvAnimation;
        TextView tvPlayBack;
        TextView tvLivestateNo;
        TextView llLiveTypeTop;
        TextView tvLiveType;
        TextView tv_video;
        LinearLayout llVideo;
        LinearLayout mllVod;
        LinearLayout lltype;
        LinearLayout tvLivestate;
        LinearLayout mllShop;
        ImageView mivShop;
        TextView distance;
        TextView mtvplayvod;
        LinearLayout togetherLayout;
        ImageView authorHeadImg;
        TextView tv_newtip;
        TextView dianzanCount;
        ImageView redBao;
        ImageView animate_wave;
        public RecyclerHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.anchor_btn_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.anchor_tv_title);
            author_head_name = (TextView) itemView.findViewById(R.id.author_head_name);
            tvHost = (TextView) itemView.findViewById(R.id.host_name);
            tv_play_vod = (TextView) itemView.findViewById(R.id.tv_play_vod);
            videolist_sq = (FrameLayout) itemView.findViewById(R.id.videolist_sq);
            tvAnimation = (TextView) itemView.findViewById(R.id.tv_animation);
            tvPlayBack = (TextView) itemView.findViewById(R.id.tv_playback);
            tvLivestateNo = (TextView) itemView.findViewById(R.id.tv_livestate_no);
            tvLivestate = (LinearLayout) itemView.findViewById(R.id.tv_livestate_yes);
            llLiveTypeTop = (TextView) itemView.findViewById(R.id.ll_live_type_top);
            tvLiveType = (TextView) itemView.findViewById(R.id.tv_live_type);
            llVideo = (LinearLayout) itemView.findViewById(R.id.llVideo);
            tv_video = (TextView) itemView.findViewById(R.id.tv_video);
            mllVod = (LinearLayout) itemView.findViewById(R.id.llVod);
            lltype = (LinearLayout) itemView.findViewById(R.id.lltype);
            mllShop = (LinearLayout) itemView.findViewById(R.id.llShop);
            distance = (TextView) itemView.findViewById(R.id.distance);
            togetherLayout = itemView.findViewById(R.id.together_layout);
            authorHeadImg = itemView.findViewById(R.id.author_head_img);
            tv_newtip = itemView.findViewById(R.id.tv_newtip);
            dianzanCount = itemView.findViewById(R.id.dianzan_count);
            redBao = itemView.findViewById(R.id.red_bao);
            animate_wave = itemView.findViewById(R.id.animate_wave);
        }
    }

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    /**
     * The adapter calls the eight-argument onclickItem and onclickItemPwd, which receive
     * activity_cycle before activity_status, as well as onclickZp and onPlaybackVod.
     */
    public interface TCvideoInterface {
        public void onclickItem(String userId, String liveId, String playUrl, int personnum, String is_telecamera, String shopId);

        public void onclickItem(String userId, String liveId, String playUrl, int personnum, String is_telecamera, String shopId, String activity_cycle , String activity_status);

        public void onclickItemPwd(String userId, String liveId, String playUrl, int personnum, String is_telecamera, String shopId);

        public void onclickItemPwd(String userId, String liveId, String playUrl, int personnum, String is_telecamera, String shopId,String activity_cycle,String activity_status);

        public void onclickZp(String userId, String liveId, String top_status);

        public void onclickFl(String userId);

        public void onPlaybackVod(String liveId, String userId);

    }

    /**
     * Iterates by index and looks each timer up through keyAt, so entries with null values are
     * skipped.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }


    /**
     * Collects a password for one live item, checks it with the server and, on success, forwards
     * the item's values to onclickItemPwd.
     */
    public class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private String groupId;
        private String liveId;
        private String playUrl;
        private String isShexiang;
        private int num;
        private String shopId;
        private String activity_cycle;
        private String activity_status;

        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String iTelecamera, String shopId) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = iTelecamera;
            this.num = num;
            this.shopId = shopId;
        }

        /**
         * Takes activity_status before activity_cycle, the order used by the call in
         * onBindViewHolder.
         */
        public InputPassWordDialog(Context context, String groupId, String liveId, String playUrl, int num, String iTelecamera, String shopId,String activity_status,String activity_cycle) {
            super(context, R.style.ShareDialog);
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = iTelecamera;
            this.num = num;
            this.shopId = shopId;
            this.activity_status = activity_status;
            this.activity_cycle = activity_cycle;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }


        private void iniview() {
            bt_pwd_false = (Button) findViewById(R.id.bt_pwd_false);
            bt_pwd_true = (Button) findViewById(R.id.bt_pwd_true);
            et_pwd = (EditText) findViewById(R.id.et_pwd);
            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // "请输入密码" (please enter a password) is shown only for empty input; the value
                    // sent is trimmed, so whitespace-only input passes this check and is sent as
                    // "".
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    SPStaticUtils.getString("sp_userId");
                    OkHttpUtils.post().url(HttpUtils.ISCHECKLIVEPASSWORD)
                            .addHeader("token", SPStaticUtils.getString("sp_token"))
                            .addParams("liveId", liveId)
                            .addParams("password", et_pwd.getText().toString().trim())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("pwd=========", String.valueOf(e.getMessage()));
                                    // Any request failure shows "连接超时" (connection timed out).
                                    ToastUtils.showShort("连接超时");

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("pwd=========", response + liveId);
                                    // info stays null when parsing fails, in which case nothing is
                                    // shown and the dialog stays open.
                                    BaseModel info = null;
                                    try {
                                        info = new Gson().fromJson(response, BaseModel.class);
                                    } catch (Exception e) {
                                    }
                                    // Code 1 closes the dialog before forwarding to the callback;
                                    // any other code shows the server message and keeps the dialog
                                    // open for another try.
                                    if (info != null && info.getCode() == 1) {
                                        dismiss();
                                        tCvideoInterface.onclickItemPwd(groupId, liveId, playUrl, num, isShexiang, shopId,activity_cycle,activity_status);
                                    } else if (info != null) {
                                        ToastUtils.showShort(info.getMsg());
                                    }
                                }
                            });


                    break;

            }
        }
    }
}
