/*
 * Keeps one shared object that writes and reads a boolean toast switch through AppStorage under
 * one fixed key, with reads falling back to true when nothing is stored.
 */
package cn.garmevio.pMix.mix.toast;

import com.elnenor.frame.storage.AppStorage;

/**
 * Toast设置管理类
 * 通过AppStorage读写用户偏好设置
 */
public class ToastSettings {
    private static ToastSettings instance;
    /**
     * Changing this string orphans earlier stored values, so reads return true again.
     */
    private static final String TOAST_KEY = "MixToastMain_1.7.5";

    /**
     * 获取单例实例
     */
    public static ToastSettings getInstance() {
        // Checked outside and inside the lock, so only callers racing on first use synchronize.
        if (instance == null) {
            synchronized (ToastSettings.class) {
                if (instance == null) {
                    instance = new ToastSettings();
                }
            }
        }
        return instance;
    }

    private ToastSettings() {
        // 私有构造函数，实现单例
    }

    /**
     * 设置Toast是否启用
     * @param enabled 是否启用Toast
     */
    public void setToastEnabled(boolean enabled) {
        AppStorage.getInstance().putValue(TOAST_KEY, enabled);
    }

    /**
     * 获取Toast是否启用
     * @return Toast是否启用，默认为true
     */
    public Boolean isToastEnabled() {
        // The cast assumes a Boolean is stored under this key.
        return (Boolean) AppStorage.getInstance().getValue(TOAST_KEY, true);
    }


}
