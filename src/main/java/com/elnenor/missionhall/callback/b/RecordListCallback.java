/*
 * Delivers a loaded list of ParentOfRecord entries to onSuccess, or a failure message to onFail.
 */
package com.elnenor.missionhall.callback.b;

import com.elnenor.missionhall.model.record_mission.ParentOfRecord;

import java.util.ArrayList;

/**
 * 我的任务记录列表接口回调
 */

public interface RecordListCallback {
    void onSuccess(ArrayList<ParentOfRecord> parentOfRecords);
    void onFail(String msg);
}
