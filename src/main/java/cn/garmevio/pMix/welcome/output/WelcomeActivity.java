/*
 * Splash screen that, when it is the task root, asks for storage and phone-state permissions, then
 * sets up config, statistics and background managers. It then waits until about two seconds after
 * the application's recorded start time before choosing the next screen. Control returns through
 * small helpers: PermissionResultCallback calls onPermissionResult, and NavigateRunnable or
 * PermissionDeniedRunnable are posted on the application handler to call back into this activity.
 * The next screen is the guide while its flag is set, otherwise a boot advert when online,
 * otherwise the main screen. A VIEW intent instead forwards to another activity.
 */
package cn.garmevio.pMix.welcome.output;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.mission.MissionHallManager;
import cn.garmevio.pMix.welcome.guide.GuideFlagStore;
import cn.garmevio.pMix.welcome.output.advert.AdvertShowAssist;
import cn.garmevio.pMix.welcome.output.advert.SdCardChecker;

import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.ScreenUtil;
import com.baidu.mobstat.StatService;

import frame.activity.BaseActivity;
import frame.toast.ToastHelper;
import frame.view.ClickableVideoView;
import frame.view.TimeCircleView;

import app.shell.lifecycle.hook.ActivityHook;

/**
 * 闪屏页.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Minimum time in milliseconds from the application's start time to navigation;
     * scheduleNextScreen uses it.
     */
    public static final int SPLASH_DELAY_MS = 2000;
    @BindView(R.id.advert_video)
    ClickableVideoView advertVideo;
    @BindView(R.id.video_holder)
    View videoHolder;
    @BindView(R.id.advert_picture)
    ImageView advertPicture;
    @BindView(R.id.advert_count_times)
    TimeCircleView advertCountTimes;
    @BindView(R.id.advert_layout)
    RelativeLayout advertLayout;
    @BindView(R.id.adver_skip_layout)
    LinearLayout advertSkipLayout;
    @BindView(R.id.rl_advert_bottom)
    RelativeLayout rlAdvertBottom;
    @BindView(R.id.iv_wel)
    ImageView ivWel;
    /**
     * Built in the constructor so the same instance can be added in onBaseCreate and removed from
     * inside its own callback.
     */
    private View.OnLayoutChangeListener layoutChangeListener;
    private AdvertShowAssist advertManager;
    private Runnable navigateRunnable;

    private View rootView;

    public WelcomeActivity() {
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Runs once: the listener removes itself on its first call, so later layout passes
                // don't shift the image again.
                if (rootView != null) {
                    rootView.removeOnLayoutChangeListener(layoutChangeListener);
                }
                Log.d("WelcomeActivity", "onLayoutChange: bottom = " + bottom);
                // Moves the image down by half the gap between screen height and the root's
                // bottom. For example, a 1920 px screen with bottom 1800 gives a translation of 60
                // px.
                int needTranslate = (ScreenUtil.getScreenHeight(WelcomeActivity.this) - bottom) / 2;
                ivWel.setTranslationY(needTranslate);
            }
        };
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        // When this activity is not the root of its task, it closes at once and none of the setup
        // below runs.
        if(!isTaskRoot()){
            finish();
            return;
        }

        Logger2.debug("WelcomeActivity", "onBaseCreate: ");

        // A successful forward skips the layout, permissions and navigation entirely.
        if (handleBrowserStart()) {
            return;
        }

        // Inflated by hand so rootView can carry the layout listener.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_welcome, null);
        setContentView(rootView);
        ButterKnife.bind(this);

        addLayoutListener();

        // Created before permissions are known. The lifecycle methods below touch it only when it
        // is non-null.
        advertManager = new AdvertShowAssist();

        requestPermissions();
    }

    private void addLayoutListener() {
        rootView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * 检测是否为从浏览器启动 若是则跳转
     *
     * @return true 浏览器启动
     */
    private boolean handleBrowserStart() {
        // For an ACTION_VIEW intent, starts the activity whose class name AppUtil reports and
        // finishes this one. If that class can't be loaded, the error is logged and false is
        // returned, so the normal splash setup continues.
        Intent intent = getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            try {
                Class<?> topActivityAl = Class.forName(AppUtil.getTopActivityName(this));
                startActivity(new Intent(this, topActivityAl));
                finish();
                overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
                return true;
            } catch (ClassNotFoundException e) {
                Logger2.error("WelcomeActivity", "checkIsStartFromBrowser: e = " + e);
            }
        }
        return false;
    }

    private void requestPermissions() {
        Logger2.debug("WelcomeActivity", "initPermissions: initConfig");
        // Both permissions are requested together, and the outcome comes back through
        // PermissionResultCallback as one boolean.
        checkPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        }, PermissionResultCallback.of(this));
    }

    void onPermissionResult(boolean has) {
        if (has) {
            Logger2.debug("WelcomeActivity", "initPermissions: initConfig 获取权限成功");
            initAfterPermission();
        } else {
            Logger2.debug("WelcomeActivity", "initPermissions: initConfig 获取权限失败");
            // On refusal, showPermissionDenied runs one second later on the application handler
            // rather than at once.
            CoreApplication.getInstance().handler.postDelayed(PermissionDeniedRunnable.of(this), 1000);
        }
    }

    final void showPermissionDenied() {
        Logger2.debug("WelcomeActivity", "initPermissions: initConfig 请在设置中手动打开存储及电话权限");
        ToastHelper.showAtBottom(this, "请在设置中手动打开存储及电话权限");
        finish();
    }

    /**
     * initConfig returning false is handled like a refused permission: the same toast, then the
     * activity closes without navigating.
     */
    private void initAfterPermission() {
        boolean has = CoreApplication.getInstance().initConfig();
        if (!has) {
            Logger2.debug("WelcomeActivity", "init: initConfig 请在设置中手动打开存储及电话权限");
            ToastHelper.showAtBottom(this, "请在设置中手动打开存储及电话权限");
            finish();
            return;
        }

        initStatistics();
        scheduleNavigation();
    }

    private void initStatistics() {
        StatService.setDebugOn(true);
        StatService.start(this);
        initManagers();
    }

    private void scheduleNavigation() {
        scheduleNextScreen();
    }

    private void initManagers() {
        // The advert, material and mission services start only if SdCardChecker accepts;
        // navigation is scheduled either way.
        if (SdCardChecker.checkSdCard(this)) {
            AdvertManager.getInstance().startAdvertServices();
            MaterialManager.getInstance().startServiceIfNeeded();
            MissionHallManager.getInstance().initHttpModel();
        }
    }

    private void scheduleNextScreen() {
        long startTime = CoreApplication.getInstance().startTime;
        long now = System.currentTimeMillis();
        // The delay is SPLASH_DELAY_MS minus the time already spent, never below zero. For
        // example, 700 ms elapsed gives a 1300 ms delay, and 2500 ms elapsed gives 0.
        long differentTime = now - startTime;
        Logger2.debug("WelcomeActivity", "chooseShowType: differentTime = " + differentTime);
        // Kept in a field so onDestroy can remove it if the activity closes before it fires.
        navigateRunnable = NavigateRunnable.of(this);
        CoreApplication.getInstance().handler.postDelayed(navigateRunnable, (differentTime > SPLASH_DELAY_MS) ? 0 : SPLASH_DELAY_MS - differentTime);
    }

    /**
     * 选择引导页、广告、主页显示
     */
    final void navigateNext() {
        // The guide wins over network state. The advert path needs a connection; without one, the
        // main screen opens directly.
        if (GuideFlagStore.getInstance().isShowGuide()) {
            openActivity(GuideActivity.class, true);
        } else if (NetworkUtil.isNetworkConnected(this)) {
            showAdvert();
        } else {
            openActivity(MainActivity.class, true);
        }
    }

    public void showAdvert() {
        Logger2.debug("WelcomeActivity", "showAdvert: ");
        // advertManager is set here because navigation is only scheduled after onBaseCreate
        // created it.
        advertManager.init(this, advertSkipLayout, advertCountTimes, advertLayout, advertPicture, advertVideo, videoHolder, rlAdvertBottom, ivWel);
        advertManager.loadBootAdvert();
    }

    @Override
    protected void onResume() {
        ActivityHook.onResume(this);
        super.onResume();
        if (advertManager != null) {
            advertManager.setTimerPlaying(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advertManager != null) {
            advertManager.setTimerPlaying(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending navigation so navigateNext cannot run after the activity is gone.
        if (navigateRunnable != null) {
            CoreApplication.getInstance().handler.removeCallbacks(navigateRunnable);
        }
        if (advertManager != null) {
            advertManager.destroy();
        }
    }

}
