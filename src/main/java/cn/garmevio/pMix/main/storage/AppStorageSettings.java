/*
 * Keeps a few app settings in the shared AppStorage key-value store through a lazily created
 * singleton: a material update time, a slide reminder flag kept per app version, and three hide
 * flags. Building the singleton also creates the share image directory, so that directory exists
 * from the first getInstance call onward. Each getter supplies a default for keys that were never
 * written.
 */
package cn.garmevio.pMix.main.storage;

import android.os.Environment;

import cn.garmevio.pMix.CoreApplication;

import com.elnenor.frame.storage.AppStorage;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.FileUtils;

import java.io.File;

public class AppStorageSettings {

    private static final String materialUpdateTimeKey = "MATERIAL_UPDATE_TIME";
    private static final String slideFirstRemindKey = "SLIDE_FIRST_REMIND";
    private static final String missionHideKey = "MISSION_HIDE_KEY";
    private static final String walletHideKey = "WALLET_HIDE_KEY";
    private static final String integrationHideKey = "INTEGRATION_HIDE_KEY";

    private static AppStorageSettings instance;

    /**
     * Checks twice so only one instance is made, and with it only one call to createShareDir.
     */
    public static AppStorageSettings getInstance() {
        if (instance == null) {
            synchronized (AppStorageSettings.class) {
                if (instance == null) {
                    instance = new AppStorageSettings();
                }
            }
        }
        return instance;
    }

    private AppStorageSettings() {
        createShareDir();
    }

    /**
     * 分享图片目录
     */
    public static final String shareImageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ArtCamera" + File.separator + "Share_img";

    /**
     * 创建分享图片目录
     */
    private void createShareDir() {
        FileUtils.makeDirs(shareImageDir);
    }

    /**
     * 设置素材更新时间
     */
    public void setMaterialUpdateTime(String time) {
        AppStorage.getInstance().putValue(materialUpdateTimeKey, time);
    }

    public String getMaterialUpdateTime() {
        // Returns an empty string until setMaterialUpdateTime has been called; the cast expects
        // that only strings are stored under this key.
        return (String) AppStorage.getInstance().getValue(materialUpdateTimeKey, "");
    }

    public void setSlideFirstRemind(boolean bRemind) {
        // The key ends with the current version name, so each app version keeps its own flag:
        // after an upgrade the new key is unset and isSlideFirstRemind returns true again.
        AppStorage.getInstance().putValue(slideFirstRemindKey + AppUtil.getVersionName(CoreApplication.getInstance()), bRemind);
    }

    public boolean isSlideFirstRemind() {
        return (Boolean) AppStorage.getInstance().getValue(slideFirstRemindKey + AppUtil.getVersionName(CoreApplication.getInstance()), true);
    }

    public void setMissionHidden(boolean hidden) {
        AppStorage.getInstance().putValue(missionHideKey, hidden);
    }

    public boolean isMissionHidden() {
        // Defaults to true, so the item stays hidden until setMissionHidden(false) is stored; the
        // wallet and integration flags below use the same default.
        return (boolean) AppStorage.getInstance().getValue(missionHideKey, true);
    }

    public void setWalletHidden(boolean hidden) {
        AppStorage.getInstance().putValue(walletHideKey, hidden);
    }

    public boolean isWalletHidden() {
        return (boolean) AppStorage.getInstance().getValue(walletHideKey, true);
    }

    public void setIntegrationHidden(boolean hidden) {
        AppStorage.getInstance().putValue(integrationHideKey, hidden);
    }

    public boolean isIntegrationHidden() {
        return (boolean) AppStorage.getInstance().getValue(integrationHideKey, true);
    }
}
