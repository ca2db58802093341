/*
 * Static holder for one host listener that is told when an inner ad succeeds; setting it again
 * replaces the old one, and it stays null until set.
 */
package com.elnenor.missionhall.info;

/**
 * 内部广告管理类
 */
public class InnerADManager {
    public static OnInnerADListener innerADListener;

    /**
     * @param innerADListener 广告的回调实现
     */
    public static void setInnerADListener(OnInnerADListener innerADListener) {
        InnerADManager.innerADListener = innerADListener;
    }

    public interface OnInnerADListener{
        void onInnerADSuccess();
    }
}
