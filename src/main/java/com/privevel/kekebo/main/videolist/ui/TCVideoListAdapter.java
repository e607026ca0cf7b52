/*
 * Binds a list of live-stream entries to rows that show a cover, host name, location, title,
 * viewer count and a status line that may count down to the start time. A tap on a row's clickable
 * area runs access checks. Some entries first open a password dialog, which posts the password to
 * the server and continues only when the reply code is 1. Every path that lets the user in ends in
 * the TCvideoInterface callback, so setTCvideoInterface must be called before rows are tapped. Row
 * countdown timers live in a shared SparseArray so that recycled rows can stop them and
 * cancelAllTimers can stop them all.
 */
package com.privevel.kekebo.main.videolist.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.common.utils.TiemUtils;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.main.videolist.utils.TCVideoInfo;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class TCVideoListAdapter extends ArrayAdapter<TCVideoInfo> {

    /**
     * Receives the item data whenever a tap gets past the access checks, either directly or after
     * the password dialog succeeds.
     */
    private               TCvideoInterface tCvideoInterface;
    /**
     * Time in milliseconds of the last tap on any row; zero means no tap yet. It is shared by all
     * rows, so it debounces the whole list.
     */
    private               long             mLastClickTime = 0;
    private               Activity         mActivity;
    private               SharePreferenceUtils preferenceUtils;
    /**
     * Running countdowns keyed by the hash code of each row's status TextView. A recycled row
     * keeps the same TextView and so finds and cancels its old timer.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    @SuppressWarnings("deprecation")
    public TCVideoListAdapter(Activity context, ArrayList<TCVideoInfo> list) {
        super(context, R.layout.item_listview_video, list);
        mActivity = context;
        countDownCounters = new SparseArray<>();
        // The context passed to the superclass is also kept as an Activity, because Glide and the
        // dialogs need it.
        preferenceUtils=new SharePreferenceUtils(mActivity);
    }

    public void setTCvideoInterface(TCvideoInterface tCvideoInterface) {
        this.tCvideoInterface = tCvideoInterface;
    }

    private int resourceId; //布局id

    /**
     * Caches a row's views in the row's tag so that a recycled convertView skips the findViewById
     * lookups. ivAvatar and ivLogo are not looked up here.
     */
    private class ViewHolder {
        ImageView ivCover;
        ImageView ivAvatar;
        ImageView ivLogo;
        TextView  tvHost;
        TextView  tvMembers;
        TextView  tv_count;
        TextView  tvLbs;
        TextView  tvTitle;
        TextView  tvAdmires;
        LinearLayout videolist_sq;
        CountDownTimer countDownTimer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A non-null convertView was inflated by this method earlier, so its tag already holds a
        // ViewHolder.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            resourceId=R.layout.item_listview_video;
            convertView = LayoutInflater.from(getContext()).inflate(resourceId,null);

            holder = new ViewHolder();
            holder.ivCover = (ImageView) convertView.findViewById(R.id.anchor_btn_cover);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.anchor_tv_title);
            holder.tvHost = (TextView) convertView.findViewById(R.id.host_name);
            holder.tvMembers = (TextView) convertView.findViewById(R.id.live_members);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvLbs = (TextView) convertView.findViewById(R.id.live_lbs);
            holder.videolist_sq=(LinearLayout)convertView.findViewById(R.id.videolist_sq);
            convertView.setTag(holder);
        }
          // Each item's type is compared with equals, so every item needs a non-null type.
          TCVideoInfo data = getItem(position);
        String cover = "";
        cover = data.frontCover;
        // An empty or null cover URL shows the local logo drawable. Otherwise Glide loads the URL
        // and uses the same drawable as a placeholder while it loads.
        if (TextUtils.isEmpty(cover)) {
            holder.ivCover.setImageResource(R.drawable.jiankangpinpin_log);
        } else {
            Glide.with(mActivity).load(cover).placeholder(R.drawable.jiankangpinpin_log).into(holder.ivCover);
        }
        TCUtils.showPicWithUrl(mActivity, holder.ivAvatar, data.avatar, R.drawable.face);
        // The host line shows the fixed not-live text when type is "0". Otherwise it shows the
        // nickname, or the userId if the nickname is empty, cut by getLimitString with a limit of
        // 10.
        if(TextUtils.isEmpty(data.nickname)){
            if (data.type.equals("0")){
                holder.tvHost.setText("暂未开播");
            }else {
                holder.tvHost.setText(TCUtils.getLimitString(data.userId, 10));
            }
        }else {
            if (data.type.equals("0")){
                holder.tvHost.setText("暂未开播");
            }else {
                holder.tvHost.setText(TCUtils.getLimitString(data.nickname, 10));
            }
        }
        // An empty location falls back to the string resource; any other location is shortened
        // with a limit of 9.
        if (TextUtils.isEmpty(data.location)) {
            holder.tvLbs.setText(getContext().getString(R.string.live_unknown));
        } else {
            holder.tvLbs.setText(TCUtils.getLimitString(data.location, 9));
        }
        holder.tvTitle.setText(TCUtils.getLimitString(data.title, 10));
        holder.tvMembers.setText(""+data.viewerCount);

        // A new listener is set on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.videolist_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than one second after the previous one are ignored. The timestamp
                // below is updated even for ignored taps, so a burst of quick taps stays blocked
                // until a full second passes without a tap.
                if (mLastClickTime == 0 || System.currentTimeMillis() - mLastClickTime > 1 * 1000) {
                    Log.e("=============",data.type+"------"+data.isAuth+"------"+data.checkauth);
                    // With checkauth 1 and isAuth 0, the entry needs a password. isCheck 1 opens
                    // the dialog, and any other value shows a no-permission toast. In every other
                    // case the entry opens only when type is "1".
                    if(data.checkauth==1){
                        if(data.isAuth==0){
                            if(data.isCheck==1) {
                                Log.d("isCheck===========","11111111");
                                // The dialog holds the item's fields and calls the same interface
                                // method once the server accepts the password.
                                InputPassWordDialog dialogAuthor = new InputPassWordDialog(mActivity, data.groupId, data.liveId, data.playUrl,data.num,data.isShexiang,data.shopId);
                                dialogAuthor.show();
                            }else{
                                ToastUtils.showShort("您还没有观看该栏目的权限");
                            }
                        }else{
                            if (data.type.equals("1")) {
                                tCvideoInterface.onclickItem(data.groupId, data.liveId,data.playUrl,data.num,data.isShexiang,data.shopId);
                            } else {
                                ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                            }
                        }
                    }else {
                        if (data.type.equals("1")) {
                            tCvideoInterface.onclickItem(data.groupId, data.liveId, data.playUrl,data.num,data.isShexiang,data.shopId);
                        } else {
                            ToastUtils.showShort("该栏目还未开启直播，敬请期待");
                        }
                    }
                }
                mLastClickTime = System.currentTimeMillis();
            }
        });

        // Type "1" means live now. Any timer left on this row from a previous item is cancelled so
        // it cannot overwrite the status text.
        if(data.type.equals("1")){
            holder.countDownTimer = countDownCounters.get(holder.tv_count.hashCode());
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            holder.tv_count.setText("正在直播中");
        }else {
            // For any other type, the row's old timer is cancelled before a new countdown may be
            // started.
            holder.countDownTimer = countDownCounters.get(holder.tv_count.hashCode());
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // The value is the number of seconds until the broadcast starts. Zero or a negative
            // value shows the live-now text straight away.
            long count = data.differentialtime;//直播时间
            if(count<=0){
                holder.tv_count.setText("正在直播中");
            }else{
                // The anonymous timer needs a final reference to the holder, because holder is not
                // effectively final.
                final ViewHolder finalHolder = holder;
                // For example, 90 seconds gives CountDownTimer(90000, 1000). onTick runs about
                // once per second with the milliseconds remaining, formatted by
                // getCountTimeByLong, and onFinish switches the text to live now.
                holder.countDownTimer = new CountDownTimer(count * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        finalHolder.tv_count.setText("直播即将开始"+TiemUtils.getCountTimeByLong(millisUntilFinished));
                    }

                    public void onFinish() {
                        finalHolder.tv_count.setText("正在直播中");
                    }
                }.start();
                // Stored under the same TextView hash so the next bind of this row, or
                // cancelAllTimers, can cancel it.
                countDownCounters.put(holder.tv_count.hashCode(), holder.countDownTimer);
            }

        }
        return convertView;
    }


    /**
     * Call this when the list is no longer shown, so that no countdown keeps updating detached
     * views. Entries stay in the map after they are cancelled.
     */
    public void cancelAllTimers() {
        if(countDownCounters == null) {
            return;
        }
        int length = this.countDownCounters.size();

        // keyAt walks the entries by index, because the keys are sparse hash codes and not
        // positions.
        for(int i = 0; i < length; ++i) {
            CountDownTimer countDownTimer = (CountDownTimer)this.countDownCounters.get(this.countDownCounters.keyAt(i));
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }


    /**
     * Carries the group id, live id, play URL, num, isShexiang value and shop id of the chosen
     * entry.
     */
    public interface TCvideoInterface {
        void onclickItem(String groupid,String losthostid,String playUrl,int num,String isShexiang,String shid);
    }

     /**
      * An inner, non-static class, so it can reach the adapter's tCvideoInterface field when the
      * server accepts the password.
      */
     class InputPassWordDialog extends Dialog implements View.OnClickListener {
        private Button bt_pwd_false;
        private Button bt_pwd_true;
        private EditText et_pwd;
        private  Context  context;
        private  String groupId;
        private  String liveId;
        private  String playUrl;
        private String isShexiang;
        private String shopId;
        private int num;
        public InputPassWordDialog(Context context,String groupId, String liveId, String playUrl, int num, String isShexiang,String shopId) {
            super(context, R.style.ShareDialog);
            this.context = context;
            this.groupId = groupId;
            this.liveId = liveId;
            this.playUrl = playUrl;
            this.isShexiang = isShexiang;
            this.num = num;
            this.shopId = shopId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_input_password);
            iniview();
            iniData();
        }
        private void iniview() {
            bt_pwd_false = findViewById(R.id.bt_pwd_false);
            bt_pwd_true = findViewById(R.id.bt_pwd_true);
            et_pwd = findViewById(R.id.et_pwd);

            bt_pwd_false.setOnClickListener(this);
            bt_pwd_true.setOnClickListener(this);
        }

        private void iniData() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_pwd_false:
                    dismiss();
                    break;
                case R.id.bt_pwd_true:
                    // An empty input stops here with a toast, and no request is sent.
                    if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                        ToastUtils.showShort("请输入密码");
                    }
                    else {
                        //liveId,userId,password
                        String userId = SPStaticUtils.getString("sp_userId");
                        OkHttpUtils
                                .post()
                                .url(HttpUtils.CHECKLIVEPASSWORD)
                                .addParams("liveId",liveId)
                                .addParams("userId", userId)
                                .addParams("password", et_pwd.getText().toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A network or HTTP failure only shows a toast, and the
                                        // dialog stays open so the user can retry.
                                        ToastUtils.showShort("网络异常，请稍后重试");
                                    }
                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d("pwd=========", response);
                                        // Gson returns null for an empty response. In that case
                                        // neither branch runs and nothing is shown.
                                        BaseModel baseModel = new Gson().fromJson(response, BaseModel.class);
                                        // Only code 1 counts as success. Any other code shows the
                                        // server's message and keeps the dialog open.
                                        if(baseModel!=null&&baseModel.getCode()==1) {
                                            dismiss();
                                            // Passes the values captured when the dialog was
                                            // built, not the row's current item.
                                            tCvideoInterface.onclickItem(groupId,liveId,playUrl,num,isShexiang,shopId);
                                        }else if (baseModel != null) {
                                            ToastUtils.showShort(baseModel.getMsg());
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    }



}
