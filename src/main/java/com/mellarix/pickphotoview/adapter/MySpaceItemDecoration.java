/*
 * Adds spacing to the left and bottom of each grid cell, but keeps the first cell of each row
 * flush with the left edge.
 */
package com.mellarix.pickphotoview.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MySpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public MySpaceItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = spacing;
        outRect.bottom = spacing;
        // With spanCount 3, positions 0, 3 and 6 get a left offset of 0 and all others get
        // spacing, so horizontal gaps appear only between columns.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            // 每一排的第一个左部设为0
            outRect.left = 0;
        }

    }
}
