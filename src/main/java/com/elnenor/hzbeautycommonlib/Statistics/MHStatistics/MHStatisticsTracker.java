/*
 * Turns screen views, clicks and custom events into StatisticPayload objects and posts them on the
 * default EventBus. trackScreen, trackClick and track all funnel into postEvent, which copies the
 * map into a JSONObject. Delivery depends on which subscribers to StatisticPayload are registered,
 * and nothing is kept here between calls.
 */
package com.elnenor.hzbeautycommonlib.Statistics.MHStatistics;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MHStatisticsTracker {


  /**
   * 页面浏览统计
   */
  public  static void  trackScreen(String screenName){
      HashMap<String,Object> params = new HashMap<>();
      params.put(StatisticConstants.KEY_SCREEN_NAME,screenName);
      postEvent(StatisticConstants.EVENT_APP_VIEW_SCREEN,params);
  }

  /**
   * 点击统计
   */
  public static  void trackClick(String eventName){
    HashMap<String,Object> params = new HashMap<>();
    params.put(StatisticConstants.KEY_ELEMENT_ID,eventName);
    postEvent(StatisticConstants.EVENT_APP_CLICK,params);
  }

  /**
   * 自定义事件统计
   */
  public static void track(String eventName, @Nullable Map<String, Object> params) {
      postEvent(eventName,params);
  }

  /**
   * 参数转为 JSON 后通过 EventBus 分发
   */
  public static void postEvent(String eventName, @Nullable Map<String, Object> params){
      JSONObject properties = null;

      // A null map leaves the payload's params null, not an empty object. A null value drops its
      // key, since JSONObject.put removes the mapping. A value that put rejects, such as a NaN
      // Double, is skipped after its stack trace is printed, and the other keys are still copied.
      if(null != params) {
          properties = new JSONObject();
          for (String key : params.keySet()) {
            try {
              properties.put(key, params.get(key));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
       StatisticPayload payload = new StatisticPayload();
       payload.eventName = eventName;
       payload.params = properties;
       // Hands the payload to the default EventBus instance.
       EventBus.getDefault().post(payload);
  }
}
