/*
 * Shows a full-screen start-up advertisement, then moves on to the screen named by the launching
 * intent. The intent's "act" extra selects the destination, and its "banner" extra holds the ad
 * list as JSON; the ads are shown in a pager that scrolls itself while the skip button counts down
 * from five seconds. Four paths lead to jumpToTarget: the countdown ending, the skip button, a
 * click on an ad, and the case of no ads or disabled ads. The jumpStarted flag makes sure the next
 * screen is started and this one finished only once. autoJumpEnabled and touching are shared
 * between the listeners, the countdown handler and the auto-scroll task.
 */
package com.prisavan.loginandregister;

import adapters.RootAdsPagerAdapter;
import converters.BannerConverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.OnViewClickListener;
import com.prisavan.utils.PageJumpHelper;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_abuilding.R;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * 开屏广告
 */

public class AdvertisementOneActivity extends BaseActivity {

    private LinearLayout pageIndicator;//页码
    private RootAdsViewPager adsPager;
    private SharedPrefs prefs;
    private SharedPrefs.Editor prefsEditor;
    private boolean loggedIn;//登录状态
    private RootAdsPagerAdapter adsAdapter;
    private boolean touching = false;//是否正在触摸，触摸时暂停自动轮播
    private TextView skipButton;//跳过按钮
    /**
     * Counts down one step per handler message; the jump fires when a message arrives while it is
     * already 1.
     */
    private int countdown = 5;//整个页面停留显示时间，时间一到，会自动跳转app的其他页面，不至于永远只看到这一个页面
    /**
     * Cleared by the skip button and by ad clicks, which stops the countdown jump and makes
     * onResume jump instead.
     */
    private boolean autoJumpEnabled = true;//是否允许倒计时跳转
    private Handler countdownHandler;
    /**
     * Set before startActivity so that a later caller of jumpToTarget returns at once.
     */
    private boolean jumpStarted = false;//是否已经开始跳转
    private Context context;
    /**
     * Only the class of this instance is used, to build the Intent in jumpToTarget.
     */
    private Activity targetActivity;//要跳转到的目标页面
    private HomeSelectCourse selectedCourse;//专业
    private ADMData adData = null;
    /**
     * Index of the next ad to show in single-ad mode, persisted under "CurBootAdPosition" so that
     * each launch shows the following ad.
     */
    private int bootAdPosition;

    private View fireControlAd;//带标题和内容的开屏广告
    private View defaultAd;//默认开屏广告

    private TextView titleView;//广告标题
    private TextView contentView;//广告内容

    /**
     * Filled at the end of parseIntent from the user's default course, else from the first course
     * of the stored category, else empty.
     */
    private String curCourseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Assigned before initViews because the click listeners report ad clicks with this
        // context.
        context = activityContext;
        initViews();
    }

    /**
     * 相关view初始化
     */
    private void initViews() {

        // The stored login state decides whether an ad click opens the ad's page or only skips to
        // the target.
        prefs = new SharedPrefs(activityContext, null, 0);
        loggedIn = prefs.getBoolean("login_state", false);
        countdownHandler = new Handler(countdownCallback);
        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        prefsEditor = prefs.edit();
        adsAdapter=new RootAdsPagerAdapter();
        pageIndicator = findViewById(R.id.root_ad_pager_indicator);
        adsPager = findViewById(R.id.root_ad_pager);
        // Must run after prefsEditor, pageIndicator and adsPager are assigned, because single-ad
        // mode writes the rotated index and hides or locks those views.
        parseIntent();
        // When start-up ads are disabled or the list is empty, the code goes straight to the
        // target; the listeners below are still attached.
        if (App.bootAdEnabled){
            if (adData!=null&&adData.getList().size()>0){
                App.bootAdShowing=true;
                adsPager.setAdapter(adsAdapter);
                adsAdapter.setData(adData.getList());
                //初始化轮播条目下的indicator
                addPageIndicators();
                if (adData!=null&&adData.getList().size()>1){
                    // Searches down from Integer.MAX_VALUE/2 for the first multiple of the list
                    // size, so the starting item maps to ad 0 under the modulo used in the
                    // listeners. With 2 ads, 1073741823 is odd, so item 1073741822 is chosen; with
                    // 3 ads, 1073741823 itself divides evenly and is used.
                    int i=Integer.MAX_VALUE/2;
                    while (i>adData.getList().size()){
                        if (i%adData.getList().size()==0){
                            adsPager.setCurrentItem(i);
                            break;
                        }
                        i--;
                    }
                }else {
                    adsPager.setCurrentItem(0);
                }
            }else {
                jumpToTarget();
            }
        }else {
            jumpToTarget();
        }
        //指定点击条目
        adsPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The pager position is reduced modulo the list size to find the ad; for example,
                // position 1073741825 with 3 ads gives ad 1.
                position = position % adData.getList().size();
                // Turned off so that the countdown cannot jump while the ad's own page is open;
                // onResume then moves on to the target when the user returns.
                autoJumpEnabled = false;

                if (!loggedIn) {//未登录则直接跳转
                    jumpToTarget();
                } else {
                    if (adData!=null&&adData.getList().size()>0){
                        ADMData.ListBean bean=adData.getList().get(position);
                        if (bean!=null){
                            // Records the click for the ad's id before the jump runs.
                            MainActivity.reportAdClick(bean.getId(),"2","",context,AdvertisementOneActivity.class.getSimpleName());
                            ViewPagerBanner banner=BannerConverter.toViewPagerBanner(bean);
                            JumpParam jumpParam = new JumpParam(banner);
                            // The ad's page jump runs on a new thread, so this handler returns
                            // without waiting for it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PageJumpHelper.getInstance().jump(activityContext, jumpParam);
                                }
                            }).start();
                            // For this page id, the splash also moves on to the target right away
                            // instead of waiting for onResume.
                            if (TextUtils.equals(jumpParam.getPageId(),"16")){
                                jumpToTarget();
                            }

                        }

                    }
                }
            }
        });

        //控制是否有触屏操作
        adsPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouchChanged(boolean touching) {
                AdvertisementOneActivity.this.touching = touching;
            }
        });

        //切换页面时更新indicator
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                int position = 0;
                // The list size is checked here so that the modulo never divides by zero.
                if (adData.getList().size() != 0) {
                    position = i % adData.getList().size();
                }

                //指示器切换
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        defaultAd = findViewById(R.id.default_ad);
        fireControlAd = findViewById(R.id.bkw_firecontrol_ad);
        skipButton = findViewById(R.id.id_jump);
        skipButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
        // Shows "跳过5s" and posts the first countdown message, one second ahead.
        updateCountdown();
        // Chooses between the titled layout and the default layout, showing one and hiding the
        // other.
        if (setAdTextIfSupported()) {
            defaultAd.setVisibility(View.GONE);
            fireControlAd.setVisibility(View.VISIBLE);
        } else {
            fireControlAd.setVisibility(View.GONE);
            defaultAd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据版本设置内容
     * @return 是否显示带标题和内容的广告
     */
    private boolean setAdTextIfSupported() {
        Calendar calendar = Calendar.getInstance();
        // The current calendar year is put in front of the content string resource.
        String contentText =calendar.get(Calendar.YEAR)+ getResources().getString(R.string.advertisement_content);
        // The switch is made on a fixed literal that matches one of the listed cases, so the
        // titled text is set and true is returned.
        switch ("com.cloudquestionbank_abuilding") {
            case "com.bkquestionbank_abuilding":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_teacher":
            case "cn.bkw_builderstw":
            case "cn.bkw_bank":
            case "cn.bkw_fund":
            case "com.bkquestionbank_bankrecruit":
            case "com.prisavan_registaccountanttfw":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_futures":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_middle_accounts":
            case "com.bkquestionbank_institute":
            case "cn.yutk_fire":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(contentText);
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
      // Only happens after a skip or an ad click; returning from an ad's page then finishes the
      // splash. A repeated call does nothing because of jumpStarted.
      if (!autoJumpEnabled){
            jumpToTarget();
        }

    }

    /**
     * 解析跳转参数
     */
    private void parseIntent() {
        Intent i = getIntent();
        if (i != null) {
            String act = i.getStringExtra("act");
            // Each known "act" value sets the destination, and only "main" also carries the
            // selected course forward. Any other value leaves targetActivity unset.
            switch (act) {
                case "main":
                    targetActivity = new MainActivity();
                    if (i.getStringExtra("homeSelectCourse") != null && !i.getStringExtra("homeSelectCourse").isEmpty()) {
                        selectedCourse = new Gson().fromJson(i.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
                case "login":
                    targetActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    targetActivity = new SelectExaminActivity();
                    // The two literals compared here differ, so SelectExaminActivity stays as the
                    // destination.
                    if ("com.bkquestionbank".equals("com.cloudquestionbank_abuilding")){
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
                default:
                    break;
            }
        }
        if (i != null) {
            // The "banner" extra is parsed as JSON; a null result or an empty list sends the
            // splash straight to the target.
            adData = new Gson().fromJson(i.getStringExtra("banner"), ADMData.class);

            if (adData!=null&&adData.getList().size()!=0){
                // Single-ad mode keeps only one ad, chosen by the stored index. Example: with 3
                // ads and a stored index of 3, the index wraps to 0, ad 0 is shown, and 1 is saved
                // for the next launch.
                if (MainActivity.isSingleBootAd() && adData.getList()!=null&&adData.getList().size()>0) {
                    if (bootAdPosition>adData.getList().size()-1){
                    bootAdPosition=0;
                }
                    ADMData.ListBean bean=adData.getList().get(bootAdPosition);
                    // The list is cut down in place, so the adapter, the indicators and the click
                    // handlers all see only the kept ad.
                    adData.getList().clear();
                    adData.getList().add(bean);
                    bootAdPosition += 1;
                    prefsEditor.putInt("CurBootAdPosition", bootAdPosition);
                    prefsEditor.apply();
                    pageIndicator.setVisibility(View.GONE);
                    if (adData.getList().size()==1){
                        // Paging is locked because there is nothing to swipe to; the indicator
                        // dots are hidden as well.
                        adsPager.setNoScroll(true);
                    }
                }
            }else {
                jumpToTarget();
            }
        }

        //判断课程
        String homeSelectCourse = new SharedPrefs(activityContext,"user_"+App.getUser(activityContext).getUid(), 0).getString("default_course","");
        String appCategory = prefs.getString("App_category", null);
        HomeSelectCourse courseBean=null;
        if (!TextUtils.isEmpty(appCategory)) {
            courseBean = new Gson().fromJson(appCategory,HomeSelectCourse.class);
        }
        if (!TextUtils.isEmpty(homeSelectCourse)){
            // The stored default course takes priority over the category's course list.
            curCourseId=new Gson().fromJson(homeSelectCourse,HomeSelectCourse.CourseListBean.class).getId();
        }else{
            if (courseBean==null||courseBean.getCourseList()==null||courseBean.getCourseList().size()<=0){
                curCourseId="";
            }else{
                curCourseId=courseBean.getCourseList().get(0).getId();
            }

        }
    }

    /**
     * 跳过按钮点击，跳转到目标页面
     */
    private OnViewClickListener jumpClickListener=new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Reports a skip against the first ad in the list before jumping.
            if (view.getId()==R.id.id_jump){
                MainActivity.reportAdClick(adData.getList().get(0).getId(),"3","",context,AdvertisementOneActivity.class.getSimpleName());
                autoJumpEnabled = false;
                jumpToTarget();
            }
        }
    };

    /**
     * 跳转到目标页面
     */
    private void jumpToTarget() {
        // Guards against more than one jump when the countdown, skip, click, onResume and no-ad
        // paths overlap.
        if (jumpStarted) return;
        Intent intent = new Intent(this, targetActivity.getClass());
        if (selectedCourse != null) {
            // The course taken from the launching intent is sent on as JSON under the same key.
            intent.putExtra("homeSelectCourse", new Gson().toJson(selectedCourse));
        }
        jumpStarted = true;
        startActivity(intent);//跳转到下一个页面
        // Finishing removes the splash, so going back from the target cannot return to it.
        finish();
    }

    /**
     * 跳过按钮显示的显示更新
     */
    private void updateCountdown() {
        // Builds the skip label from the remaining seconds, e.g. "跳过3s".
        String text = "跳过" + countdown + "s";
        skipButton.setText(text);
        if (countdownHandler != null) {
            // Each call schedules the next tick; the chain stops once the handler is nulled in
            // onDestroy.
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    /**
     * 倒计时
     */
    private Handler.Callback countdownCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Trace: the label shows 5 at start, then the ticks at one to four seconds lower
                // it to 4, 3, 2 and 1. The tick at five seconds finds 1 and jumps only if
                // autoJumpEnabled is still set; no further tick is posted either way.
                if (countdown == 1) {
                    if (autoJumpEnabled) {
                        jumpToTarget();
                    }
                } else {
                    countdown--;
                    updateCountdown();
                }
            }
            return false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the splash can only be left through a jump.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽back键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Pending ticks are removed and the handler is nulled, so a late tick cannot start the
            // target after the activity is destroyed.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    /**
     * Gives the dot at currentPosition the selected drawable and every other dot the normal one;
     * with no dots, as in single-ad mode, nothing changes.
     */
    private void updateIndicator(int currentPosition) {
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            View view = pageIndicator.getChildAt(i);
            if (i == currentPosition) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void addPageIndicators() {

        // No dots are added for a single ad, which keeps updateIndicator a no-op in that case.
        if (adData == null||adData.getList().size()<=1) {
            return;
        }

        int number = adData.getList().size();
        for (int i = 0; i < number; i++) {
            View view = new View(this);
            view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            // Each dot is 20 by 20 pixels with 10-pixel margins on its left and right;
            // LayoutParams values are raw pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(10, 0, 10, 0);
            view.setLayoutParams(layoutParams);
            pageIndicator.addView(view);
        }
    }

    ///////////////////////////////////////自动轮播//////////////////////////////////////////////////
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself every 2000 ms and moves the pager on only while it is not
            // being touched and there is more than one ad, so it resumes after a touch ends.
            if (!touching&&adData.getList().size()>1) {
                int currentPosition = adsPager.getCurrentItem();
                // The pager moves one item forward with animation; onPageSelected maps the new
                // item back to an ad index for the dots.
                adsPager.setCurrentItem(currentPosition + 1,true);
            }
            mainHandler.postDelayed(this, 2000);
        }
    };

    //在window上依附的时候启动轮播事件
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollTask!=null&&mainHandler!=null){
            // Auto-scrolling starts once the window is attached, and the task keeps reposting
            // itself from then on.
            mainHandler.post(autoScrollTask);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask!=null&&mainHandler!=null){
            // Removing the callback ends the self-reposting loop when the window goes away.
            mainHandler.removeCallbacks(autoScrollTask);
        }
    }

}
