package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * Stand-in for the GL image view of a private fork of GPUImage, which no registry serves.
 * It is not a renderer: a FrameLayout that shows the frame composed plainly with Canvas from the
 * filter-action list it is given (the last action is the output), and hands that frame to captures.
 */
public class GPUImageView extends FrameLayout {

    private final AttributeSet attrs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<a_2> actions;
    private bp.c renderListener;
    private Bitmap frame;
    private boolean pending;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setWillNotDraw(false);
    }

    public AttributeSet getAttrs() {
        return attrs;
    }

    public void setFilterActionList(List<a_2> list) {
        actions = list;
        a();
    }

    public void setOnRenderListener(bp.c listener) {
        renderListener = listener;
    }

    /** Request a render: the frame is composed on the main looper, then the render listener is told. */
    public void a() {
        if (!pending) {
            pending = true;
            handler.post(this::renderFrame);
        }
    }

    private void renderFrame() {
        pending = false;
        frame = compose();
        postInvalidate();
        if (renderListener != null) {
            renderListener.a();
        }
    }

    private Bitmap compose() {
        List<a_2> list = actions;
        if (list == null || list.isEmpty()) {
            return null;
        }
        Bitmap out = list.get(list.size() - 1).render();
        return out == null ? null : out.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Synchronous capture of the current frame. */
    public Bitmap b() throws InterruptedException {
        return compose();
    }

    public void capture2(bp.a listener) throws InterruptedException {
        listener.a(compose());
    }

    /** Draws the overlay child views onto the canvas. */
    public void a(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
