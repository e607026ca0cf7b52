/*
 * Shows a paged list of playback recordings that have not been saved yet, fetched from the server
 * with the stored token, and lets the user open one in the edit screen or save it with a title and
 * password. onViewCreated reads the user id, starts an asynchronous live-info request that fills
 * roomId, sets up the list with pull-to-refresh and load-more, and loads page 1. getData replaces
 * the list and adapter on page 1 and appends rows on later pages, and the listeners and response
 * callbacks share the paging state in pageNum and totalPage. Returning from the edit screen with
 * request code 1000, or a successful save, calls autoRefresh, which reloads from page 1 through
 * the refresh listener.
 */
package com.privevel.kekebo.main.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.VodSaveData;
import com.privevel.kekebo.main.model.LiveInfo;
import com.privevel.kekebo.main.model.PlaybackData;
import com.privevel.kekebo.playback.TCPlaybackActivityEdit;
import com.privevel.kekebo.tim.uikit.utils.DateTimeUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UnsavePlaybackFragment extends Fragment {
    int checkPos = 0;
    /**
     * Rows the adapter reads by position. A new list replaces it when page 1 arrives, later pages
     * append to it, and only rows whose issave is 0 are added.
     */
    List<PlaybackData.DataDTO.RowsDTO> mList = new ArrayList<>();
    private Myadapter myadapter;
    private RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Page most recently requested, starting at 1. Load-more advances it before sending the
     * request, and the callbacks step it back when that page fails.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Derived from the server's total row count. It starts at 1, so load-more does nothing until
     * the first response has arrived.
     */
    int totalPage = 1;
    private String userid;
    /**
     * Set only by getRoomid's callback and null until that succeeds. Its current value is passed
     * to the edit screen.
     */
    private String roomId;
    public UnsavePlaybackFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment UnsavePlaybackFragment.
     */
    public static UnsavePlaybackFragment newInstance(String param1) {
        UnsavePlaybackFragment fragment = new UnsavePlaybackFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unsave_playback, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Read before initData, which logs it.
       userid = SPStaticUtils.getString("sp_userId");
        // Runs at the same time as the first getData. Nothing waits for it.
        getRoomid();
        // Must run before initData, because getData's page-1 response sets the adapter on
        // recyclerView.
        initView(view);
        initData(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ischange", "ssss");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ischange", "hidden");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("ischange", "onStart");
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e("ischange", "onAttach");
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());


        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("onRefresh","refresh");

                // Resetting to page 1 makes the response replace the list and adapter instead of
                // appending. finishRefresh runs at once, so the spinner closes before the response
                // arrives.
                pageNum = 1;
                initData(view);
                refreshLayout.finishRefresh();
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // The page number advances before the request and is stepped back if that page
                // fails. Paging stops once totalPage has been reached.
                if (pageNum >= totalPage) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                pageNum++;

                getData();
                // Closes the load-more indicator right after sending the request. The response
                // arrives later.
                refreshLayout.finishLoadMore();

            }
        });



    }

    private void initData(View view) {

        Log.e("UnsavePlaybackFragment",userid);
        getData();

    }
    /**
     * Posts the stored liveId with the token. On code 1 it stores the returned id as a string;
     * errors and parse failures are ignored and leave roomId unchanged.
     */
    private void getRoomid() {
        OkHttpUtils.post()
                .url( HttpUtils.LIVE_INFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId",SPStaticUtils.getString("sp_liveId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("",response);
                            Gson gson = new Gson();
                            LiveInfo liveInfo = gson.fromJson(response, LiveInfo.class);
                            if (liveInfo.getCode()==1){
                                roomId = liveInfo.getData().getId()+"";
                            }

                        }catch (Exception e){

                        }
                    }

                });
    }
    private void getData() {
        // Snapshot of the requested page, which the callbacks compare with the live pageNum.
        // Load-more sets pageNum to 3 and that request fails: pageNum still equals 3, so it drops
        // to 2 and the next load-more asks for 3 again. If a refresh reset pageNum to 1 in the
        // meantime, the two differ and nothing is rolled back.
        final int page = pageNum;
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKGETVODURL)
                .addHeader("token",SPStaticUtils.getString("sp_token"))
                .addParams("page",pageNum+""  )
                .addParams("size",pageSize+""  )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("getData","" + e.getMessage());
                        // Page 1 is never rolled back, so pageNum stays at least 1.
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getData",response);

                        try {
                            Gson gson = new Gson();
                            PlaybackData playbackData = gson.fromJson(response, PlaybackData.class);
                            if (playbackData.getCode()==1){
                                // A page-1 response drops every row loaded before and binds a
                                // fresh adapter.
                                if( page==1){
                                    mList = new ArrayList<>();
                                    myadapter = new Myadapter();
                                    recyclerView.setAdapter(myadapter);
                                }
                                // Ceiling division of the server total by pageSize. Total 23 with
                                // size 10 gives 2 + 1 = 3, total 20 gives 2 + 0 = 2, and total 0
                                // gives 0, so load-more stops at once. The total counts rows
                                // before the issave filter, so a page can add fewer than pageSize
                                // rows.
                                totalPage  = playbackData.getData().getTotal()/pageSize+(playbackData.getData().getTotal()%pageSize >0?1:0);

                                // only recordings that have not been saved yet
                                for (PlaybackData.DataDTO.RowsDTO row:playbackData.getData().getRows()) {
                                    if (row.getIssave()==0)
                                    {
                                        mList.add(row);
                                    }
                                }

                                // Notifies once, after all matching rows of the page have been
                                // added.
                                myadapter.notifyDataSetChanged();

                            }else{
                                // A response whose code is not 1 empties the list only for page 1;
                                // a failed later page keeps the rows already shown and steps the
                                // page number back.
                                if (page==1){
                                    mList.clear();
                                    myadapter.notifyDataSetChanged();
                                } else if (pageNum == page) {
                                    pageNum--;
                                }
                            }


                        }catch (Exception e){
                            // Malformed JSON or missing fields roll the page number back in the
                            // same way as a network error.
                            if (page > 1 && pageNum == page) {
                                pageNum--;
                            }
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used when the edit screen is opened. resultCode is not checked,
        // so any return from that screen reloads the list.
        if (requestCode==1000){
            Log.e("unsave","ffffff");
            refreshLayout.autoRefresh();
        }
    }

    class Myadapter extends RecyclerView.Adapter<Myviewholder> {

        @NonNull
        @Override
        public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate( R.layout.play_back_item,
                    parent, false);
            Myviewholder viewholder = new Myviewholder(view);
            return viewholder;
        }

        @Override
        public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {
            // The displayed title is the part of the recording name between the first and the last
            // underscore; "room_Evening show_01" shows "Evening show". A name with no underscore,
            // or only one, shows the whole name.
            String name = mList.get(position).getBasicInfo().getName();
            // With no underscore, nameStart is 0 and nameEnd is -1. With a single underscore at
            // index i, nameStart is i+1 and nameEnd is i. Both cases fail the check and fall back
            // to the whole name. For "room_Evening show_01", indexOf gives 4 and lastIndexOf gives
            // 17, so the substring is taken from 5 to 17.
            int nameStart = name.indexOf('_') + 1;
            int nameEnd = name.lastIndexOf('_');
            holder.tvName.setText(nameEnd >= nameStart ? name.substring(nameStart, nameEnd) : name);
            // createTime is converted from UTC to local time before it is formatted for display.
            holder.tvTime.setText(DateTimeUtil.getDateValToString
                    (DateTimeUtil.utcToLocal(mList.get(position).getBasicInfo().getCreateTime())));
            // The debounced click ignores rapid repeat taps. It starts the edit screen for result
            // with code 1000, and the title extra is the trimmed title shown in the row rather
            // than the raw recording name.
            holder.llItemPlayback.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {

                    //点击监听
                    Intent intent = new Intent(getActivity(), TCPlaybackActivityEdit.class);
                    intent.putExtra("play_url", mList.get(position).getBasicInfo().getMediaUrl());
                    intent.putExtra("member_count", "0");
                    intent.putExtra("pusher_name", "");
                    intent.putExtra("userid", userid);
                    intent.putExtra("roomid", roomId);
                    intent.putExtra("title", holder.tvName.getText().toString());
                    intent.putExtra("fileid", mList.get(position).getFileId());
                    intent.putExtra("starttime", mList.get(position).getStarttime());
                    startActivityForResult(intent,1000);
                }
            });
            holder.tvSave.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    // Builds the save dialog: width is three quarters of the display width, it is
                    // focusable so its text fields can take input, and a touch outside dismisses
                    // it. The activity window is dimmed to alpha 0.6 while the dialog is open. The
                    // dismiss listener restores alpha 1 whichever way the dialog closes: cancel,
                    // confirm or an outside touch.
                    View popupviw = View.inflate(getActivity(), R.layout.confirm_edit_vod, null);
                    PopupWindow popupWindow = new PopupWindow(popupviw);
                    popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(lp);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp1 = getActivity().
                                    getWindow().getAttributes();
                            lp1.alpha = 1f;
                            getActivity().getWindow().setAttributes(lp1);
                        }

                    });
                    final EditText etTitle = popupviw.findViewById(R.id.etName);
                    final EditText vodPassword =popupviw.findViewById(R.id.vod_password);
                    popupviw.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    popupviw.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty title shows a short toast and keeps the dialog open so the
                            // user can type one. The password is not checked and is sent as
                            // entered, even when empty.
                            if (etTitle.getText().toString().equals("")) {
                                ToastUtils.showShort("请输入标题");
                                return;
                            }
                            // Dismissing before the request restores the window brightness right
                            // away, without waiting for the server.
                            popupWindow.dismiss();

                            // The form carries the token header, the password and title typed in
                            // the dialog, and the media URL, file id and start time of the row at
                            // the bound position.
                            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                                    .url(HttpUtils.PLAYBACKADDPLAYBACKINFO)
                                    .addHeader("token", SPStaticUtils.getString("sp_token"));
                                    postFormBuilder.addParams("password",vodPassword.getText().toString());
                            postFormBuilder.addParams("title",etTitle.getText().toString())
                                    .addParams("playUrl",mList.get(position).getBasicInfo().getMediaUrl())
                                    .addParams("fileid",mList.get(position).getFileId())
                                    .addParams("starttime",mList.get(position).getStarttime())
                                    .build()
                            .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.e("unsave",String.valueOf(e.getMessage()));
                                            ToastUtils.showShort(e.getMessage());
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                Gson gson = new Gson();
                                                VodSaveData addPlaybackInfo = gson.fromJson(response, VodSaveData.class);
                                                // On code 1 the list is fetched again from page 1,
                                                // and getData's issave filter decides which rows
                                                // remain. Any other code shows the server's message
                                                // and leaves the list as it is.
                                                if (addPlaybackInfo.getCode()==1){
                                                    ToastUtils.showShort("保存成功");
                                                    refreshLayout.autoRefresh();
                                                }else {
                                                    Log.e("unsave","ffffff"+addPlaybackInfo.getMsg());
                                                    ToastUtils.showShort(addPlaybackInfo.getMsg());
                                                }
                                            }catch (Exception e){
                                                Log.e("unsave",String.valueOf(e.getMessage()));
                                                ToastUtils.showShort(e.getMessage());
                                            }

                                        }
                                    });

                        }
                    });
                    // Shows the dialog centred over the host activity's view with id ll_container,
                    // so the host layout must contain that view.
                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_container),
                            Gravity.CENTER, 0, 0);
                }
            });


        }


        @Override
        public int getItemCount() {
            return mList.size();
        }
    }


    /**
     * Looks up the row's name, time, save button and clickable container once per view holder, so
     * binding does not repeat findViewById.
     */
    class Myviewholder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvTime;
        TextView tvSave;
        LinearLayout llItemPlayback;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvSave = itemView.findViewById(R.id.tv_save);
            llItemPlayback = itemView.findViewById(R.id.llItemPlayback);
        }
    }


}
