/*
 * Reports app start and end events to the Sensors Data SDK through a lazily created singleton.
 * trackAppStart reads the previous launch time and the first-launch flag from AppPrefs, sends them
 * as event properties, then overwrites both, so each call compares against the launch before it.
 * trackAppEnd needs the caller to pass the start time in milliseconds.
 */
package cn.garmevio.pMix.material.codes;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import frame.prefs.AppPrefs;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsAppTracker
{

    /**
     * Declared volatile so the double-checked locking in getInstance does not publish a partly
     * built object to other threads.
     */
    private volatile static SensorsAppTracker instance;

    public static SensorsAppTracker getInstance()
    {
        if (instance == null)
        {
            synchronized (SensorsAppTracker.class)
            {
                if (instance == null)
                {
                    instance = new SensorsAppTracker();
                }
            }
        }
        return instance;
    }

    private SensorsAppTracker(){}

    /**
     * 上报应用启动事件
     */
    public void trackAppStart()
    {
        long appStartTime = AppPrefs.getInstance().getAppStartTime();
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(appStartTime);
        boolean isFirstTime = false;
        // Zero means no launch time has been stored yet, which counts as the first day. Otherwise
        // the flag is true only when the stored launch falls on today's calendar date: a stored
        // 09:00 today gives true, while a stored 23:50 yesterday checked at 00:10 gives false.
        if(appStartTime == 0)
        {
            isFirstTime = true;
        }
        else
        {
            int year = startTime.get(Calendar.YEAR);
            int month = startTime.get(Calendar.MONTH);
            int day = startTime.get(Calendar.DAY_OF_MONTH);
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day)
            {
                //same calendar day
                isFirstTime = true;
            }
        }
        try {
            final JSONObject properties = new JSONObject();
            properties.put("$is_first_day", isFirstTime);
            properties.put("$is_first_time", AppPrefs.getInstance().isStartFirst());
            SensorsDataAPI.sharedInstance().track("$AppStart", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Written after the event is sent so this launch reports the previous values; the next
        // call then sees this launch as the previous one.
        AppPrefs.getInstance().setStartFirst(false);
        AppPrefs.getInstance().setAppStartTime(System.currentTimeMillis());
    }

    // 上报应用退出事件
    public void trackAppEnd(long startTime)
    {
        try {
            final JSONObject properties = new JSONObject();
            // Whole seconds by integer division: a start 65,900 ms ago gives 65.
            properties.put("$event_duration",(System.currentTimeMillis() - startTime)/1000);
            SensorsDataAPI.sharedInstance().track("$AppEnd",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
