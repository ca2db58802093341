/*
 * Connects the points module to the app. init registers a statistics listener plus the module's
 * login and exit listeners on the module's singletons, and release clears them again, so the two
 * calls bracket the time the app listens. loadIntegration stores the caller's listener both here
 * and in the repository, and stopIntegration drops both. When the points page exits,
 * reloadIntegration reuses the stored listener. login stores the main activity that startLogin
 * later needs to open the login page.
 */
package cn.garmevio.pMix.integration;

import android.graphics.Bitmap;
import android.view.View;

import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.integration.navigation.NavigationManager;
import com.elnenor.integration.navigation.StatisticsManager.StatisticsListener;
import com.elnenor.integration.repository.IntegrationRepository;

import frame.util.BitmapUtils2;
import frame.view.blurkit.BlurKitEngine;

/**
 * desc   : 积分管理类，连接积分模块（IntegrationRepository、NavigationManager）与应用
 */
public class IntegrationManager {

    private static IntegrationManager instance;
    private MainActivity mainActivity;
    /**
     * Kept so that reloadIntegration can register the same listener again after the points page
     * clears the repository's listener; null means nothing is waiting for points.
     */
    private IntegrationRepository.IntegrationListener integrationListener;
    /**
     * Maps the module's page events to the app's statistics: an action equal to the start label
     * "开启" calls pageStart, and any other action calls pageEnd.
     */
    private final StatisticsListener statisticsListener = (action, page) -> {
        if ("开启".equals(action)) {
            StatisticsManager.getInstance().pageStart(page);
        } else {
            StatisticsManager.getInstance().pageEnd(page);
        }
    };

    public static IntegrationManager getInstance() {
        if (instance == null) {
            synchronized (IntegrationManager.class) {
                if (instance == null) {
                    instance = new IntegrationManager();
                }
            }
        }
        return instance;
    }

    private IntegrationManager() {
    }

    /**
     * 积分页面未登录时打开登录页；退出积分页面（它清掉仓库的监听）时重新加载设置页的积分；积分页面的开启/关闭计入页面统计
     */
    public void init() {
        com.elnenor.integration.navigation.StatisticsManager.getInstance().setStatisticsListener(statisticsListener);
        NavigationManager.getInstance().setLoginListener(this::startLogin);
        NavigationManager.getInstance().setOnExitListener(this::reloadIntegration);
    }

    public void release() {
        NavigationManager.getInstance().clearLoginListener();
        NavigationManager.getInstance().clearOnExitListener();
        com.elnenor.integration.navigation.StatisticsManager.getInstance().setStatisticsListener(null);
        stopIntegration();
        mainActivity = null;
    }

    /**
     * 先回调缓存的积分，再向服务器请求
     */
    public void loadIntegration(IntegrationRepository.IntegrationListener listener, long userId) {
        integrationListener = listener;
        IntegrationRepository.getInstance().setOnGetIntegration(listener);
        // Callers pass 0 when no user is logged in; in that case only the listener is registered
        // and no fetch is sent.
        if (userId != 0) {
            IntegrationRepository.getInstance().fetchIntegration(userId);
        }
    }

    public void stopIntegration() {
        integrationListener = null;
        IntegrationRepository.getInstance().clearListener();
    }

    private void reloadIntegration() {
        // Does nothing unless loadIntegration has run since the last stopIntegration or release.
        if (integrationListener != null) {
            UserManager userManager = UserManager.getInstance();
            loadIntegration(integrationListener, userManager.isLogin() ? userManager.getUserId() : 0);
        }
    }

    /**
     * 进入我的积分，未登录时（退出登录后 userId 仍保留，故看登录状态）经登录监听打开登录页
     */
    public void login(MainActivity activity) {
        mainActivity = activity;
        UserManager userManager = UserManager.getInstance();
        NavigationManager.getInstance().jumpToIntegration(userManager.isLogin() ? userManager.getUserId() : 0, activity);
    }

    private void startLogin() {
        // If login has not stored an activity, or release has nulled it, there is no window to
        // capture and the login page is not opened.
        if (mainActivity == null) {
            return;
        }
        View decorView = mainActivity.getWindow().getDecorView();
        // The login page receives a capture of the current window and a blurred copy made from the
        // same decor view.
        Bitmap screenShot = BitmapUtils2.captureView(decorView);
        Bitmap bitmap = BlurKitEngine.getInstance().blur(decorView, 25, 0.2f);
        UserActivity.start(mainActivity, screenShot, bitmap, "LOGIN_TAG", true);
    }
}
