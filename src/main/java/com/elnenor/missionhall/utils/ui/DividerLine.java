/*
 * Reserves a strip of size pixels after each child in getItemOffsets, then paints that strip in
 * onDrawOver, after the children are drawn, with one shared Paint.
 */
package com.elnenor.missionhall.utils.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider: HORIZONTAL (1) draws a line under each row of a vertical list, VERTICAL (0) a line
 * right of each column of a horizontal list.
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    /**
     * Both methods treat any orientation other than HORIZONTAL as VERTICAL.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Thickness of the strip in pixels, used both for the reserved offset and for the painted
     * line.
     */
    private int size = 1;

    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(0xFFE5E5E5);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == HORIZONTAL) {
                // The line spans the list's width inside its left and right padding and covers
                // exactly the offset reserved below the child, from its bottom to bottom + size.
                // The last row gets a line too.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                // Mirrors the horizontal case: the strip runs from the child's right edge for size
                // pixels, over the list's height inside its top and bottom padding.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
