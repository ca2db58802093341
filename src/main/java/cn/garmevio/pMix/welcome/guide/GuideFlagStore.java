/*
 * Lazily created singleton that reads and writes, through AppStorage under one fixed key, the flag
 * that decides whether the guide screens are shown. isShowGuide passes true as the fallback value
 * when asking for the flag.
 */
package cn.garmevio.pMix.welcome.guide;

import com.elnenor.frame.storage.AppStorage;

/**
 * 保存第一次引导页跳转标记
 */

public class GuideFlagStore {

    private static final String SHOW_GUIDE_KEY = "is_show_guide_1.7.5";

    private static GuideFlagStore instance;

    public static GuideFlagStore getInstance() {
        // Checked again inside the lock, so two threads that both pass the first check still
        // create only one instance.
        if (instance == null) {
            synchronized (GuideFlagStore.class) {
                if (instance == null) {
                    instance = new GuideFlagStore();
                }
            }
        }
        return instance;
    }

    private GuideFlagStore(){}

    /**
     * 设置是否显示引导页
     */
    public void setShowGuide(boolean isShowGuide){
        AppStorage.getInstance().putValue(SHOW_GUIDE_KEY,isShowGuide);
    }

    /**
     * 是否显示引导页
     */
    public Boolean isShowGuide(){
        return (Boolean) AppStorage.getInstance().getValue(SHOW_GUIDE_KEY, true);
    }
}
