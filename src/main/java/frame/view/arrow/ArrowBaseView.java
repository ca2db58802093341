/*
 * Subclasses add from-to segment pairs whose endpoints are pixel offsets from the centre of the
 * bounds, then drive the morph with setProgress. Both calls invalidate the drawable, so the next
 * draw picks up the change. Each draw moves the origin to the centre, rotates when asked, and
 * interpolates every pair linearly with the same progress value.
 */
package frame.view.arrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;

import java.util.ArrayList;
import java.util.List;

import cn.garmevio.pMix.R;

/**
 * Drawable of bars that morph into another shape. Each pair of segments is drawn from its first
 * segment at progress 0 to its second at progress 1, around the centre of the bounds. Colour,
 * thickness, gap between bars and size come from the DrawerArrowToggle style given. When rotated
 * is set, the whole shape also turns half a turn with the progress.
 */
public class ArrowBaseView extends Drawable {

    /**
     * Protected so subclasses can turn on the half-turn rotation; it is read on every draw.
     */
    protected boolean rotated;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barSpacing;
    private final int size;
    private final List<Segment[]> pairs = new ArrayList<>();
    /**
     * Not clamped: values outside 0 to 1 carry the segments and the rotation past their end
     * shapes.
     */
    private float progress;

    public ArrowBaseView(Context context, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle,
                defStyleAttr, defStyleRes);
        paint.setColor(a.getColor(R.styleable.DrawerArrowToggle_color, Color.WHITE));
        paint.setStrokeWidth(a.getDimension(R.styleable.DrawerArrowToggle_thickness, 6));
        barSpacing = a.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0);
        // -1 when the style gives no drawableSize. Both intrinsic size getters then return -1,
        // which means no intrinsic size.
        size = a.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, -1);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        // Square caps extend each line by half the stroke width beyond both endpoints.
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public float getBarSpacing() {
        return barSpacing;
    }

    public void addSegmentPair(Segment from, Segment to) {
        pairs.add(new Segment[]{from, to});
        invalidateSelf();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float p = progress;
        // Saved and restored so the translate and rotate do not carry over to whatever the canvas
        // draws next.
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        if (rotated) {
            // At progress 0.5 the shape is turned 90 degrees, and at 1 it is upside down.
            canvas.rotate(180 * p);
        }
        for (Segment[] pair : pairs) {
            Segment a = pair[0];
            Segment b = pair[1];
            // Each coordinate moves linearly: an x1 going from -10 to 10 sits at -5 when progress
            // is 0.25.
            canvas.drawLine(a.x1 + (b.x1 - a.x1) * p, a.y1 + (b.y1 - a.y1) * p,
                    a.x2 + (b.x2 - a.x2) * p, a.y2 + (b.y2 - a.y2) * p, paint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the lines leave most of the bounds uncovered and the paint alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }
}
