/*
 * Runs the home screen: once the views are bound, it starts page statistics and background
 * services, and sets up singleton helpers that drive the background switcher, the slide panel and
 * the vertical icon pager. It then wires listeners between those helpers and this activity.
 * Lifecycle callbacks let the background animation run only while the activity is resumed and the
 * slide panel is closed, using the resumed flag and the panel's open state. The back key first
 * closes the panel; otherwise a second press within two seconds is needed to exit. onDestroy
 * releases the helpers.
 */
package cn.garmevio.pMix.main.output.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.integration.IntegrationManager;
import cn.garmevio.pMix.main.helper.ShareImageCache;
import cn.garmevio.pMix.main.output.assist.MainBackgroundSwitcher;
import cn.garmevio.pMix.main.output.assist.MainStatisticsTracker;
import cn.garmevio.pMix.main.output.assist.MainVpAssist;
import cn.garmevio.pMix.main.output.assist.MaterialButtonAssist;
import cn.garmevio.pMix.main.output.assist.SlideAssist;
import cn.garmevio.pMix.main.output.assist.SlideBarManager;
import cn.garmevio.pMix.main.storage.AppStorageSettings;
import cn.garmevio.pMix.main.widget.MenuArrowView;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.mission.MissionMessageManager;
import cn.garmevio.pMix.material.codes.SensorsAppTracker;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.update.ui.UpdateManager;

import com.elnenor.frame.utils.Logger2;

import frame.activity.BaseActivity;
import frame.toast.ToastHelper;
import frame.view.ImgView;
import frame.view.verticalViewPager.VerticalViewPager;

public class MainActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_bg_second)
    ImageView ivBgSecond;
    @BindView(R.id.iv_up_arrow)
    ImageView ivUpArrow;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.iv_down_arrow)
    ImageView ivDownArrow;
    @BindView(R.id.ll_vp_point)
    LinearLayout llVpPoint;
    @BindView(R.id.vp_icons)
    VerticalViewPager vpIcons;
    @BindView(R.id.iv_blur_img)
    ImgView ivBlurImg;
    @BindView(R.id.fl_slide_main)
    FrameLayout flSlideMain;
    @BindView(R.id.iv_slide_left)
    ImageView ivSlideLeft;
    @BindView(R.id.iv_slide_remind)
    ImageView ivSlideRemind;
    @BindView(R.id.iv_material_center)
    ImageView ivMaterialCenter;
    @BindView(R.id.iv_material_remind)
    ImageView ivMaterialRemind;
    @BindView(R.id.tv_care_message)
    TextView tvCareMessage;
    @BindView(R.id.tv_chat_message)
    TextView tvChatMessage;
    @BindView(R.id.edit_root)
    RelativeLayout editRoot;
    @BindView(R.id.ll_main_bottom)
    LinearLayout llMainBottom;
    /**
     * True between onResume and onPause; updateSlideState reads it so that closing the slide panel
     * while the activity is in the background does not restart the background animation.
     */
    private boolean resumed;
    /**
     * Time of the last back press that showed the exit prompt; it starts at 0, so the first press
     * is always more than two seconds after it.
     */
    private long exitTime;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Binding has to follow setContentView and precede initViews, because the bound fields
        // stay null until ButterKnife.bind runs.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        StatisticsManager.getInstance().pageStart("首页");
        setOnActivityLifeListener(MainStatisticsTracker.getInstance().activityListener);
        MainStatisticsTracker.getInstance().switchTo(0);
        ShareImageCache.getInstance().prepareInBackground();
        MissionMessageManager.getInstance().initMessageListener();
        UpdateManager.getInstance().start(this);
        IntegrationManager.getInstance().init();
    }

    private void initViews() {
        // The slide hint shows only while the stored first-time flag is set; updateSlideState
        // clears that flag the first time the panel shows.
        ivSlideRemind.setVisibility(AppStorageSettings.getInstance().isSlideFirstRemind() ? View.VISIBLE : View.GONE);
        // One MenuArrowView instance is both the left button's drawable and an argument to
        // SlideAssist.init, so SlideAssist receives the very drawable shown on screen.
        MenuArrowView menuArrowView = new MenuArrowView(this);
        ivSlideLeft.setImageDrawable(menuArrowView);
        ivSlideLeft.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        MainBackgroundSwitcher.getInstance().init(ivBg, ivBgSecond);
        SlideAssist.getInstance().init(this, ivBlurImg, flSlideMain, vpIcons, ivMaterialRemind, menuArrowView);
        MainVpAssist.getInstance().init(this, ivSlideLeft, llVpPoint, vpIcons);
        MaterialButtonAssist.getInstance().bindRemindView(this, ivMaterialCenter, ivMaterialRemind, 0);
    }

    private void initListeners() {
        // The slide listener is a bound method reference that holds this activity, while the other
        // two are static references that hold none.
        SlideAssist.getInstance().seShowStateChangeListener(this::updateSlideState);
        MaterialManager.getInstance().setPlayChangeListener(MainActivity::onMaterialUnlocked);
        getContentView().addOnLayoutChangeListener(MainActivity::onLayoutChanged);
    }

    /**
     * Called with true when the slide panel shows: the hint is hidden, its stored first-time flag
     * is cleared and the background animation stops. Called with false, the animation restarts
     * only if resumed is true; otherwise onResume starts it later.
     */
    void updateSlideState(boolean isSlideShowing) {
        if (isSlideShowing) {
            ivSlideRemind.setVisibility(View.GONE);
            AppStorageSettings.getInstance().setSlideFirstRemind(false);
            MainBackgroundSwitcher.getInstance().stopAnimation();
        } else if (resumed) {
            MainBackgroundSwitcher.getInstance().start();
        }
    }

    /**
     * Static, so the listener kept by MaterialManager holds no activity; on each notification the
     * pager's play data is reloaded.
     */
    static void onMaterialUnlocked() {
        Logger2.debug("MainActivity", "initListener: 素材中心解锁完成");
        MainVpAssist.getInstance().refreshPlayData();
    }

    static void onLayoutChanged(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // 底部位置变化时刷新页面
        if(b!=oldB){
            MainVpAssist.getInstance().setPageWidth(b);
            MainVpAssist.getInstance().refreshPages();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.debug("MainActivity", "onResume: ");
        // Set before the check below, so a panel closing after this point also restarts the
        // animation through updateSlideState.
        resumed = true;
        // The background animates only while the slide panel is closed; an open panel keeps it
        // stopped until it closes.
        if (!SlideAssist.getInstance().isOpen()) {
            MainBackgroundSwitcher.getInstance().start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("MainActivity", "onPause: ");
        // Cleared together with stopping the animation, so a panel closing while paused leaves the
        // animation stopped.
        resumed = false;
        MainBackgroundSwitcher.getInstance().stopAnimation();
    }

    @OnClick({R.id.iv_slide_left, R.id.fl_slide_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_slide_left:
                SlideAssist.getInstance().goBack();
                break;
            case R.id.fl_slide_main:
                break;
        }
    }

    @OnClick({R.id.ll_main_find, R.id.rl_main_care, R.id.ll_main_chat, R.id.ll_main_my})
    public void onViewClickedCommunity(View view) {
    }

    public void onEvent(int eventId, Object param) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the ACTION_DOWN of the back key is handled here; every other key, and back with
        // another action, goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SlideAssist.getInstance().isOpen()) {
                SlideAssist.getInstance().goBack();
            } else if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 两秒内再按一次返回键才退出
                ToastHelper.showAtBottom(getApplicationContext(), "再按一次退出程序");
                // Example: with exitTime 0, a press at 10,000 ms shows the prompt and stores
                // 10,000. A second press at 11,500 ms is 1,500 ms later, not above 2,000, so the
                // app-end event is tracked and the activity finishes. A gap of exactly 2,000 ms
                // also exits.
                exitTime = System.currentTimeMillis();
            } else {
                SensorsAppTracker.getInstance().trackAppEnd(CoreApplication.getInstance().startTime);
                finish();
            }
            // A handled back press is always reported as consumed, so the base class never sees
            // it.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.debug("MainActivity", "onDestroy: ");
        // Pairs with the pageStart call in initData for the same page name.
        StatisticsManager.getInstance().pageEnd("首页");
        MaterialManager.getInstance().clearPlayChangeListener();
        SlideAssist.getInstance().release();
        MainBackgroundSwitcher.getInstance().release();
        MainVpAssist.getInstance().release();
        UpdateManager.getInstance().release();
        // Undoes the bindRemindView call from initViews before the assist is reset.
        MaterialButtonAssist.getInstance().unbindRemindView(ivMaterialRemind);
        MaterialButtonAssist.getInstance().reset();
        IntegrationManager.getInstance().release();
        SlideBarManager.getInstance().release();
    }
}
