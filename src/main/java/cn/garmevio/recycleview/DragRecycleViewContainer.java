/*
 * Frame layout that builds a DragRecycleView for the given adapter, registers itself as its drag
 * callback, and lets subclasses place the list through attachRecycleView. A dragged view is scaled
 * up by dragScale at start; subclasses still supply onHover and getDragBounds.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import cn.garmevio.tianutils.DisplayUtils;

public abstract class DragRecycleViewContainer extends FrameLayout implements DragRecycleView.DragCallBack {

    protected AbsDragAdapter adapter;
    protected DragRecycleView recycleView;

    private float dragScale = 1.07f;
    protected int duration = 80;

    public DragRecycleViewContainer(@NonNull Context context, AbsDragAdapter adapter) {
        super(context);
        this.adapter = adapter;
        init();
    }

    private void init() {
        setClipChildren(false);
        recycleView = new DragRecycleView(getContext(),adapter);
        recycleView.setDragCallBack(this);
        // Called from the constructor, so a subclass's own fields are not yet initialized when
        // attachRecycleView runs.
        attachRecycleView(recycleView);
    }


    @Override
    public void onDragStart(View dragView) {
        dragView.setScaleX(dragScale);
        dragView.setScaleY(dragScale);
    }

    @Override
    public void onDragMove(View dragView) {

    }

    @Override
    public void onDragEnd(View dragView,boolean dragged) {
        // Dropped inside the bounds: the view is hidden and reset to scale 1 at once. Otherwise it
        // is shown again and animated back to scale 1 over duration ms.
        if(dragged) {
            dragView.setVisibility(View.INVISIBLE);
            dragView.setScaleX(1f);
            dragView.setScaleY(1f);
        }else{
            dragView.setVisibility(View.VISIBLE);
            dragView.animate().setDuration(duration).scaleX(1f).scaleY(1f).start();
        }
    }


    protected abstract void attachRecycleView(RecyclerView recycleView);

    public void setDragScale(float dragScale) {
        this.dragScale = dragScale;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(h >= DisplayUtils.screenHeight && w < DisplayUtils.screenWidth){

        }
    }
}
