/*
 * Reserves a gap below every row, as many pixels as the x1 dimension; nothing is drawn in it, so
 * the list background shows through.
 */
package com.elnenor.missionhall.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space under each row of the mission records.
 */
public class ItemDividerMissionRecord extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, view.getResources().getDimensionPixelSize(com.elnenor.missionhall.R.dimen.x1));
    }
}
