/*
 * Builds the home screen's top tab bar and a paging container whose pages depend on the user group
 * id stored under "sp_groupId". It keeps the tab underlines and bold labels in step with taps on
 * those tabs. onCreateView wires the views, the filter toggle and a broadcast receiver, and
 * onDestroyView unregisters that receiver. The receiver starts or stops a looping pulse on the
 * live tab label, chosen by the "type" extra it carries. A user info request, a live permission
 * dialog and the permission submit share the livecheckstatus field and the stored "user_id" to
 * decide whether to open the room screen. Other screens drive video playback through
 * stopVideoPlay, playVideoPlay and the static isCanPlayVideo and indexCheck.
 */
package com.privevel.kekebo.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.kekebo.R;
import com.privevel.kekebo.anchor.OpenRoomActivity;
import com.privevel.kekebo.anchor.TCCameraAnchorActivity;
import com.privevel.kekebo.common.utils.HttpUtils;
import com.privevel.kekebo.common.utils.TCUtils;
import com.privevel.kekebo.dialog.BaseDialog;
import com.privevel.kekebo.dialog.BaseDialogInterface;
import com.privevel.kekebo.login.TCUserMgr;
import com.privevel.kekebo.login.model.BaseModel;
import com.privevel.kekebo.login.model.UserInfo;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentAgent;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentDefult;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentOperater;
import com.privevel.kekebo.main.videolist.ui.TCVideoListFragmentTeacherForDistribution;
import com.privevel.kekebo.search.AddSearchMainActivity;
import com.privevel.kekebo.tiktok.BaseFragmentPagerAdapter;
import com.privevel.kekebo.tiktok.TikTok2Fragment;
import com.privevel.kekebo.tiktok.TikTokGuanFragment;
import com.privevel.kekebo.view.NoScrollViewPager;
import com.tencent.cos.xml.utils.SharePreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as the click listener for every tab and button wired in iniview, and as the
 * BaseDialogInterface handed to the live permission dialog, which it implements with setApplyFor.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, BaseDialogInterface {
        private RelativeLayout llHeader;//顶部
        private RelativeLayout llSearch;//搜索
        /**
         * Set by onHiddenChanged to the latest hidden flag this fragment was given.
         */
        private boolean isHidden;

    private ImageView rb_upload;
    private ImageView img_add;

    private LinearLayout ll_work_platform;
    private LinearLayout ll_zhibo;
    private LinearLayout ll_guanzhu;
    private LinearLayout ll_zuopin;

    private TextView tv_live;
    private TextView tv_zuopin;
    private TextView tv_guanzhu;
    private TextView tv_platform;

    private View live_view;
    private View zuopin_view;
    private View guanzhu_view;
    private View platform_view;

    private ImageView addLive;

    /**
     * Pages come from fragments in list order.
     */
    private BaseFragmentPagerAdapter adapter;//适配器
    private List<Fragment> fragments;//fragment集合
    private String mSpGroupId;
    /**
     * Static, so one value is shared by every instance and by any other class that reads it; the
     * hall, follow, live and platform tab taps and stopVideoPlay all set it to false.
     */
    public static boolean isCanPlayVideo;//是否可以播放主页的视频

    /**
     * Static page marker: tapping the live tab sets 0, stopVideoPlay sets 3, and playVideoPlay
     * sets 0, 1 or 2 from the current page.
     */
    public static int indexCheck = 0;//选中界面index

    private String nickname;
    /**
     * Holds this fragment itself, set in onCreateView, so applyLiveBroadCat can hand it to
     * BaseDialog even when it is called from inside the network callback.
     */
    private BaseDialogInterface baseDialogInterface;
    /**
     * Live permission state read in getUserInfo: 1 leads to the apply dialog and 2 opens the room.
     * Any other value, including the initial 0 and the 4 set after a successful submit, shows the
     * under review notice.
     */
    private int livecheckstatus;
    /**
     * Local store for "user_id" and "nickname", written by getUserInfo and read back by
     * setApplyFor.
     */
    private SharePreferenceUtils preferenceUtils;
    /**
     * Time in milliseconds of the last accepted start live tap; starting at 0 makes the first tap
     * always pass the one second check.
     */
    private long mLastClickPubTS = 0;

    private LinearLayout llFl;

    /**
     * True between a "haslive" and a "nolive" broadcast; the pulse loop checks it on each cycle to
     * decide whether to continue.
     */
    private boolean isLive = false;

    private LinearLayout ll_searchnew;
    private LinearLayout llHallShop;
    private LinearLayout llHallAgent;
    private View hall_shop_view;
    private View hall_agent_view;
    private TextView tv_hall_shop;//分销商大厅（店铺）
    private TextView tv_hall_agent;//分销商大厅（代理商）

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Created before iniview so every later read and write of "user_id" goes through one
        // instance.
        preferenceUtils = new SharePreferenceUtils(getActivity());
        baseDialogInterface = this;

        iniview(view);
        initFl(view);

        // Registered after the views exist because the receiver animates tv_live; each
        // registration here is matched by the unregister in onDestroyView.
        initReciver();
        return view;
    }

    /**
     * Toggles the filter icon and broadcasts the new state under the action
     * "com.privevel.kekebo.showhide". The view tag holds the state and starts at "0". The first
     * tap therefore takes the else branch, switches to the fl_show image and sends change_status
     * "1"; the next tap sends "0".
     */
    private void initFl(View view) {
        llFl = view.findViewById(R.id.ll_fl);
        ImageView tvFl = view.findViewById(R.id.tv_fltxt);
        tvFl.setTag("0");
        llFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvFl.getTag().equals("1")) {
                    //点了 隐藏
                    tvFl.setTag("0");
                    tvFl.setImageResource(R.mipmap.fl_hide);
                    //发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.privevel.kekebo.showhide");
                    intent.putExtra("change_status", "0");//0隐藏 1显示
                    getContext().sendBroadcast(intent);
                } else {
                    tvFl.setTag("1");
                    tvFl.setImageResource(R.mipmap.fl_show);
                    //发送广播
                    Intent intent = new Intent();
                    intent.setAction("com.privevel.kekebo.showhide");
                    intent.putExtra("change_status", "1");//0隐藏 1显示
                    getContext().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Reacts to the "type" extra: "haslive" starts a two step scale loop on the live tab label,
     * "nolive" stops it, and any other value or a missing extra does nothing. Any exception inside
     * is swallowed, so a failure leaves the label as it was.
     */
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getStringExtra("type") != null) {
                    if (intent.getStringExtra("type").equals("haslive")) {
                        Log.e("mReciver", "islvie");
                        isLive = true;
                        //加载动画；
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_repeat_scale1);
                        Animation animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_repeat_scale_second1);
                        // isLive was just set, so the first grow step always starts here.
                        if (isLive) {//如果有直播间，开始动画
                            tv_live.startAnimation(animation);
                        }

                        animation.setAnimationListener(new Animation.AnimationListener() {//放大缩小，开始放大
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {//放大缩小，开始缩小
                                // Chains the second step without checking isLive, so a stop only
                                // takes effect at the end of animation1 or through clearAnimation.
                                tv_live.startAnimation(animation1);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        animation1.setAnimationListener(new Animation.AnimationListener() {//缩小结束继续循环播放
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation anim) {
                                // This check is what ends the loop: once a "nolive" broadcast has
                                // cleared isLive, the next finished cycle does not restart it.
                                if (isLive) {//如果有直播间，持续播放动画，没有则停止
                                    tv_live.startAnimation(animation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    } else if (intent.getStringExtra("type").equals("nolive")) {
                        Log.e("mReciver", "nolive");
                        isLive = false;
                        // Cancels whichever step is running now, since the isLive check alone
                        // would only stop the loop after the current cycle.
                        tv_live.clearAnimation();//停止动画
                    }
                }
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Listens on a fixed action string that has to match the sender exactly. Registered with each
     * new view and unregistered in onDestroyView.
     */
    private void initReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privevel.jiankangpinpin.xiaozhibo");
        getContext().registerReceiver(mReciver, filter);
    }

    /**
     * Looks up every view, wires clicks to this fragment, then builds the page list for the stored
     * group id and picks the initial underline. Group "1" gets three pages: the operator list, the
     * distribution list and the video page. Group "2" gets the agent list and the video page.
     * Groups "8", "3" to "7" and any other value get the default list and the video page.
     */
    private void iniview(View view) {
        llHeader = (RelativeLayout) view.findViewById(R.id.linearLayout1);
        llSearch = (RelativeLayout) view.findViewById(R.id.llSearch);

        addLive = (ImageView) view.findViewById(R.id.img_addlive);
        ll_searchnew = (LinearLayout) view.findViewById(R.id.ll_searchnew);

        rb_upload = (ImageView) view.findViewById(R.id.rb_upload);
        img_add = (ImageView) view.findViewById(R.id.img_add);

        ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);

        ll_work_platform = (LinearLayout) view.findViewById(R.id.ll_work_platform);

        ll_zhibo = (LinearLayout) view.findViewById(R.id.ll_zhibo);
        ll_zuopin = (LinearLayout) view.findViewById(R.id.ll_zuopin);

        tv_live = (TextView) view.findViewById(R.id.tv_live);
        tv_zuopin = (TextView) view.findViewById(R.id.tv_zuopin);
        tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        guanzhu_view = (View) view.findViewById(R.id.guanzhu_view);
        tv_platform = (TextView) view.findViewById(R.id.tv_platform);
        platform_view = (View) view.findViewById(R.id.platform_view);

        hall_agent_view = (View) view.findViewById(R.id.hall_agent_view);
        hall_shop_view = (View) view.findViewById(R.id.hall_shop_view);

        live_view = view.findViewById(R.id.live_view);
        zuopin_view = view.findViewById(R.id.zuopin_view);

        viewPager = view.findViewById(R.id.viewPager);

        llHallShop = view.findViewById(R.id.ll_hall_shop);
        llHallAgent = view.findViewById(R.id.ll_hall_agent);

        tv_hall_shop = view.findViewById(R.id.tv_hall_shop);
        tv_hall_agent = view.findViewById(R.id.tv_hall_agent);
        ll_zhibo.setOnClickListener(this);
        ll_zuopin.setOnClickListener(this);
        rb_upload.setOnClickListener(this);
        ll_guanzhu.setOnClickListener(this);
        ll_work_platform.setOnClickListener(this);
        llHallShop.setOnClickListener(this);
        llHallAgent.setOnClickListener(this);

        img_add.setOnClickListener(this);
        addLive.setOnClickListener(this);

        fragments = new ArrayList<>();
        // Read once here; onClick compares against this copy, so a change of group in storage only
        // shows after the view is rebuilt.
        mSpGroupId = SPStaticUtils.getString("sp_groupId");

        //操作员
        if (StringUtils.equals(mSpGroupId, "1")) {
            TCVideoListFragmentOperater tcvd = new TCVideoListFragmentOperater();
            fragments.add(tcvd);
            TCVideoListFragmentTeacherForDistribution testfragmenttex = new TCVideoListFragmentTeacherForDistribution();
            fragments.add(testfragmenttex);

            llSearch.setVisibility(View.GONE);
            addLive.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);
            llHallShop.setVisibility(View.VISIBLE);
            EditText et_search = view.findViewById(R.id.et_search);
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Also accepts IME_ACTION_UNSPECIFIED, the id some keyboards send for a plain
                    // Enter key. The keyword is set before autoRefresh so that the reload uses the
                    // new text.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        testfragmenttex.keyword = et_search.getText().toString();
                        testfragmenttex.smartRefreshLayout.autoRefresh(1000);
                        return true;
                    }
                    return false;
                }
            });
            TextView cancelButton = view.findViewById(R.id.tv_cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the box and the keyword, then reloads the distribution list with an
                    // empty keyword.
                    et_search.setText("");
                    testfragmenttex.keyword = "";
                    testfragmenttex.smartRefreshLayout.autoRefresh(1000);
                }
            });
            llHeader.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            llHallAgent.setVisibility(View.VISIBLE);

            ll_zuopin.setVisibility(View.VISIBLE);

        } else if (StringUtils.equals("8", SPStaticUtils.getString("sp_groupId"))) {
            tv_live.setText("直播");
            llHeader.setVisibility(View.VISIBLE);
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);
            addLive.setVisibility(View.VISIBLE);
            TCVideoListFragmentDefult tcv = new TCVideoListFragmentDefult();
            fragments.add(tcv);
        } else if (StringUtils.equals("3", mSpGroupId) || StringUtils.equals("4", mSpGroupId)
                || StringUtils.equals("5", mSpGroupId) || StringUtils.equals("6", mSpGroupId)
                || StringUtils.equals("7", mSpGroupId)) {
            tv_live.setText("直播");
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);
            addLive.setVisibility(View.VISIBLE);
            TCVideoListFragmentDefult tcv = new TCVideoListFragmentDefult();
            fragments.add(tcv);
        } else if (StringUtils.equals("2", SPStaticUtils.getString("sp_groupId"))) {
            //代理商
            addLive.setVisibility(View.VISIBLE);
            ll_searchnew.setVisibility(View.VISIBLE);

            llHeader.setVisibility(View.VISIBLE);
            ll_zhibo.setVisibility(View.VISIBLE);
            ll_zuopin.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.VISIBLE);

            TCVideoListFragmentAgent tcTeacher = new TCVideoListFragmentAgent();
            fragments.add(tcTeacher);
            llSearch.setVisibility(View.GONE);
        } else {
            TCVideoListFragmentDefult tcv = new TCVideoListFragmentDefult();
            fragments.add(tcv);
        }

        // The video page is always appended last, so it sits at index 1 for two-page groups and at
        // index 2 for group "1".
        TikTok2Fragment tiktok2Fragment = new TikTok2Fragment();
        fragments.add(tiktok2Fragment);

        // Applied after the branches so every group shows the header and the works tab, whatever
        // its own branch set.
        llHeader.setVisibility(View.VISIBLE);
        ll_zuopin.setVisibility(View.VISIBLE);

        adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, new String[]{"直播", "我的店铺", "作品", "大厅(代理商)", "大厅(店铺)"});
        // Keeps one page on each side of the current one alive instead of destroying it when it
        // leaves the screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);

        // Picks the starting underline. Groups "3" to "7" underline the platform tab (3), "1"
        // underlines the shop hall (5), and "8" and "2" hide all underlines (6). Other groups keep
        // the layout defaults.
        if (StringUtils.equals("3", mSpGroupId) || StringUtils.equals("4", mSpGroupId)
                || StringUtils.equals("5", mSpGroupId) || StringUtils.equals("6", mSpGroupId)
                || StringUtils.equals("7", mSpGroupId)) {
            changeButton(3);
        } else if (StringUtils.equals("8", mSpGroupId)) {
            changeButton(6);
        } else if (StringUtils.equals("1", mSpGroupId)) {
            changeButton(5);
        } else if (StringUtils.equals("2", mSpGroupId)) {
            changeButton(6);
        }

        // 监听viewpager滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets which tab shows its underline and, for some indexes, which label is bold. Indexes 0, 1,
     * 4 and 5 bold exactly one of the five labels set here. 0 to 3 leave the hall underlines
     * untouched, and 2 and 3 also leave every typeface as the last call set it. 6 hides every
     * underline; any other index, such as 7, shows only the works underline. Example:
     * changeButton(1) followed by changeButton(7) leaves the works label bold, with only its
     * underline shown.
     */
    private void changeButton(int index) {
        if (index == 0) {
            live_view.setVisibility(View.VISIBLE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            tv_zuopin.setTypeface(null);
            tv_live.setTypeface(Typeface.DEFAULT_BOLD);
            tv_platform.setTypeface(null);
            tv_hall_shop.setTypeface(null);
            tv_hall_agent.setTypeface(null);
        } else if (index == 1) {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.VISIBLE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);
            tv_zuopin.setTypeface(Typeface.DEFAULT_BOLD);
            tv_live.setTypeface(null);
            tv_platform.setTypeface(null);
            tv_hall_shop.setTypeface(null);
            tv_hall_agent.setTypeface(null);
        } else if (index == 2) {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.VISIBLE);
            platform_view.setVisibility(View.GONE);
        } else if (index == 3) {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.VISIBLE);
        } else if (index == 4) {//大厅（代理商）
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            hall_agent_view.setVisibility(View.VISIBLE);
            hall_shop_view.setVisibility(View.GONE);

            tv_zuopin.setTypeface(null);
            tv_live.setTypeface(null);
            tv_platform.setTypeface(null);
            tv_hall_shop.setTypeface(null);
            tv_hall_agent.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (index == 5) {//大厅（店铺）
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.VISIBLE);

            tv_zuopin.setTypeface(null);
            tv_live.setTypeface(null);
            tv_platform.setTypeface(null);
            tv_hall_shop.setTypeface(Typeface.DEFAULT_BOLD);
            tv_hall_agent.setTypeface(null);
        } else if (index == 6) {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.GONE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.GONE);
        } else {
            live_view.setVisibility(View.GONE);
            zuopin_view.setVisibility(View.VISIBLE);
            guanzhu_view.setVisibility(View.GONE);
            platform_view.setVisibility(View.GONE);

            hall_agent_view.setVisibility(View.GONE);
            hall_shop_view.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in iniview before any click listener is set.
     */
    private NoScrollViewPager viewPager;

    @Override
    public void onClick(View view) {
        // Each tab tap pairs a changeButton index with a page index. The page index is a fixed
        // position in fragments, so its meaning depends on the group's page list built in iniview.
        switch (view.getId()) {
            case R.id.img_add:
                startActivity(new Intent(getActivity(), AddSearchMainActivity.class));
                break;
            case R.id.img_addlive:
                // Unlike the plain add button, this passes the group id and the index of the page
                // shown at the moment of the tap.
                Intent intent = new Intent(getActivity(), AddSearchMainActivity.class);
                intent.putExtra("groupid", mSpGroupId);
                intent.putExtra("pos", viewPager.getCurrentItem());
                startActivity(intent);
                break;
            // The shop hall shows page 0 and the agent hall page 1; for group "1" these are the
            // operator list and the distribution list.
            case R.id.ll_hall_shop://分销商大厅（店铺）
                changeButton(5);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_hall_agent://分销商大厅 (代理商)
                changeButton(4);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_guanzhu:
                changeButton(2);
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_zhibo:
                changeButton(0);
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                isCanPlayVideo = false;
                indexCheck = 0;
                break;
            case R.id.rb_upload://开启直播按钮
                // Drops taps less than a second apart. With the last accepted tap at 5000 ms, a
                // tap at 5600 gives 600 and is ignored, while one at 6100 gives 1100 and opens the
                // room screen.
                if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
                    mLastClickPubTS = System.currentTimeMillis();
                    // 防止误点
                    startLiveBroadCast();
                }
                break;
            case R.id.ll_work_platform:
                // Groups "3" to "7" show page 0 for the platform tab and all others page 1; both
                // paths underline the platform tab.
                if (StringUtils.equals("3", mSpGroupId) || StringUtils.equals("4", mSpGroupId)
                        || StringUtils.equals("5", mSpGroupId) || StringUtils.equals("6", mSpGroupId)
                        || StringUtils.equals("7", mSpGroupId)) {
                    viewPager.setCurrentItem(0);
                    changeButton(3);
                } else {
                    changeButton(3);
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                }
                isCanPlayVideo = false;
                break;
            case R.id.ll_zuopin:
                // Underlines works first; group "1" then switches to index 7, which keeps works
                // bold from index 1 but hides the hall underlines. Groups "8" and "2" go to page
                // 1, their video page. Groups "1" and "3" to "7" ask for page 2, which is the
                // video page for "1". Other groups only get the underline.
                changeButton(1);
                if (viewPager != null) {
                    if (StringUtils.equals("3", mSpGroupId) || StringUtils.equals("4", mSpGroupId)
                            || StringUtils.equals("5", mSpGroupId) || StringUtils.equals("6", mSpGroupId)
                            || StringUtils.equals("7", mSpGroupId)) {
                        viewPager.setCurrentItem(2);
                    } else if (StringUtils.equals("8", mSpGroupId)) {
                        viewPager.setCurrentItem(1);
                    } else if (StringUtils.equals("1", mSpGroupId)) {//操作员
                        changeButton(7);
                        viewPager.setCurrentItem(2);
                    } else if (StringUtils.equals("2", mSpGroupId)) {
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("resume=======", "HomeFragment");
    }

    @Override
    public void onPause() {
        Log.e("onPause", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onPause", "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; skipping it would keep the receiver
        // registered on the context after the view and tv_live are gone.
        getContext().unregisterReceiver(mReciver);
    }

    /**
     * Refreshes the stored user id and nickname, then routes on livecheckstatus. If no "sp_userId"
     * is stored, TCUtils.getId is called first, but the request still goes out right away with the
     * stored "sp_token" header. Network failures are ignored. Example: with livecheckstatus 4
     * after a successful submit, a code 1 response shows the under review dialog.
     */
    private void getUserInfo() {
        String spUserId = SPStaticUtils.getString("sp_userId");
        if (TextUtils.isEmpty(spUserId)) {
            TCUtils.getId(getActivity());
        }
        OkHttpUtils.post()
                .url(HttpUtils.USERINFO)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                UserInfo mUserInfo = new Gson().fromJson(response, UserInfo.class);
                // Only a non-null response with code 1 updates the store and continues; anything
                // else shows nothing.
                if (mUserInfo != null && mUserInfo.getCode() == 1) {
                    String userId = mUserInfo.getData().getId() + "";
                    nickname = mUserInfo.getData().getNickname();
                    preferenceUtils.updateValue("user_id", userId);
                    preferenceUtils.updateValue("nickname", nickname);
                    if (livecheckstatus == 1) {//未编辑
                        applyLiveBroadCat();
                    } else if (livecheckstatus == 2) {//审核通过
                        startLiveBroadCast();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("您提交的信息我们正在审核中");
                        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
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
     * Asks whether to apply for live permission. BaseDialog is given baseDialogInterface, which
     * this fragment implements with setApplyFor.
     */
    private void applyLiveBroadCat() {
        BaseDialog baseDialog = new BaseDialog(getActivity(), "您还没有直播权限，是否一键申请直播权限？");
        baseDialog.setBaseDialogInterface(baseDialogInterface);
        baseDialog.show();
    }

    private void startLiveBroadCast() {
        Intent intent = new Intent(getActivity(), OpenRoomActivity.class);
        startActivity(intent);
    }


    /**
     * Opens the camera anchor screen with the anchor extras added by jumpAnchorLivePage.
     */
    private void startPublish() {
        jumpAnchorLivePage(new Intent(getActivity(), TCCameraAnchorActivity.class));
    }

    // 跳转开始直播页
    private void jumpAnchorLivePage(Intent intent) {
        intent.putExtra("room_title", nickname);
        intent.putExtra("user_id", TCUserMgr.getInstance().getUserId());
        intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
        intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
        intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
        intent.putExtra("user_location", "");
        getActivity().startActivity(intent);
    }

    /**
     * Submits a live permission request for the "user_id" stored by getUserInfo. Code 1 shows a
     * success toast and sets livecheckstatus to 4, so the next getUserInfo response shows the
     * under review dialog instead of the apply dialog. Other codes show a retry toast, and network
     * errors are ignored.
     */
    @Override
    public void setApplyFor() {
        String userId = preferenceUtils.getValue("user_id");
        OkHttpUtils.post()
                .url(HttpUtils.LIVEQUALIFICATION)
                .addParams("user_id", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BaseModel model = new Gson().fromJson(response, BaseModel.class);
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
        isHidden = hidden;
    }

    /**
     * Stops playback on every TikTok2Fragment in the page list, of which iniview adds one per
     * build. It then marks indexCheck 3 and clears isCanPlayVideo.
     */
    public void stopVideoPlay() {
        //主页视频播放
        indexCheck = 3;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TikTok2Fragment) {
                ((TikTok2Fragment) fragment).stopVideoNewLast();
                continue;
            }
        }
        isCanPlayVideo = false;
    }

    /**
     * Chooses playback from the current page: page 1 plays the page at index 1 and stops index 2,
     * page 2 does the reverse, and any other page stops both. Both casts use fixed positions, so
     * they rely on the page order set in iniview. Nothing happens while viewPager is null.
     */
    public void playVideoPlay() {
        //主页视频播放
        if (viewPager != null) {
            if (viewPager.getCurrentItem() == 1) {
                indexCheck = 1;
                ((TikTok2Fragment) fragments.get(1)).playVideoNewLast();
                ((TikTokGuanFragment) fragments.get(2)).stopVideoNewLast();
            } else if (viewPager.getCurrentItem() == 2) {
                indexCheck = 2;
                ((TikTok2Fragment) fragments.get(1)).stopVideoNewLast();
                ((TikTokGuanFragment) fragments.get(2)).playVideoNewLast();
            } else {
                indexCheck = 0;
                ((TikTok2Fragment) fragments.get(1)).stopVideoNewLast();
                ((TikTokGuanFragment) fragments.get(2)).stopVideoNewLast();
            }
        }
    }

}
