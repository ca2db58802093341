/*
 * Adds a leading gap of spacing before each item: above it when vertical, left of it when
 * horizontal.
 */
package cn.garmevio.recycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration  extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private int spacing;
    private int orientation;

    public ListItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spacing = this.spacing;
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // An Integer tag overrides position: 0 means no gap and any other value the full spacing.
        // Untagged items get the gap except at position 0.
        if(view.getTag() != null){
            spacing = (int) view.getTag() == 0 ? 0 : this.spacing;
        }else if(position == 0) {
            spacing = 0;
        }
        // Any other orientation leaves outRect unchanged.
        if(orientation==VERTICAL) {
            outRect.set(0, spacing, 0, 0);
        }else if(orientation==HORIZONTAL){
            outRect.set(spacing, 0, 0, 0);
        }
    }
}
