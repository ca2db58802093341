package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the SensorsData analytics SDK (not served by any registry): records the calls
 * made to it in {@link #events} and sends nothing.
 */
public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    private static SensorsDataAPI instance;

    /** One line per call, "method name [properties]", oldest first. */
    public final List<String> events = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();
    private String loginId;

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl, DebugMode debugMode) {
        SensorsDataAPI api = sharedInstance();
        api.record("init", serverUrl + " " + debugMode);
        return api;
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, String.valueOf(properties));
    }

    public void login(String loginId) {
        this.loginId = loginId;
        record("login", loginId);
    }

    public void profileSet(JSONObject properties) {
        record("profileSet", String.valueOf(properties));
    }

    public void profileSetOnce(JSONObject properties) {
        record("profileSetOnce", String.valueOf(properties));
    }

    public synchronized void trackTimerBegin(String eventName, TimeUnit timeUnit) {
        timers.put(eventName, System.currentTimeMillis());
    }

    /** Records the event with the seconds since trackTimerBegin, if a timer was started. */
    public synchronized void trackTimerEnd(String eventName) {
        Long start = timers.remove(eventName);
        if (start != null) {
            record(eventName, "event_duration=" + (System.currentTimeMillis() - start) / 1000);
        }
    }

    private synchronized void record(String name, String detail) {
        events.add(name + " " + detail);
        Log.d("SensorsDataAPI", name + " " + detail + (loginId == null ? "" : " by " + loginId));
    }
}
