/*
 * Extends PTRRelativeLayout_Bill, keeps its own copy of the activity passed to setActivity, and
 * offers the parent's setInitRawY and moveContent under other names.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;

import com.elnenor.missionhall.ui.activities.MissionRecordActivity;
import com.elnenor.missionhall.utils.TimeManager;

/**
 * 下拉列表 of the mission records: the bill list's pull-to-refresh, reloading the records.
 */
public class PTRRelativeLayout extends PTRRelativeLayout_Bill {

    private AppCompatActivity activity;

    public PTRRelativeLayout(Context context) {
        super(context);
    }

    public PTRRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTRRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both the parent and this class keep the activity, so setActivity must run before a refresh
     * reaches getDataFromNet.
     */
    @Override
    public void setActivity(AppCompatActivity activity) {
        super.setActivity(activity);
        this.activity = activity;
    }

    public void setInitDownRawY(float y) {
        setInitRawY(y);
    }

    public void finishRefresh(int margin, boolean linear) {
        moveContent(margin, linear);
    }

    @Override
    public void getDataFromNet() {
        // Only a MissionRecordActivity reacts: the refresh time is stored in TimeManager before
        // initMyData reloads. With any other activity, or none set yet, a refresh does nothing
        // here.
        if (activity instanceof MissionRecordActivity) {
            TimeManager.ptr_mission_record = System.currentTimeMillis();
            ((MissionRecordActivity) activity).initMyData();
        }
    }
}
