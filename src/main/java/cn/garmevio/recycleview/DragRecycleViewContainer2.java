/*
 * Frame layout that hides the dragged view and shows a bitmap snapshot of it in a centered
 * ImageView that follows the view on screen. onDragStart takes the snapshot, and a runnable
 * reposts itself every 10 ms to move and scale the indicator while dragView is set. onDragEnd
 * stops that runnable and clears dragView. The DragRecycleView passed in must be non-null, since
 * init registers this as its callback.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.garmevio.tianutils.DisplayUtils;

public abstract class DragRecycleViewContainer2 extends FrameLayout implements DragRecycleView.DragCallBack {
    protected ImageView indicator;
    protected DragRecycleView recycleView;
    protected int offsetX;
    protected int offsetY;

    protected Handler handler;

    protected View dragView;
    protected float dragScale = 1.07f;
    protected int duration = 80;

    public DragRecycleViewContainer2(Context context, DragRecycleView recycleView) {
        super(context);
        this.recycleView = recycleView;
        init();
    }

    public void setDragRecycleView(DragRecycleView recycleView) {
        this.recycleView = recycleView;
        recycleView.setDragCallBack(this);
    }

    protected void init() {
        handler = new Handler();
        // The indicator sits at the center by gravity, so translating it by the view center minus
        // half the screen lines the two up when this layout's center matches the screen's.
        offsetX = DisplayUtils.screenWidth /2;
        offsetY = DisplayUtils.screenHeight / 2;
        indicator = new ImageView(getContext());
        indicator.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(indicator,params);
        recycleView.setDragCallBack(this);
    }

    protected Runnable followRunnable = new Runnable() {
        @Override
        public void run() {
            if(dragView != null){
                updateIndicatorPosition(dragView);
                handler.postDelayed(followRunnable,10);
            }
        }
    };

    protected void updateIndicatorPosition(View dragView){
        if(dragView != null) {
            int[] location = new int[2];
            dragView.getLocationOnScreen(location);
            // Center of the dragged view after scaling. For example, left 100, width 200 and scale
            // 1.07 give 100 + (214 + 0.5) / 2, truncated to 207; with a 1080-wide screen the
            // indicator moves by 207 - 540 = -333.
            int cx = (int) (location[0] + (dragView.getWidth() * dragView.getScaleX() + 0.5f) / 2);
            int cy = (int) (location[1] + (dragView.getHeight() * dragView.getScaleY() + 0.5f) / 2);
            indicator.setTranslationX(cx - offsetX);
            indicator.setTranslationY(cy - offsetY);
            indicator.setScaleX(dragView.getScaleX());
            indicator.setScaleY(dragView.getScaleY());
        }
    }

    @Override
    public void onDragStart(View dragView) {
        this.dragView = dragView;
        dragView.setScaleX(dragScale);
        dragView.setScaleY(dragScale);

        // The view must be laid out, since a zero width or height makes createBitmap throw. draw
        // renders the view without its own scale, which updateIndicatorPosition applies to the
        // indicator instead.
        Bitmap bitmap = Bitmap.createBitmap(dragView.getWidth(),dragView.getHeight(),Bitmap.Config.ARGB_8888);
        dragView.draw(new Canvas(bitmap));
        indicator.setImageBitmap(bitmap);

        updateIndicatorPosition(dragView);
        indicator.setVisibility(VISIBLE);
        // INVISIBLE keeps the view's slot in the list while only the snapshot is seen.
        dragView.setVisibility(INVISIBLE);
        handler.post(followRunnable);
    }

    @Override
    public void onDragMove(View dragView) {

    }

    @Override
    public void onDragEnd(View dragView,boolean dragged) {
        handler.removeCallbacks(followRunnable);
        if(dragged) {
            dragView.setScaleX(1);
            dragView.setScaleY(1);
            dragView.setVisibility(View.INVISIBLE);
        }else{
            dragView.setVisibility(View.VISIBLE);
            dragView.animate().setDuration(duration).scaleX(1).scaleY(1).start();
        }
        indicator.setVisibility(GONE);
        this.dragView = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(h >= DisplayUtils.screenHeight && w < DisplayUtils.screenWidth){

        }
    }

    public void setDragScale(float dragScale) {
        this.dragScale = dragScale;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
