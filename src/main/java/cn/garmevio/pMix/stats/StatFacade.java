/*
 * Static entry point for local event tracking and URL pings. init must run first: it stores the
 * context, builds a Tracker only when the context is non-null, creates a UrlPinger and calls
 * EventMap.init. Later calls check this state and do nothing while any needed part is null. track
 * sends messages starting with "http" to the pinger and all other messages to the tracker.
 */
package cn.garmevio.pMix.stats;

import android.content.Context;

public class StatFacade {

    private static Context context = null;

    private static Tracker tracker = null;

    private static UrlPinger urlPinger = null;

    public static void init(Context context) {
        StatFacade.context = context;
        // 1. 初始化埋点统计引擎
        if (StatFacade.context != null) {
            tracker = new Tracker(StatFacade.context);
        }
        // 2. 初始化网络统计引擎
        urlPinger = new UrlPinger();
        // 3. 初始化事件映射关系
        EventMap.init();
    }

    public static void initTracker() {
        if (context != null && tracker != null) {
            tracker.flush();
        }
    }

    public static void trackEvent(String postion) {
        if (context != null && tracker != null
                && postion != null && !postion.trim().isEmpty()) {
            // The timestamp is in whole seconds as a string, so 12,345 ms becomes "12".
            tracker.track(postion, "" + System.currentTimeMillis() / 1000);
        }
    }

    public static void trackEventId(int id) {
        trackEvent("" + id);
    }

    public static void trackResource(int resId) {
        if (context != null) {
            trackEvent(context.getString(resId));
        }
    }

    public static void trackMapped(String key) {
        // A key missing from EventMap gives null, which trackEvent drops.
        trackEvent(EventMap.values.get(key));
    }

    public static void trackUrl(String url) {
        if (urlPinger != null && url != null && url.startsWith("http")) {
            urlPinger.pingAsync(url);
        }
    }

    public static void track(String message) {
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        if (message.startsWith("http")) {
            trackUrl(message);
        } else {
            trackEvent(message);
        }
    }
}
