/*
 * Throttles clicks: isClickMoreTimesInShortTime returns true, and records the time, only when at
 * least 1000 ms have passed since the last accepted click.
 */
package com.elnenor.missionhall.utils;

public class ClickUtil {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = 0;

    public static boolean isClickMoreTimesInShortTime() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = currentTime;
        }
        return flag;
    }
}
