/*
 * Provides a touch view that erases parts of a bitmap with a brush and lets two fingers zoom and
 * pan it. One finger builds a smoothed Path. applyPathToMask stamps the brush along the new part
 * of that path into eraseLayer, draws the layer into maskCanvas through the inverse of
 * imageMatrix, and rebuilds the foreground layer. A tap with no movement is stamped by stampCursor
 * instead. Two fingers scale and translate displayMatrix and imageMatrix together, within size
 * limits, with the pan clamped so the image edges stay at or beyond the view edges. The bitmaps,
 * canvases, matrices and point arrays are public fields that other code must assign before touch
 * or draw.
 */
package cn.garmevio.pMix.mix.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.history.BackupAction;
import cn.garmevio.pMix.mix.eraser.history.FitAnimator;
import cn.garmevio.pMix.mix.eraser.history.PaintHolder;
import cn.garmevio.pMix.mix.eraser.layer.BackgroundLayer;
import cn.garmevio.pMix.mix.eraser.layer.ForegroundLayer;
import cn.garmevio.pMix.mix.eraser.layer.ProgressLayer;
import cn.garmevio.pMix.mix.eraser.layer.ZoomLayer;

import frame.util.BitmapUtils2;

public class AbsEraserView extends View {
    public Bitmap originalBitmap;
    public Bitmap brushBitmap;                      // 当前笔刷图

    /**
     * Per-move scale factor, the ratio of the current finger span to the previous one, not an
     * accumulated zoom.
     */
    public float zoomScale;
    public float pinchCenterX, pinchCenterY;        // 缩放中心

    // 当前触控坐标
    private float touchX, touchY;

    // 记录上一次触控坐标
    private float lastX, lastY;

    /**
     * Finger span at the previous pinch step, never below 200 because getFingerDistance clamps it.
     */
    public double pinchStartDistance;
    /**
     * -1 marks that no pinch midpoint has been seen yet in this gesture, so the first pinch move
     * pans by zero.
     */
    private float lastMidX = -1;
    private float lastMidY = -1;

    /**
     * Path length already stamped, so each applyPathToMask call draws only the new stretch; reset
     * to 0 on every lift.
     */
    private float pathLengthDrawn;

    /**
     * True from a one-finger down until the finger moves 3 px or more; if it is still true at
     * lift, the touch is stamped as a tap.
     */
    private boolean singleTouch;
    public boolean touching;
    /**
     * Starts true, so onDraw paints nothing until other code sets it false.
     */
    public boolean hidden = true;
    public boolean dispatchEnabled = true;
    /**
     * When set, onTouchEvent consumes events without acting on them; dispatchEnabled instead stops
     * events before they reach it.
     */
    public boolean touchLocked = false;
    public boolean showOriginal = false;
    /**
     * Chooses between no paint and erasePaint when eraseLayer is drawn into the mask.
     */
    public boolean hardEdge = true;

    /**
     * Handed to every layer and helper below so they can redraw this view.
     */
    private ActionListener invalidator = new ActionListener() {
        @Override
        public void onFinished() {
            AbsEraserView.this.invalidate();
        }
    };

    public int viewWidth, viewHeight;

    public Bitmap eraseLayer;           //橡皮层
    public Bitmap cursorBitmap;

    public Canvas eraseCanvas;
    public Canvas maskCanvas;

    /**
     * Passed to the zoom layer and used in applyPathToMask's stamp spacing.
     */
    public int brushSize = 100;
    public int brushSizeLimit = 100;
    public Matrix imageMatrix;
    public Matrix invertedMatrix;
    /**
     * displayMatrix and imageMatrix receive the same pinch scale and translation, so the layers
     * and the original stay aligned.
     */
    public Matrix displayMatrix;
    public Matrix layerMatrix;
    public ForegroundLayer overlayLayer = new ForegroundLayer(invalidator);
    public BackgroundLayer strokeLayer = new BackgroundLayer(invalidator);
    public ProgressLayer cursorLayer = new ProgressLayer(invalidator, getResources());
    public ZoomLayer gestureHandler = new ZoomLayer(invalidator);
    public BackupAction historyStack = new BackupAction(invalidator);
    public PaintHolder paintHolder = new PaintHolder();
    public FitAnimator maskHolder = new FitAnimator(invalidator);
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private Path eraserPath;

    /**
     * Read as x,y pairs: entries 0 and 1 are the first point, 2 is the second point's x and 7 the
     * fourth point's y, so at least eight floats are needed; dstPoints receives mapped copies.
     */
    public float[] srcPoints;
    public float[] dstPoints;
    public float[] boundsPoints;

    public EraserListener listener;

    public AbsEraserView(Context context) {
        this(context, null);
    }

    public AbsEraserView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsEraserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bitmaps decoded with these options use full 32-bit ARGB.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        eraserPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!hidden) {
            canvas.drawColor(Color.TRANSPARENT);
            // Background strokes first, then the foreground, then the optional original at alpha,
            // then the cursor, zoom preview and progress layer on top.
            strokeLayer.draw(canvas, displayMatrix);
            overlayLayer.draw(canvas, displayMatrix);
            if (showOriginal) {
                canvas.drawBitmap(originalBitmap, imageMatrix, paintHolder.alphaPaint);
            }

            // The cursor follows the finger, centred with integer halves of its size, and is
            // hidden during a pinch.
            if (!gestureHandler.hasEraserPreview && touching && BitmapUtils2.isUsable(cursorBitmap)) {
                canvas.drawBitmap(cursorBitmap, touchX - cursorBitmap.getWidth() / 2, touchY - cursorBitmap.getHeight() / 2, null);
            }
            gestureHandler.draw(canvas, brushSize, touching);
            cursorLayer.draw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, returns false without calling super, so onTouchEvent never runs and the
        // event is not consumed here.
        if (dispatchEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // A second finger also lands here and restarts the path at pointer 0's position.
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = true;
                touchX = lastX = event.getX();
                touchY = lastY = event.getY();
                eraserPath.reset();
                eraserPath.moveTo(touchX, touchY);
                // With more than two pointers, singleTouch and the pinch values are left as they
                // were.
                if (event.getPointerCount() == 1) {
                    singleTouch = true;
                } else if (event.getPointerCount() == 2) {
                    singleTouch = false;
                    computePinchCenter(event);
                    pinchStartDistance = (float) getFingerDistance(event);
                }
                if (listener != null) {
                    listener.onDrawingChanged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touching = false;
                boolean cancelled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                // A cancelled gesture skips both the backup and the tap stamp.
                if (!cancelled) {
                    historyStack.saveBackup(originalBitmap, listener);
                }
                if (singleTouch) {
                    singleTouch = false;
                    if (!cancelled) {
                        stampCursor();
                    }
                }
                // Resetting hasBackup, the stamped length and the midpoint sentinels readies the
                // next gesture.
                historyStack.hasBackup = false;
                pathLengthDrawn = 0;
                lastMidX = -1;
                lastMidY = -1;
                // getAction() equals ACTION_UP only when the last finger lifts, so lifting one of
                // two fingers leaves the pinch preview flag set.
                if (event.getAction() == MotionEvent.ACTION_UP || cancelled) {
                    gestureHandler.hasEraserPreview = false;
                    gestureHandler.visible = false;
                }
                if (listener != null) {
                    listener.onDrawingChanged(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (event.getPointerCount() == 1) {
                    onSingleTouchMove(event);
                    gestureHandler.updateZoom(event, brushSize, displayMatrix, imageMatrix, cursorBitmap, strokeLayer, overlayLayer, showOriginal, originalBitmap, paintHolder);
                } else if (event.getPointerCount() == 2) {
                    onMultiTouchMove(event);
                }
                break;
        }
        return true;
    }

    public void setTouchEnable(boolean enable) {
        touchLocked = !enable;
    }


    public boolean isTouching() {
        return touching;
    }

    public void onSingleTouchMove(MotionEvent event) {
        gestureHandler.visible = true;
        // Skipped while hasEraserPreview is set; a pinch sets it, and only the final lift or a
        // cancel clears it, so a finger left after a pinch does not erase.
        if (!gestureHandler.hasEraserPreview) {
            float preX = lastX, preY = lastY;
            touchX = event.getX();
            touchY = event.getY();

            float dx = Math.abs(touchX - preX);
            float dy = Math.abs(touchY - preY);
            // Movement under 3 px on both axes is ignored, so a steady finger still counts as a
            // tap.
            if (dx >= 3 || dy >= 3) {
                singleTouch = false;
                float cx = (touchX + preX) / 2;
                float cy = (touchY + preY) / 2;
                // Curves through the previous point to the midpoint; previous (100, 100) and
                // current (110, 104) give control (100, 100) and end (105, 102).
                eraserPath.quadTo(preX, preY, cx, cy);
                lastX = touchX;
                lastY = touchY;
                historyStack.saveBackup(originalBitmap, listener);
                applyPathToMask();
            }
        }
    }

    public void onMultiTouchMove(MotionEvent event) {
        gestureHandler.hasEraserPreview = true;

        double span = getFingerDistance(event);
        // Spans of 250 then 300 give 1.2; the new span is stored below, so each step is relative
        // to the last.
        zoomScale = (float) (span / pinchStartDistance);   // 计算相对缩放系数

        // The zoom is tried on a copy first and applied only if the mapped width is at least the
        // srcPoints width and under four times the boundsPoints width.
        Matrix previewMatrix = new Matrix(displayMatrix);
        previewMatrix.postScale(zoomScale, zoomScale, pinchCenterX, pinchCenterY);
        previewMatrix.mapPoints(dstPoints, srcPoints);
        if (dstPoints[2] - dstPoints[0] >= srcPoints[2] - srcPoints[0] &&
                dstPoints[2] - dstPoints[0] < 4 * (boundsPoints[2] - boundsPoints[0])) {
            displayMatrix.postScale(zoomScale, zoomScale, pinchCenterX, pinchCenterY);
            imageMatrix.postScale(zoomScale, zoomScale, pinchCenterX, pinchCenterY);
        }
        pinchStartDistance = span;

        float dx, dy;
        float cx = (event.getX(0) + event.getX(1)) / 2;
        float cy = (event.getY(0) + event.getY(1)) / 2;
        if (lastMidX == -1 && lastMidY == -1) {
            lastMidX = cx;
            lastMidY = cy;
        }

        dx = cx - lastMidX;
        dy = cy - lastMidY;

        // Edges are taken after any scale and before this pan.
        displayMatrix.mapPoints(dstPoints, srcPoints);
        // A pan is dropped if it would move the left edge past 0, the right edge inside viewWidth,
        // the top below 0 or the bottom above viewHeight.
        if (dstPoints[0] + dx > 0) {
            dx = 0;
        }
        if (dstPoints[2] + dx < viewWidth) {
            dx = 0;
        }
        if (dstPoints[1] + dy > 0) {
            dy = 0;
        }
        if (dstPoints[7] + dy < viewHeight) {
            dy = 0;
        }
        // If an edge already sits inside the view, the shift becomes the amount that puts it back
        // on the view edge; a left edge at 20 gives dx = -20.
        if (dstPoints[0] > 0) {
            dx = -dstPoints[0];
        }
        if (dstPoints[2] < viewWidth) {
            dx = viewWidth - dstPoints[2];
        }
        if (dstPoints[1] + dy > 0) {
            dy = -dstPoints[1];
        }
        if (dstPoints[7] + dy < viewHeight) {
            dy = viewHeight - dstPoints[7];
        }

        displayMatrix.postTranslate(dx, dy);
        imageMatrix.postTranslate(dx, dy);
        invalidate();
        lastMidX = cx;
        lastMidY = cy;
    }

    public void applyPathToMask() {
        Path eraserPath = this.eraserPath;
        if (eraserPath == null || eraserPath.isEmpty()) {
            return;
        }
        // Clearing first means eraseLayer holds only this call's stamps.
        eraseLayer.eraseColor(Color.TRANSPARENT);
        PathMeasure measure = new PathMeasure(eraserPath, false);
        float totalLen = measure.getLength();
        float segmentLen = totalLen - pathLengthDrawn;
        Matrix m = new Matrix();
        // Spacing as a fraction of the new stretch: brushSize 100 and 20 px give 1 / 4.786, about
        // 0.21, which clamps to 0.1; a negative result clamps to 0.03 and an infinite one to 0.1,
        // so each call stamps roughly 10 to 34 times.
        float step = 1 / (0.0589f * brushSize - 0.0552f * segmentLen);
        if (step < 0.03f) {
            step = 0.03f;
        } else if (step > 0.1f) {
            step = 0.1f;
        }
        float offset = 0;
        while (offset < 1) {

            // Only the position flag is used, so the brush is not turned along the path; the
            // translation centres it using integer halves of its size.
            measure.getMatrix(pathLengthDrawn + offset * segmentLen, m, PathMeasure.POSITION_MATRIX_FLAG);
            m.preTranslate(-brushBitmap.getWidth() / 2, -brushBitmap.getHeight() / 2);
            eraseCanvas.drawBitmap(brushBitmap, m, null);
            offset += step;
        }

        pathLengthDrawn = totalLen;
        // The inverse maps view coordinates into image coordinates, so the mask is drawn in the
        // bitmap's own space at any zoom.
        imageMatrix.invert(invertedMatrix);

        if (hardEdge) {
            maskCanvas.drawBitmap(eraseLayer, invertedMatrix, null);
        } else {
            maskCanvas.drawBitmap(eraseLayer, invertedMatrix, paintHolder.erasePaint);
        }

        // Rebuilds the foreground from previewBitmap, then originalBitmap through layerMatrix with
        // erasePaint.
        overlayLayer.foreground.eraseColor(Color.TRANSPARENT);
        overlayLayer.foregroundCanvas.drawBitmap(overlayLayer.previewBitmap, 0, 0, null);
        overlayLayer.foregroundCanvas.drawBitmap(originalBitmap, layerMatrix, paintHolder.erasePaint);

        invalidate();
    }

    public void stampCursor() {
        eraseLayer.eraseColor(Color.TRANSPARENT);

        // Twenty draws at one spot build up coverage where the brush is partly transparent.
        for (int count = 0; count < 20; count++) {
            eraseCanvas.drawBitmap(brushBitmap, touchX - brushBitmap.getWidth() / 2, touchY - brushBitmap.getHeight() / 2, null);
        }
        imageMatrix.invert(invertedMatrix);
        if (hardEdge) {
            maskCanvas.drawBitmap(eraseLayer, invertedMatrix, null);
        } else {
            maskCanvas.drawBitmap(eraseLayer, invertedMatrix, paintHolder.erasePaint);
        }

        overlayLayer.foreground.eraseColor(Color.TRANSPARENT);
        overlayLayer.foregroundCanvas.drawBitmap(overlayLayer.previewBitmap, 0, 0, null);
        overlayLayer.foregroundCanvas.drawBitmap(originalBitmap, layerMatrix, paintHolder.erasePaint);
        invalidate();
    }

    //获取双指之间距离
    public double getFingerDistance(MotionEvent event) {
        float horizontalGap = Math.abs(event.getX(0) - event.getX(1));
        float verticalGap = Math.abs(event.getY(0) - event.getY(1));
        double distance = Math.sqrt(horizontalGap * horizontalGap + verticalGap * verticalGap);
        // Spans under 200 px count as 200, so with fingers 150 px apart, pinching closer no longer
        // lowers the scale.
        return distance < 200 ? 200 : distance;
    }

    //获取缩放中心点
    public void computePinchCenter(MotionEvent event) {
        //分别获取第一指手指的X,Y坐标 x1,y1
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        //分别获取第二指手指的X,Y坐标 x2,y2
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // Set only when the second finger lands, so zoom stays centred there for the gesture while
        // the pan follows the live midpoint.
        pinchCenterX = (x1 + x2) / 2;
        pinchCenterY = (y1 + y2) / 2;
    }

    public void setEraserViewListener(EraserListener listener) {
        this.listener = listener;
    }

    /**
     * onDrawingChanged reports finger down and up; this view passes the listener to saveBackup
     * rather than calling onHistoryChanged itself.
     */
    public interface EraserListener {
        void onHistoryChanged(boolean hasBackup);

        void onDrawingChanged(boolean isDrawing);
    }
}
