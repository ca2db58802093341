/*
 * Callback for a record row click, giving the row's data bean, its position and a status image
 * view.
 */
package com.elnenor.missionhall.callback.b;

import android.widget.ImageView;

import com.elnenor.missionhall.model.record_mission.RecordData;

public  interface ItemClickCallback{
    void onItemClick(RecordData.DataBeanX.DataBean data, int position, ImageView status);
}
