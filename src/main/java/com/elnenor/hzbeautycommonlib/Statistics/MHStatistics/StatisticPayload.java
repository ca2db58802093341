/*
 * Carries an event name and its JSON properties, null when none, across EventBus.
 */
package com.elnenor.hzbeautycommonlib.Statistics.MHStatistics;

import org.json.JSONObject;

public class StatisticPayload {
  public String eventName;
  public JSONObject params;
}
