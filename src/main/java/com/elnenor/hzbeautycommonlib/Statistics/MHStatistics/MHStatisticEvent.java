/*
 * Holds one statistics record in public mutable fields: a name, plus either a label, a page
 * start/end action or a JSON parameter object, and a flag that marks it as an event or a page
 * record. Each constructor sets only its own fields and leaves the rest null.
 */
package com.elnenor.hzbeautycommonlib.Statistics.MHStatistics;

import org.json.JSONObject;

public class MHStatisticEvent {
  public enum MHStatisticsFlag {
    Event, Page
  }
  public enum PageAction {
    start, end
  }
  public enum SensorsAction {
    ACTION, FUNCTION
  }
  public String eventName;
  public String eventLabel;

  public MHStatisticsFlag flag;
  public PageAction pageAction;

  public JSONObject params;

  /**
   * Leaves flag null, so code that switches on flag must allow for null before the switch, or it
   * throws.
   */
  public MHStatisticEvent(String eventName ,String eventLabel) {
    this.eventName = eventName;
    this.eventLabel = eventLabel;
  }

  public MHStatisticEvent(String eventName, String eventLabel,MHStatisticsFlag flag) {
    this.eventName = eventName;
    this.eventLabel = eventLabel;
    this.flag = flag;
  }

  public MHStatisticEvent(String eventName, PageAction pageAction,MHStatisticsFlag flag) {
    this.eventName = eventName;
    this.flag = flag;
    this.pageAction = pageAction;
  }

  public MHStatisticEvent(String eventName, JSONObject params, MHStatisticsFlag flag) {
    this.eventName = eventName;
    this.params = params;
    this.flag = flag;
  }
}
