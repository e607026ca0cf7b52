/*
 * Shows a two-tab header over a ViewPager of video pages, plus a publish button that asks the
 * server whether the user may stream live before opening the camera anchor screen. Header taps and
 * page swipes both go through changeButton, so the highlighted tab follows the current page. A
 * publish tap is debounced and calls getUserInfo. That call caches the profile in shared
 * preferences and then, by livecheckstatus, offers an apply dialog, starts publishing, or shows an
 * under-review notice. Hiding or showing the fragment stops or resumes playback in the current
 * page.
 */
package com.privevel.kekebo.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.dialog.BaseDialog;
import com.privevel.kekebo.dialog.BaseDialogInterface;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.login.model.UserEntity;
import com.privevel.kekebo.tiktok.BaseFragmentPagerAdapter;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeListFragment extends Fragment implements View.OnClickListener, BaseDialogInterface {
    private LinearLayout ll_zhibo;
    private LinearLayout ll_zuopin;
    private ImageView rb_upload, img_add;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TextView tv_live, tv_zuopin;
    private View live_view;
    private View zuopin_view;
    private BaseFragmentPagerAdapter adapter;
    /**
     * Written on every hide/show change; nothing in this class reads it.
     */
    private boolean isHidden;
    private SharePreferenceUtils preferenceUtils;

    /**
     * Last live-permission status. The getUserInfo branches treat 1 as not applied, 2 as approved,
     * and any other value as under review; setApplyFor sets 4 after a successful application.
     */
    private int livecheckstatus;

    /**
     * Always this fragment; kept in a field because inside the anonymous HTTP callback `this` is
     * the callback, not the fragment, when it is handed to BaseDialog.
     */
    private BaseDialogInterface baseDialogInterface;

    /**
     * Nickname from the latest successful user-info reply; jumpAnchorLivePage uses it as the room
     * title, so it stays null until one reply arrives.
     */
    private String nickname;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        // Created here so the preferences exist before any click can reach getUserInfo or
        // setApplyFor.
        preferenceUtils = new SharePreferenceUtils(getActivity());
        baseDialogInterface = this;
        iniview(view);
        return view;
    }

    //初始化控件
    private void iniview(View view) {

        rb_upload = view.findViewById(R.id.rb_upload);
        img_add = view.findViewById(R.id.img_add);
        ll_zhibo = view.findViewById(R.id.ll_zhibo);
        ll_zuopin = view.findViewById(R.id.ll_zuopin);
        tv_live = view.findViewById(R.id.tv_live);
        tv_zuopin = view.findViewById(R.id.tv_zuopin);
        live_view = view.findViewById(R.id.live_view);
        zuopin_view = view.findViewById(R.id.zuopin_view);
        viewPager = view.findViewById(R.id.viewPager);
        ll_zhibo.setOnClickListener(this);
        ll_zuopin.setOnClickListener(this);
        rb_upload.setOnClickListener(this);
        fragments = new ArrayList<>();
        // fragments is the same list the adapter pages through, and onHiddenChanged indexes it by
        // the pager's current item, so the two must stay in step.
        fragments.add(new TikTok2Fragment());
        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"关注", "推荐"});
        viewPager.setAdapter(adapter);
        // The page listener is attached only afterwards, so onPageSelected will not fire for the
        // starting page; changeButton(0) sets the header highlight by hand.
        viewPager.setCurrentItem(0);
        changeButton(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header in step when the user swipes instead of tapping a tab.
                changeButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 highlights the first tab (white text, its underline view visible); every other
     * position highlights the second tab, so callers need not clamp the value.
     */
    private void changeButton(int position) {
        if (position == 0) {
            live_view.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.GONE);
            tv_live.setTextColor(getResources().getColor(R.color.white));
            tv_zuopin.setTextColor(getResources().getColor(R.color.colorGray2));
        } else {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.VISIBLE);
            tv_live.setTextColor(getResources().getColor(R.color.colorGray2));
            tv_zuopin.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 上次点击的时间
     */
    private long mLastClickPubTS = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Header taps set the highlight at once and then move the pager; onPageSelected calls
            // changeButton again with the same position.
            case R.id.ll_zhibo:
                changeButton(0);
                if (null != viewPager) {
                    viewPager.setCurrentItem(0);
                }
                break;

            case R.id.ll_zuopin:
                changeButton(1);
                if (null != viewPager) {
                    viewPager.setCurrentItem(1);
                }
                break;

            case R.id.rb_upload:
                // Ignores taps within 1000 ms of the last accepted one. With taps at 5000, 5600
                // and 6100 ms, the 5600 tap is dropped (600 ≤ 1000) and 6100 is accepted (1100 >
                // 1000), because only accepted taps update the timestamp.
                if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                    mLastClickPubTS = System.currentTimeMillis();
                    //判断是否登录和是否获取直播权限
                    getUserInfo();
                }
                break;
        }
    }

    private void getUserInfo() {
        // With a stored user id the query uses type "2". Without one, it falls back to
        // TCUtils.getId with type "1", so a first request can still identify the user.
        String userId = preferenceUtils.getValue("user_id");
        String type = "2";
        if (TextUtils.isEmpty(userId)) {
            userId = TCUtils.getId(getActivity());
            type = "1";
        }
        OkHttpUtils.post()
                .url(HttpUtils.USERINFO)
                .addParams("infor", userId)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code 1 counts as success; other codes leave the cached preferences
                        // and the status unchanged.
                        UserEntity model = new Gson().fromJson(response, UserEntity.class);
                        if (model != null && model.getCode() == 1) {
                            // Storing the returned id as user_id makes later calls use type "2",
                            // and setApplyFor depends on it.
                            String uid = "" + model.getData().getId();
                            nickname = model.getData().getNickname();
                            String recommed = model.getData().getRecommend();
                            String money = model.getData().getMoney();
                            int gender = model.getData().getGender();
                            String group_id = "" + model.getData().getGroup_id();
                            preferenceUtils.updateValue("user_id", uid);
                            preferenceUtils.updateValue("nickname", nickname);
                            preferenceUtils.updateValue("recommed", recommed);
                            preferenceUtils.updateValue("money", money);
                            preferenceUtils.updateValue("gender", "" + gender);
                            livecheckstatus = model.getData().getLivecheckstatus();
                            // The user may have left the screen before the reply came.
                            if (getActivity() == null) {
                                // Bails out after the preferences are saved but before any dialog
                                // needs a live activity.
                                return;
                            }
                            if (livecheckstatus == 1) {//未申请
                                // The dialog gets baseDialogInterface, so accepting the offer
                                // comes back to this fragment through setApplyFor.
                                BaseDialog dialog = new BaseDialog(getActivity(), "您还没有直播权限，是否一键申请直播权限？");
                                dialog.setBaseDialogInterface(baseDialogInterface);
                                dialog.show();
                            } else if (livecheckstatus == 2) {//通过

                                //发布直播
                                if (!group_id.equals("3")) {
                                    // Publishing happens only when group_id is not "3"; for that
                                    // group an approved status does nothing visible.
                                    startPublish();
                                }
                            } else {//其他状态
                                // Covers every status other than 1 and 2, including the 4 set
                                // locally by setApplyFor.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("提示");
                                builder.setMessage("您提交的信息我们正在审核中");
                                builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }

                        }
                    }
                });
    }

    /**
     * 点击开始推流开始直播
     */
    private void startPublish() {
        // startPublish is only reached from the approved branch, after the activity null check, so
        // getActivity() is non-null in jumpAnchorLivePage.
        Intent intent = new Intent(getActivity(), TCCameraAnchorActivity.class);
        jumpAnchorLivePage(intent);
    }

    /**
     * 跳转到推流页面
     */
    private void jumpAnchorLivePage(Intent anchorIntent) {
        // The room title comes from this fragment's last user-info reply, while the identity and
        // picture extras come from the TCUserMgr singleton; location is always sent empty.
        anchorIntent.putExtra("room_title", nickname);
        anchorIntent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        anchorIntent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
        anchorIntent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
        anchorIntent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        anchorIntent.putExtra("user_location", "");
        getActivity().startActivity(anchorIntent);
    }


    @Override
    public void setApplyFor() {
        // Relies on the user_id stored by a successful getUserInfo, which always runs before this
        // dialog can appear.
        String user_id = preferenceUtils.getValue("user_id");
        OkHttpUtils.post()
                .url(HttpUtils.LIVEQUALIFICATION)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BaseModel model = new Gson().fromJson(response, BaseModel.class);
                        // On code 1 the local status becomes 4, so the pending branch applies
                        // until the next getUserInfo reply overwrites it with the server's value.
                        if (model.getCode() == 1) {
                            ToastUtils.showShort("信息提交成功，审核成功后您都可以开启直播了");
                            livecheckstatus = 4;
                        } else {
                            ToastUtils.showShort("信息提交失败，请重新申请");
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        Log.d("DEV", "FollowVideoFragment.onHiddenChanged" + hidden);
        // Only a TikTok2Fragment page is stopped or resumed; the same current-item lookup is used
        // in both branches so the page that was paused is the one that resumes.
        if (hidden) {
            if (null != fragments && null != fragments.get(viewPager.getCurrentItem())) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof TikTok2Fragment) {
                    ((TikTok2Fragment) fragment).stopVideo();
                }
            }
        } else {
            if (null != fragments && null != fragments.get(viewPager.getCurrentItem())) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof TikTok2Fragment) {
                    ((TikTok2Fragment) fragment).playVideo();
                }
            }
        }
    }


}
