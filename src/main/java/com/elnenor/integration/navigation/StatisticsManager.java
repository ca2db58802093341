/*
 * Process-wide holder for one listener: callers fetch the single instance, set a listener, then
 * read it back to report events. Nothing in this class calls the listener itself.
 */
package com.elnenor.integration.navigation;

/**
 * Description:积分页面统计事件（开启/关闭 + 页面名）交给应用设置的监听器
 */
public class StatisticsManager {

    private static StatisticsManager instance;
    private StatisticsListener statisticsListener;

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    private StatisticsManager() {
    }

    public void setStatisticsListener(StatisticsListener listener) {
        this.statisticsListener = listener;
    }

    /**
     * Returns null until a listener has been set, so callers must check before calling onEvent.
     */
    public StatisticsListener getStatisticsListener() {
        return statisticsListener;
    }

    public interface StatisticsListener {
        void onEvent(String action, String page);
    }
}
