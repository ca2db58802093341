/*
 * Sets up process-wide state when the app starts. initialize stores the instance as a static
 * singleton, sets default typefaces, attempts the permission-gated setup and always registers the
 * file downloader. initConfig does its work at most once per process, and only after both storage
 * and phone-state permissions are granted. Until then it returns false and can be called again
 * later. Inside it, storage is initialised before preferences are read, and appVersion is set
 * before initLogin passes it on.
 */
package cn.garmevio.pMix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.helper.SlideHideTask;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.codes.SensorsAppTracker;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.beautyaccount.LoginConfig;
import com.elnenor.beautyaccount.firstopenapp.FirstOpenAppStaManager;
import com.elnenor.frame.application.FrameApplication;
import com.elnenor.frame.b.DatabaseConfig;
import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.Logger;
import com.elnenor.integration.navigation.FontManager;
import com.liulishuo.filedownloader.FileDownloader;

import frame.prefs.AppPrefs;
import frame.util.ContextHolder;
import frame.view.blurkit.BlurKitEngine;

public class CoreApplication extends FrameApplication {
    /**
     * Set in initialize, so getInstance returns null until initialize has run.
     */
    private static CoreApplication instance;
    public long startTime;
    /**
     * Keeps this default until initConfig replaces it with the installed version name, which
     * initLogin then reads.
     */
    public static String appVersion = "1.0.0";
    public Typeface primaryTypeface; // 字体
    public Typeface secondaryTypeface; // 字体
    public Typeface tertiaryTypeface; // 字体
    public DatabaseConfig dbHelper;

    private String loginSecret;

    /**
     * Set once the gated setup has run and never reset, so that setup cannot repeat.
     */
    private boolean configInit;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    protected void initialize() {
        instance = this;
        Logger.debug(CoreApplication.class.getSimpleName(), "onBaseCreate: ");
        startTime = System.currentTimeMillis();
        primaryTypeface = Typeface.DEFAULT;
        secondaryTypeface = Typeface.DEFAULT;
        tertiaryTypeface = Typeface.DEFAULT;
        initConfig();
        // Runs whether or not the permission-gated setup above went ahead.
        initDownloader();
    }

    /**
     * Returns whether setup has completed, so callers can retry after permissions are granted. Any
     * call after success only logs and returns true.
     */
    public boolean initConfig() {
        Logger.debug(CoreApplication.class.getSimpleName(), "initConfig: isConfigInit = " + configInit);
        // 仅在已获得存储和电话权限时初始化
        if (!configInit && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Logger.debug(CoreApplication.class.getSimpleName(), "initConfig: ");
            configInit = true;
            loginSecret = "abcd1234";
            AppStorage.getInstance().init(this);
            // The OR means the preference can only switch debug logging on, never off.
            Logger.debugEnabled = Logger.debugEnabled || AppPrefs.getInstance().isDebugMode();
            initManagers();
            initFrame(true);
            ContextHolder.init(this);
            initSdk();

            // Passes the DEFAULT typefaces set in initialize unless the fields were reassigned
            // before this runs.
            FontManager.getInstance().setFonts(primaryTypeface, secondaryTypeface, tertiaryTypeface);
            // 高斯模糊
            BlurKitEngine.init(this);

            // 刷新用户信息
            UserManager.getInstance().refreshInfo(null, System.currentTimeMillis());

            appVersion = AppUtil.getVersionName(this);
            // Must follow the appVersion and loginSecret assignments, because initLogin reads
            // both.
            initLogin();
            SlideHideTask.getInstance().requestHideInfo();
            UserManager.getInstance().init(this);
            SensorsAppTracker.getInstance().trackAppStart();
            Log.d(CoreApplication.class.getSimpleName(), "initConfig: DbOpenHelper");
        }
        return configInit;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files right after the base context is attached, before classes
        // held in them are loaded.
        MultiDex.install(base);
    }

    private void initManagers() {
        dbHelper = new DatabaseConfig(this, "ArtCamera", 4);

        SlideBarTable.getInstance().load();
        AdvertManager.getInstance().preloadAll();
        UserManager.getInstance().clearCache();
        MaterialManager.getInstance().initMaterials();
    }

    private void initDownloader() {
        FileDownloader.setup(getApplicationContext());
    }

    private void initSdk() {
        StatisticsManager.getInstance().init(this);
    }

    private void disableWALNative() {
    }

    private void initLogin() {
        LoginConfig.init("art_camera_android", appVersion, loginSecret, AppPrefs.getInstance().isDebugMode());
        // Reports the first open under the same client key as the login config, but reads the
        // version name again from the package instead of using appVersion.
        FirstOpenAppStaManager.firstOpenApp(getInstance(), "art_camera_android", AppUtil.getVersionName(getInstance()), "0", 0L, null);
    }

    private void clearCache() {
    }
}
