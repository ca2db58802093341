/*
 * Keeps material-center preferences in AppStorage under fixed keys: a global settings switch and a
 * play-lock flag per id, both false by default. It also holds the static download directory path,
 * built from AppStorage.rootDir when the class loads. Access goes through a lazily created
 * singleton.
 */
package cn.garmevio.pMix.material_center.settings;

import com.elnenor.frame.storage.AppStorage;

import java.io.File;

/**
 * 素材设置
 */
public class MaterialSettings {

    private static MaterialSettings instance;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static MaterialSettings getInstance(){
        if(instance==null){
            synchronized (MaterialSettings.class){
                if(instance==null){
                    instance=new MaterialSettings();
                }
            }
        }
        return instance;
    }

    private MaterialSettings(){}

    private static final String SETTING_KEY="MCSetting";
    private static final String PLAY_LOCK_PREFIX="MCPlayLock";

    /**
     * 素材下载路径
     */
    public static String downloadPath= AppStorage.rootDir +File.separator+"Download"+File.separator+"Material";

    /**
     * 保存此id的播放锁定状态
     */
    public void setPlayLocked(String id,boolean isLock){
        // The key is the prefix followed by the id, so each id has its own entry.
        AppStorage.getInstance().putValue(PLAY_LOCK_PREFIX+id,isLock);
    }

    /**
     * 读取此id的播放锁定状态，默认为false
     */
    public Boolean isPlayLocked(String id){
        // The stored value is cast to Boolean, and false is returned when nothing was saved.
        return (Boolean) AppStorage.getInstance().getValue(PLAY_LOCK_PREFIX+id,false);
    }

    /**
     * 保存设置开关
     */
    public void setSettingEnabled(boolean isEnabled){
        AppStorage.getInstance().putValue(SETTING_KEY,isEnabled);
    }

    /**
     * 读取设置开关，默认为false
     */
    public Boolean isSettingEnabled(){
        // Same default rule as isPlayLocked, under the single settings key.
        return (Boolean) AppStorage.getInstance().getValue(SETTING_KEY,false);
    }
}
