/*
 * Shows the user's saved playback recordings as a paged, pull-to-refresh list, and lets each row
 * be played, have its password shown or hidden, be deleted, or get a new password. After the view
 * is created, initView sets up the list and the refresh callbacks, then getRoomid asks for live
 * info and, on success, getCameraData fetches the first page. getCameraData shares pageNum and
 * refreshGen with the refresh and load-more listeners. A page-1 reply replaces mList and the
 * adapter, and later pages append to mList. The adapter's delete and reset dialogs post their own
 * requests: a successful reset triggers a full refresh, while a successful delete removes the row
 * locally.
 */
package com.privevel.kekebo.main.videolist;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.login.model.VodSaveData;
import com.privevel.kekebo.main.model.DeleteLive;
import com.privevel.kekebo.main.model.LiveInfo;
import com.privevel.kekebo.main.model.SaveVodList;
import com.privevel.kekebo.playback.TCPlaybackActivity;
import com.privevel.kekebo.tim.uikit.utils.DateTimeUtil;
import com.privevel.kekebo.uploadvideo.UIUtils;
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

public class SavePlaybackFragment extends Fragment {

    private RecyclerView recyclerView;
    private String roomId = "";
    private String userid;
    /**
     * Rows read by the adapter. It stays null until the first successful page-1 reply, which
     * creates it together with myadapter.
     */
    List<SaveVodList.DataDTO.RowsDTO> mList;
    private Myadapter myadapter;
    /**
     * One-based page of the latest request. Load-more raises it before asking, and a failed page
     * rolls it back.
     */
    int pageNum = 1;
    /**
     * Refresh generation. Each pull-to-refresh bumps it, so replies to requests started before
     * that refresh are dropped.
     */
    private int refreshGen;
    private String objecttype="3";
    /**
     * Rows asked for per page, sent as the size parameter.
     */
    int pageSize=10;
    /**
     * The reset dialog also uses this to call autoRefresh after a password change succeeds.
     */
    public SmartRefreshLayout refreshLayout;


    public SavePlaybackFragment() {
        // Required empty public constructor
    }


    public static SavePlaybackFragment newInstance(String userid, String roomId) {
        SavePlaybackFragment fragment = new SavePlaybackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ischange","ssss111");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_playback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView looks up the list and the refresh layout inside this view, so it can only run
        // once the view exists.
        initView(view);
    }

    /**
     * Reads the stored user id, sets up a vertical list and the refresh and load-more handlers,
     * then starts loading. Nothing is shown until getRoomid's reply leads to getCameraData.
     */
    private void initView(View view) {
        userid = SPStaticUtils.getString("sp_userId");
        recyclerView = view.findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and bumps refreshGen, so getCameraData discards any
                // reply still in flight from before.
                pageNum = 1;
                refreshGen++;
                getCameraData(userid, roomId, objecttype);
                // Ends the spinner at once. The request is asynchronous, so the list only changes
                // later, when its reply arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before the request. getCameraData keeps a copy of it and moves
                // the counter back if that page fails.
                pageNum++;
                getCameraData(userid, roomId, objecttype);
                refreshLayout.finishLoadMore();
            }
        });
        getRoomid();
    }

    /**
     * Posts the stored token and live id to the live-info endpoint. Only a reply with code 1
     * stores the room id and starts the first page load. Errors and unparsable replies are only
     * logged or ignored, which leaves the list empty until the user pulls to refresh.
     */
    private void getRoomid(){
        OkHttpUtils
                .post()
                .url(HttpUtils.LIVE_INFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId",SPStaticUtils.getString("sp_liveId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getRoomid",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getRoomid",response);
                            LiveInfo liveInfo = new Gson().fromJson(response, LiveInfo.class);
                            if (liveInfo.getCode() == 1) {
                                // The id is kept as text, built by concatenating it with an empty
                                // string.
                                roomId = liveInfo.getData().getId()+"";

                                getCameraData(userid, roomId, objecttype);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Loads one page of saved recordings by posting the stored token and live id together with the
     * page number and pageSize.
     */
    private void getCameraData(String userid, String roomid, String objecttype) {
        // page and gen are copies taken now, so the callbacks judge their reply against the state
        // at request time, not against later scrolling or refreshing.
        final int page = pageNum;
        final int gen = refreshGen;
        OkHttpUtils
                .post()
                .url(HttpUtils.PLAYBACKGETPLAYBACKLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId",SPStaticUtils.getString("sp_liveId"))
                .addParams("page",page+"")
                .addParams("size",pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("UnsavePlaybackFragment",String.valueOf(e.getMessage()));
                        // Rolls the counter back only if it still points at the failed page, so
                        // the next load-more asks for that page again. For example, with pages 1
                        // and 2 shown, load-more sets pageNum to 3; if the request fails, pageNum
                        // returns to 2. If a refresh happened in between, pageNum is already 1 and
                        // this check leaves it alone.
                        if (page > 1 && pageNum == page) {
                            pageNum--;
                        }
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("UnsavePlaybackFragment",response);
                        // Drops replies begun before the latest refresh. A page-3 request made at
                        // gen 0 that lands after a refresh has raised refreshGen to 1 is ignored,
                        // so old rows are not appended to the new list.
                        if (gen != refreshGen) return;
                        try {
                            SaveVodList msg = new Gson().fromJson(response, SaveVodList.class);

                            if (msg.getCode() == 1) {
                                // Page 1 starts a fresh list and a fresh adapter, discarding
                                // earlier rows. Later pages append to the existing list.
                                if (page == 1) {
                                    mList = new ArrayList<>();
                                    myadapter = new Myadapter();
                                    recyclerView.setAdapter(myadapter);
                                }
                                mList.addAll(msg.getData().getRows());
                                myadapter.notifyDataSetChanged();
                            }else {
                                // Same rollback as in onError, here for a reply whose code is not
                                // 1. The server's message is then shown.
                                if (page > 1 && pageNum == page) {
                                    pageNum--;
                                }
                                ToastUtils.showShort(msg.getMsg());
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or applying the reply, such as a null
                            // field, is shown only as a toast of the exception message.
                            ToastUtils.showShort(e.getMessage());

                        }

                    }
                });
    }

    /**
     * Holds the views of one play_back_item_edit row, looked up once when the holder is created.
     */
    class Myviewholder extends RecyclerView.ViewHolder {

        TextView tvEdit;
        TextView tvName;
        TextView tvPwd;
        TextView tvTime;
        TextView tvPlay;
        TextView tvDetele;
        TextView tv_show;
        TextView tv_reset;
        LinearLayout llItemPlayback;

        public Myviewholder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPwd = view.findViewById(R.id.tv_pwd);
            tvTime = view.findViewById(R.id.tv_time);
            tvPlay = view.findViewById(R.id.tv_play);
            tvDetele = view.findViewById(R.id.tv_delete);
            tv_show = view.findViewById(R.id.tv_show);
            tv_reset = view.findViewById(R.id.tv_reset);
            llItemPlayback = view.findViewById(R.id.llItemPlayback);
        }
    }

    /**
     * Binds each row of mList and attaches its play, show-password, delete and reset-password
     * actions. It reads mList directly, so any code that changes the list must notify it
     * afterwards.
     */
    class Myadapter extends RecyclerView.Adapter<Myviewholder> {

        @NonNull
        @Override
        public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.play_back_item_edit, parent,false);
            return new Myviewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Myviewholder holder, int position) {

            holder.tvName.setText(mList.get(position).getTitle());
            // A null password hides the password view. Any other value is shown through toString.
            if (mList.get(position).getPassword() !=null){
                holder.tvPwd.setVisibility(View.VISIBLE);
                holder.tvPwd.setText(mList.get(position).getPassword().toString());
            }else {
                holder.tvPwd.setVisibility(View.GONE);
            }
            // createtime is narrowed to an int before DateTimeUtil formats it.
            holder.tvTime.setText(DateTimeUtil.getDateToStringMs(mList.get(position).getCreatetime().intValue()));
            // Opens the playback screen for this row's play_url, passing a member count of "0" and
            // an empty pusher name.
            holder.tvPlay.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), TCPlaybackActivity.class);
                intent.putExtra("play_url",mList.get(position).getPlay_url());
                intent.putExtra("member_count","0");
                intent.putExtra("pusher_name","");
                startActivity(intent);
            });

            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The button's own label holds the state. While it reads "显示" the password is
                // masked, so a tap shows it as plain text and relabels the button "隐藏". Any other
                // label masks the password again and restores "显示".
                if (holder.tv_show.getText().toString().equals("显示")){
                    holder.tv_show.setText("隐藏");
                    holder.tvPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    holder.tv_show.setText("显示");
                    holder.tvPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                }
            });

            holder.tvDetele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a confirm dialog 250 dp wide with height -2 (wrap content). It is
                    // focusable and outside-touchable, so a tap outside it dismisses it.
                    View contentView = View.inflate(getContext(), R.layout.confirm_delete_live, null);
                    PopupWindow popupWindow = new PopupWindow(contentView);
                    popupWindow.setWidth(UIUtils.dp2Px(250));
                    popupWindow.setHeight(-2);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);

                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    // Dims the whole window to 0.6 alpha while the dialog is up. The dismiss
                    // listener restores 1, and it runs for cancel, confirm and outside taps alike.
                    params.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(params);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                            params.alpha = 1f;
                            getActivity().getWindow().setAttributes(params);
                        }
                    });

                    contentView.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });


                    contentView.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing first restores the window alpha while the delete request
                            // is still pending.
                            popupWindow.dismiss();
                            // Keeps the row object itself, so the later removal finds this row by
                            // object rather than by its position in the list.
                            final SaveVodList.DataDTO.RowsDTO item = mList.get(position);
                            OkHttpUtils
                                    .post()
                                    .url(HttpUtils.PLAYBACKDELPLAYBACKINFO)
                                    .addHeader("token",SPStaticUtils.getString("sp_token"))
                                    .addParams("playId",mList.get(position).getId()+"")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.e("tvDelete",String.valueOf(e.getMessage()));
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("tvDelete",response);
                                            try {
                                                DeleteLive deleteLive = new Gson().fromJson(response, DeleteLive.class);
                                                if (deleteLive.getCode() ==1){
                                                    // On a delete reply with code 1, the row that was
                                                    // confirmed for deletion leaves the local list and the whole
                                                    // list is redrawn. Any other code leaves the list as
                                                    // it was.
                                                    mList.remove(item);
                                                    notifyDataSetChanged();
                                                }
                                            }catch (Exception e){
                                                Log.e("tvDelete",String.valueOf(e.getMessage()));
                                            }
                                        }
                                    });
                        }
                    });
                    // Centred over the activity's flContainer view, so the hosting activity's
                    // layout must contain that view.
                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.flContainer),Gravity.CENTER,0,0);

                }
            });

            // Debounced, so quick repeated taps on reset don't open several dialogs.
            holder.tv_reset.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View view) {
                    View contentView = View.inflate(getActivity(), R.layout.confirm_editpwd_vod, null);
                    PopupWindow popupWindow = new PopupWindow(contentView);
                    // Dialog width is three quarters of the display width, for example 810 px on a
                    // 1080 px wide screen.
                    popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4);
                    popupWindow.setHeight(-2);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);

                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(params);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                            params.alpha = 1f; //设置透明度为1，完全不透明。范围为0~1。
                            getActivity().getWindow().setAttributes(params);
                        }
                    });

                    EditText vodPassword = contentView.findViewById(R.id.vod_password);
                    // Puts the cursor in the password field as soon as the dialog opens.
                    vodPassword.requestFocus();
                    contentView.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });


                    contentView.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            PostFormBuilder post = OkHttpUtils
                                    .post()
                                    .url(HttpUtils.PLAYBACKRESETBACKINFO)
                                    .addHeader("token",SPStaticUtils.getString("sp_token"));
                            // If the field is empty, the request carries only the id and no
                            // password parameter. Any typed text is sent as the new password.
                            if (!StringUtils.isEmpty(vodPassword.getText().toString())){
                                post.addParams("password",vodPassword.getText().toString());
                            }

                            post.addParams("id",mList.get(position).getId() + "")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.e("resetpwd",String.valueOf(e.getMessage()));

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try{
                                                Log.e("resetpwd",response);
                                                VodSaveData data = new Gson().fromJson(response, VodSaveData.class);
                                                if (data.getCode()==1){
                                                    ToastUtils.showShort("保存成功");
                                                    // On success, the list is reloaded from page 1
                                                    // through the refresh listener. That also bumps
                                                    // refreshGen, so replies to older page requests are
                                                    // dropped and the new password appears.
                                                    refreshLayout.autoRefresh();
                                                }
                                            }catch (Exception e){
                                                Log.e("resetpwd",String.valueOf(e.getMessage()));
                                            }

                                        }
                                    });
                        }
                    });

                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.flContainer),Gravity.CENTER,0,0);
                }
            });
        }

        @Override
        public int getItemCount() {
            // mList is non-null here, because getCameraData creates the adapter only on its page-1
            // path, right after assigning mList.
            return mList.size();
        }
    }

}
