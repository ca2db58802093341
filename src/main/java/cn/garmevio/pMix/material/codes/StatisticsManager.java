/*
 * Central analytics helper that wires several statistics back ends together and offers one call
 * per kind of event. init must run once before anything else. It stores the context used by
 * pageStart and pageEnd, sets up StatFacade, and sets the Baidu StatService channel. It then hooks
 * page resume and pause into StatService, configures the Sensors Data SDK, and subscribes to
 * timing reports so that each TimeRecord becomes a page-view event. The remaining methods build
 * JSON property objects and pass them to the Sensors Data SDK or StatFacade; on a JSON error the
 * stack trace is printed and the event is dropped.
 */
package cn.garmevio.pMix.material.codes;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elnenor.frame.utils.Logger2;
import com.baidu.mobstat.StatService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import cn.garmevio.pMix.stats.StatFacade;

import frame.LifecycleHub;
import frame.TimeRecord;
import frame.prefs.AppPrefs;
import frame.util.ChannelInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager
{
    private static StatisticsManager instance;

    private static final String TAG = "StatisticsManager";

    /**
     * Set only by init; pageStart and pageEnd pass it to StatService, so before init they pass
     * null.
     */
    private Context context;

    private StatisticsManager()
    {
    }

    /**
     * Test-project endpoints, chosen in init when AppPrefs reports debug mode; the other pair is
     * used otherwise.
     */
    final String debugTrackUrl = "http://stats.example:8106/sa?project=app_project_test";
    final String debugConfigUrl = "http://stats.example:8106/config/?project=app_project_test";

    final String trackUrl = "http://stats.example:8106/sa?project=app_project";
    final String configUrl = "http://stats.example:8106/config/?project=app_project";

    public static StatisticsManager getInstance()
    {
        if (instance == null)
        {
            synchronized (StatisticsManager.class)
            {
                if (instance == null)
                {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context)
    {
        this.context = context;
        // StatFacade.init must come before initTracker, which only flushes once a Tracker exists.
        StatFacade.init(context);
        StatFacade.initTracker();
        com.hmt.analytics.a_2.l(context);
        StatService.setAppChannel(context, ChannelInfo.channel, true);
        Log.e(TAG, "channel: " + ChannelInfo.channel);

        //页面生命周期回调
        LifecycleHub.getInstance().setLifecycleCallback(
                new LifecycleHub.LifecycleCallback()
                {
                    @Override
                    public void onResume(Context context)
                    {
                        StatService.onResume(context);
                    }

                    @Override
                    public void onPause(Context context)
                    {
                        StatService.onPause(context);
                    }
                }
        );

        // All three choices follow the same debug flag: debug mode reports to the test project
        // with DEBUG_AND_TRACK, otherwise to the normal project with DEBUG_OFF. This configured
        // instance is what the no-argument sharedInstance calls in setReferrerOnce and the other
        // methods reach.
        SensorsDataAPI.sharedInstance(context,
                AppPrefs.getInstance().isDebugMode() ? debugTrackUrl : trackUrl,
                AppPrefs.getInstance().isDebugMode() ? debugConfigUrl : configUrl,
                AppPrefs.getInstance().isDebugMode() ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK : SensorsDataAPI.DebugMode.DEBUG_OFF);

        // Each timing record that LifecycleHub reports is sent as an $AppViewScreen event carrying
        // its name and duration.
        LifecycleHub.getInstance().reportTiming(new LifecycleHub.TimingListener() {
            @Override
            public void onTimingReported(TimeRecord timeRecord) {
                trackFromEvent(timeRecord);
            }
        });

        setReferrerOnce();
    }


    /**
     * 统计点击位置
     *
     * @param postion
     */
    public void trackString(String postion)
    {
        Logger2.debug(TAG, "poco:string: " + postion);
        StatFacade.trackEvent(postion);
    }

    /**
     * Numeric ids are tracked through StatFacade as their decimal string, so 42 becomes "42".
     */
    public void trackEventId(int postion)
    {
        StatFacade.trackEventId(postion);
    }


    public void pageStart(String name)
    {
        StatService.onPageStart(context, name);
    }

    public void pageEnd(String name)
    {
        StatService.onPageEnd(context, name);
    }


    /**
     * Sends any event name with caller-supplied properties, with no logging or error handling
     * here.
     */
    public void track2(String name, JSONObject properties)
    {
        SensorsDataAPI.sharedInstance().track(name,properties);
    }

    /**
     * 神策点击事件
     *
     * @param clickID
     */
    public void trackClick(String clickID)
    {
        Logger2.debug(TAG, "clickID: " + clickID);

        try
        {
            final JSONObject properties = new JSONObject();
            properties.put("$element_id", clickID);
            SensorsDataAPI.sharedInstance().track("$AppClick", properties);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same $AppClick event as trackClick, with the clicked element's text added as
     * $element_content.
     */
    public void trackClickWithContent(String id,String content)
    {
        Logger2.debug(TAG, "clickID: " + id);
        try
        {
            final JSONObject properties = new JSONObject();
            properties.put("$element_id", id);
            properties.put("$element_content", content);

            SensorsDataAPI.sharedInstance().track("$AppClick", properties);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 神策页面事件
     *
     * @param screenName 页面名称
     * @param duration   页面持续的秒数
     */
    public void trackPageView(String screenName, float duration)
    {
        // The duration is stored under the key event_duration exactly as the caller passes it; no
        // unit conversion happens here.
        Logger2.debug(TAG, "trackPage: " + screenName);

        try
        {
            final JSONObject properties = new JSONObject();
            properties.put("$screen_name", screenName);
            properties.put("event_duration",duration);
            SensorsDataAPI.sharedInstance().track("$AppViewScreen", properties);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void trackFromEvent(TimeRecord timeRecord)
    {
        // The TimeRecord supplies both the screen name and the duration.
        trackPageView(timeRecord.getName(), timeRecord.getDuration());
    }

    /**
     * 登陆神策
     *
     * @param id 登陆唯一标识
     */
    public void login2(String id)
    {
        // Null or empty ids are ignored, so no login call is made for them.
        if (!TextUtils.isEmpty(id)) {
            SensorsDataAPI.sharedInstance().login(id);
        }
    }

    /**
     * 更新神策个人信息
     *
     * @param userId
     * @param sex
     * @param birthTime
     * @param phone
     * @param lastActiveTime
     * @param registerTime
     */
    public void updateProfile(String userId, String sex, String birthTime,
                              String phone, String lastActiveTime, String registerTime)
    {
        Logger2.info(TAG, "updateProfile: userId = " + userId
                + " sex = " + sex + " birthTime = " + birthTime
                + " lastActiveTime = " + lastActiveTime + " registerTime = " + registerTime);
        try
        {
            final JSONObject properties = new JSONObject();
            // Each field is added only when it is non-empty, so blank arguments are left out of
            // the update; with all six empty, an empty object is still sent.
            if (!TextUtils.isEmpty(userId))
            {
                properties.put("userid", userId);
            }
            if (!TextUtils.isEmpty(sex))
            {
                properties.put("sex", sex);
            }
            if (!TextUtils.isEmpty(birthTime))
            {
                // birthTime is stored under the key year.
                properties.put("year", birthTime);
            }
            if (!TextUtils.isEmpty(phone))
            {
                // A non-empty phone number also becomes the login id, and this login happens
                // before the profile update is sent.
                login2(phone);
                properties.put("phone", phone);
            }
            if (!TextUtils.isEmpty(lastActiveTime))
            {
                properties.put("last_active", lastActiveTime);
            }
            if (!TextUtils.isEmpty(registerTime))
            {
                properties.put("register_time", registerTime);
            }
            Logger2.info(TAG, "updateProfile: properties = " + properties);
            SensorsDataAPI.sharedInstance().profileSet(properties);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setReferrerOnce() {
        try {
            final JSONObject properties = new JSONObject();
            properties.put("referrer", ChannelInfo.channel);
            // profileSetOnce sets referrer only when the profile has none yet, so the channel
            // recorded at the first init is kept.
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * 结束定时器
     * @param eventName
     */
    public void endTimer(String eventName) {
        // Ends the timer that startTimer began for the same event name; the SDK then tracks that
        // event with the elapsed time.
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName);
    }

    /**
     * 开始定时器
     * @param eventName
     */
    public void startTimer(String eventName) {
        // The elapsed time for this timer is measured in seconds.
        SensorsDataAPI.sharedInstance().trackTimerBegin(eventName, TimeUnit.SECONDS);
    }

}
