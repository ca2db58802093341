/*
 * Renders an image warped by a four-corner quad and lets the user edit that quad by touch. onDraw
 * paints the fitted background, then meshBitmap through drawBitmapMesh using meshVerts, then the
 * quad outline and handles from the inner TouchAction. Touches are routed by editType: POINT drags
 * one corner, SIDE slides one edge along the axis joining its midpoint to the opposite edge's
 * midpoint, and MOVE translates, rotates and scales the whole quad with one or two fingers. Each
 * edit changes TouchAction.points, then updateMesh hands those corners to the DistortionNode,
 * which refills meshVerts before invalidate redraws. TouchAction also keeps recordPoints, which
 * follow only the rigid moves, so the gap between the two arrays is the distortion that
 * exportOffsets and applyOffsets convert to and from edge-length units.
 */
package cn.garmevio.pMix.mix.distortion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.distortion.bean.DistortionEditType;
import cn.garmevio.pMix.mix.distortion.bean.DistortionNode;
import cn.garmevio.pMix.mix.gesture.TouchGeometry;

import com.elnenor.frame.utils.Logger2;

import frame.util.BitmapUtils2;
import frame.util.MatrixUtils;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.cu;

/** 图片变形界面
 *
 */

public class AbsDistortionView extends View {
    /**
     * Drawn under the mesh with backMatrix; replacing it through setBackBitmap refits backMatrix
     * to viewWidth and viewHeight.
     */
    protected Bitmap backBitmap;
    /**
     * Image deformed by drawBitmapMesh; it and the handles are drawn only while it is non-null and
     * not recycled.
     */
    protected Bitmap meshBitmap;
    /**
     * Fit matrix from MatrixUtils.getFitMatrix, rebuilt on every size change and background swap;
     * setBackBitmap(null) keeps the previous one.
     */
    protected Matrix backMatrix;
    protected Matrix meshMatrix;
    /**
     * Not assigned within this class; setBackBitmap fits to it, and scaleBy and zoom divide span
     * changes by it, so a pinch needs it positive to yield a finite factor.
     */
    public int viewWidth;
    public int viewHeight;
    protected Paint meshPaint;
    /**
     * Told by TouchAction.setHasDoAction whenever the edited flag changes value, not on repeated
     * edits.
     */
    public OnActionChangeListener actionChangeListener;
    protected final int pointRadius = 30;
    protected static final int GRID_SIZE = 50;
    protected static final int TOUCH_RANGE = 33;
    /**
     * Vertices per row and per column of the warp grid: drawBitmapMesh receives GRID_COUNT - 1 =
     * 32 cells each way, which needs 33 * 33 = 1089 vertex pairs, exactly the 2178 floats
     * allocated for meshVerts in init.
     */
    protected static final int GRID_COUNT = 33;

    /**
     * Chooses how touches are read and which handles are drawn; it starts as SIDE, so edge handles
     * appear first.
     */
    protected DistortionEditType editType = DistortionEditType.SIDE;

    /**只负责绘制 不负责锁触摸*/
    public boolean drawLocked = true;
    /**不参与绘制 只负责锁触摸*/
    public boolean touchLocked = true;

    /**
     * Turns four corners into grid vertices; while it is null, updateMesh does nothing and
     * meshVerts keeps its last contents.
     */
    protected DistortionNode mesh;
    protected TouchAction touchAction;
    /**
     * Corner or edge index picked on ACTION_DOWN; -1 when nothing was hit or after ACTION_UP, and
     * drags are then ignored.
     */
    protected int activeIndex = -1;
    protected float[] meshVerts;
    /**
     * Previous touch position shared by both touch paths; handleMoveTouch treats 0 as not yet set,
     * while onTouchEvent reseeds it on every ACTION_DOWN.
     */
    protected float lastX = -1, lastY = -1;

    public AbsDistortionView(Context context) {
        this(context, null);
    }

    public AbsDistortionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so init runs once per instance before any touch or
     * draw can reach the view.
     */
    public AbsDistortionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // meshPaint also draws the corner icons in POINT and MOVE modes, not only the mesh.
        meshPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        meshPaint.setColor(Color.BLACK);
        meshPaint.setStrokeWidth(2);
        meshPaint.setDither(true);
        meshPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // TouchAction is an inner class that reads resources through the view's context, so it is
        // built here after super has set that context.
        touchAction = new TouchAction();

        //初始化 meshVert，最后转换成 mesh 顶点
        meshVerts = new float[GRID_COUNT * GRID_COUNT * 2];
    }

    /**
     * Replaces the background without calling invalidate, so the new image shows at the next
     * redraw.
     */
    public void setBackBitmap(Bitmap bitmap) {
        backBitmap = bitmap;
        //适配整个画面
        if (backBitmap != null) {
            backMatrix = MatrixUtils.getFitMatrix(backBitmap, viewWidth, viewHeight);
        }
    }

    /**
     * Refits the background using w and h directly; viewWidth and viewHeight are left unchanged by
     * a size change.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (backBitmap != null) {
            backMatrix = MatrixUtils.getFitMatrix(backBitmap, w, h);
        }
    }

    /**
     * Layers are painted in a fixed order, background, warped mesh, then outline and handles, so
     * the handles stay on top of the image; with drawLocked set nothing is painted.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!drawLocked) {
            if (BitmapUtils2.isUsable(backBitmap) && backMatrix != null) {
                canvas.drawBitmap(backBitmap, backMatrix, null);
            } else {
                // A missing background only logs; the mesh and handles are still drawn.
                Logger2.log("fuck", "背景丢失");
            }
            if (meshBitmap != null && !meshBitmap.isRecycled()) {
                // meshVerts are used as canvas coordinates with no extra matrix, so the mesh sits
                // wherever updateMesh placed the vertices.
                canvas.drawBitmapMesh(meshBitmap, GRID_COUNT - 1, GRID_COUNT - 1, meshVerts, 0, null, 0, meshPaint);
                touchAction.draw(canvas);
            }
        }
    }

    /**
     * Returning false while touchLocked lets the event pass to parents; otherwise every event is
     * consumed. POINT and SIDE read getAction unmasked, so secondary-pointer down and up events
     * match none of the cases below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked) {
            return false;
        }
        if (editType == DistortionEditType.MOVE) {
            return handleMoveTouch(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (editType) {
                    case POINT:
                        // A touch within 50 px on both axes of a corner picks it; an edge in SIDE
                        // mode is picked the same way around its midpoint.
                        activeIndex = touchAction.hitPoint(event.getX(), event.getY());
                        break;
                    case SIDE:
                        activeIndex = touchAction.hitSide(event.getX(), event.getY());
                        break;
                }
                // The anchor is reset on every down, even on a miss, so the first move delta is
                // measured from the touch point.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are truncated to whole pixels, and lastX and lastY advance only by the
                // whole pixels used, so the fractional part carries over to the next event.
                int disX = (int) (event.getX() - lastX);
                int disY = (int) (event.getY() - lastY);

                // With activeIndex -1 dragPoint returns early, so a miss neither edits nor
                // redraws.
                dragPoint(activeIndex, disX, disY);

                lastX += disX;
                lastY += disY;
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the index stops later moves in this gesture from editing; invalidate
                // repaints the final state.
                activeIndex = -1;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Pinch baselines; 0 means not yet sampled, which the two-finger move branch checks before
     * computing deltas.
     */
    private float lastDistance = 0;
    private float lastAngle = 0;
    /**
     * Cleared only by an up event that still reports two pointers.
     */
    private boolean multiTouching = false;

    /**
     * One finger translates the quad by the raw finger delta; two fingers rotate by the change in
     * TouchGeometry.getAngle and scale by the change in TouchGeometry.getSpan. Each step goes
     * through moveBy, rotateBy or scaleBy, which refresh the mesh and redraw, and every event
     * returns true.
     */
    public boolean handleMoveTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // getX and getY read the first pointer, so a second finger landing re-anchors to
                // the first finger's current position.
                lastX = event.getX();
                lastY = event.getY();
                // Baselines are taken as the second finger lands so the first two-finger move
                // yields a small delta instead of one measured from 0.
                if (event.getPointerCount() == 2) {
                    lastDistance = TouchGeometry.getSpan(event);
                    lastAngle = TouchGeometry.getAngle(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one of two fingers leaves one; setting lastX and lastY to the 0 sentinel
                // makes the remaining finger reseed on its next move instead of jumping.
                if (event.getPointerCount() == 2) {
                    lastDistance = 0;
                    lastAngle = 0;
                    if (multiTouching) {
                        lastX = lastY = 0;
                        multiTouching = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (event.getPointerCount()) {
                    case 1:
                        if (!multiTouching) {//避免双指移动后抬起一指，另一指移动造成的bug
                            if (lastX == 0 || lastY == 0) {//防止ACTION_DOWN没有设置last的值
                                lastX = event.getX();
                                lastY = event.getY();
                            }
                            float moveX = event.getX();
                            float moveY = event.getY();
                            // The delta keeps fractions, unlike the truncated whole-pixel deltas
                            // of onTouchEvent.
                            moveBy(moveX - lastX, moveY - lastY);
                            lastX = moveX;
                            lastY = moveY;
                        }
                        break;
                    case 2:
                        // Setting multiTouching here blocks single-finger moves until the
                        // pointer-up branch clears it.
                        multiTouching = true;
                        // 0 marks "not yet sampled".
                        if (lastAngle == 0) {//首次取值时只记录
                            lastAngle = TouchGeometry.getAngle(event);
                            break;
                        }
                        float currentAngle = TouchGeometry.getAngle(event);
                        // The angle delta is passed on as degrees, the unit rotatePoints works in.
                        rotateBy(currentAngle - lastAngle);

                        if (lastDistance == 0) {
                            lastDistance = TouchGeometry.getSpan(event);
                            break;
                        }
                        float currentDistance = TouchGeometry.getSpan(event);

                        // Span delta in pixels; scaleBy turns it into a multiplicative factor.
                        scaleBy(currentDistance - lastDistance);

                        // Both baselines advance together so the next move measures only new
                        // change.
                        lastDistance = currentDistance;
                        lastAngle = currentAngle;
                        break;
                    default:
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * 根据x 轴y 进行偏移
     * @param x
     * @param y
     */
    private void moveBy(float x, float y) {
        // Translation also shifts recordPoints and centerPoint, so existing distortion offsets
        // travel with the quad.
        touchAction.translate(x, y);
        updateMesh();
        invalidate();
    }

    /**
     * 旋转
     * @param angle
     */
    private void rotateBy(float angle) {
        touchAction.rotate(angle);
        updateMesh();
        invalidate();
    }

    /**
     * 进行缩放
     * @param angle
     */
    private void scaleBy(float angle) {
        // Maps a span change d to a factor that undoes symmetrically: d > 0 gives 1 + 2d /
        // viewWidth, d <= 0 gives 1 / (1 + 2|d| / viewWidth). With viewWidth 1000, d = 50 gives
        // 1.1 and d = -50 gives 1 / 1.1, about 0.909, so opening then closing by the same amount
        // returns to scale 1; d = 0 takes the else branch and yields exactly 1.
        float factor = 1.0f;
        if (angle > 0) {//放大
            factor += (angle * 2 / (float) viewWidth);
        } else {//缩小
            factor = 1 / (1 - (angle * 2 / (float) viewWidth));
        }
        touchAction.scale(factor);
        updateMesh();
        invalidate();
    }

    /**
     * 根据点进行拖拽
     *
     * @param disX
     * @param disY
     */
    private void dragPoint(int index, int disX, int disY) {
        // Only POINT and SIDE edit: in POINT the index is a corner 0..3, in SIDE an edge 0..3 as
        // numbered by hitSide. Any other mode skips the edit but still refreshes the mesh.
        switch (editType) {
            case POINT:
                if (index != -1) {
                    touchAction.movePoint(index, disX, disY);
                } else {
                    return;
                }
                break;
            case SIDE:
                if (index != -1) {
                    touchAction.moveSide(index, disX, disY);
                } else {
                    return;
                }
                break;
        }
        // Vertices are rebuilt from the corners after each accepted drag and before redraw, so the
        // drawn mesh keeps up with the handles.
        updateMesh();
        invalidate();
    }

    /**
     * 设置编辑点
     */
    public void setEditType(DistortionEditType type) {
        // Redraws so the handle style matches the new mode; activeIndex is left as it was.
        editType = type;
        invalidate();
    }


    /**
     * The only place in this class where the corners reach the mesh, so any edit that skips it
     * leaves the drawn image out of date.
     */
    protected void updateMesh() {
        if (mesh != null) {
            mesh.setCorners(
                    touchAction.points[0],//leftTop
                    touchAction.points[1],//rightTop
                    touchAction.points[2],//leftBottom
                    touchAction.points[3]//rightBottom
            );
            // writeVertices fills the shared meshVerts buffer, which onDraw reads directly.
            mesh.writeVertices(meshVerts);
        }
    }

    public interface OnActionChangeListener {
        /**
         * hasDo carries the new value of TouchAction's edited flag.
         */
        void onActionChanged(boolean hasDo);
    }

    /**
     * Replaces any earlier listener; null silences notifications because setHasDoAction checks for
     * it.
     */
    public void setOnActionChangeListener(OnActionChangeListener actionChangeListener) {
        this.actionChangeListener = actionChangeListener;
    }

    /**
     * 触摸的各个响应
     */
    class TouchAction {
        /**
         * Holds the quad in view coordinates and applies every geometric edit to it. points are
         * the live corners; recordPoints follow only translation, rotation, scaling and flips, so
         * movePoint and moveSide change points alone and the difference is the user's distortion.
         * centerPoint is the pivot for rotation, scaling and flipping and moves only with
         * translation and reset. Corner order is 0 top-left, 1 top-right, 2 bottom-left, 3
         * bottom-right.
         */
        Bitmap pointBmp;
        Bitmap sideBmp;
        Bitmap moveBmp;
        Paint linePaint;//四边形
        Paint paint;//四边的拉动点
        float lineWidth;

        PointF centerPoint;
        /**
         * Running total of rotatePoints angles in degrees, seeded by reset.
         */
        float rotation;
        public PointF[] points = new PointF[4];//各个点

        public PointF[] recordPoints = new PointF[4];


        /**
         * Total translation since reset, also counting direct translateX and translateY calls,
         * which offsetX and offsetY do not.
         */
        public float postX;
        public float postY;
        /**
         * 记录 X偏移，Y 偏移
         */
        private float offsetX;
        private float offsetY;
        /**
         * 旋转角度
         */
        private float rotationOffset;
        /**
         * 放大比例
         */
        private float scaleFactor;
        /**
         * Whether the quad has been edited; reset does not clear it.
         */
        private boolean hasDoAction;
        /**
         * Optional; when set, translate, rotate and scale pass each delta to it alongside the
         * geometry change.
         */
        private cu filter;
        private boolean flippedH;//左右翻转
        private boolean flippedV;//上下翻转


        /**
         * Both point arrays start at the origin until reset supplies real corners. Handle bitmaps
         * are decoded once as ARGB_8888 and reused on every draw.
         */
        public TouchAction() {
            for (int i = 0; i < points.length; i++) {
                points[i] = new PointF();
            }

            for (int i = 0; i < recordPoints.length; i++) {
                recordPoints[i] = new PointF();
            }

            centerPoint = new PointF();
            // getDimension returns pixels scaled for the screen density, so the outline width
            // follows the display.
            lineWidth = getContext().getResources().getDimension(R.dimen.xx_6);
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setColor(0xff4781e4);
            linePaint.setStrokeWidth(lineWidth);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            moveBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icdistortion_point_move, opt);
            pointBmp = BitmapFactory.decodeResource(getResources(), R.drawable.distortion_point, opt);
            sideBmp = BitmapFactory.decodeResource(getResources(), R.drawable.distortion_side, opt);
        }

        /**
         * Fires the listener only when the value actually changes, so repeated edits do not notify
         * again.
         */
        public void setHasDoAction(boolean hasDoAction) {
            if (this.hasDoAction != hasDoAction) {
                this.hasDoAction = hasDoAction;
                if (actionChangeListener != null) {
                    actionChangeListener.onActionChanged(this.hasDoAction);
                }
            }
        }

        public boolean getHasDoAction() {
            return hasDoAction;
        }

        /**
         * 绘制各个点和边
         * @param canvas
         */
        public void draw(Canvas canvas) {
            // Every mode strokes the outline in the order 0-1-3-2-0, which traces the perimeter
            // given the corner order. POINT and MOVE center an icon on each corner using integer
            // half sizes; SIDE places a rotated icon at each edge midpoint.
            switch (editType) {
                case POINT:
                    //绘制四角点
                    canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, linePaint);
                    canvas.drawLine(points[1].x, points[1].y, points[3].x, points[3].y, linePaint);
                    canvas.drawLine(points[3].x, points[3].y, points[2].x, points[2].y, linePaint);
                    canvas.drawLine(points[2].x, points[2].y, points[0].x, points[0].y, linePaint);

                    for (PointF point : points) {

                        canvas.drawBitmap(pointBmp,
                                point.x - pointBmp.getWidth() / 2,
                                point.y - pointBmp.getHeight() / 2,
                                meshPaint);
                    }
                    break;

                case SIDE:
                    //绘制四角点
                    canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, linePaint);
                    canvas.drawLine(points[1].x, points[1].y, points[3].x, points[3].y, linePaint);
                    canvas.drawLine(points[3].x, points[3].y, points[2].x, points[2].y, linePaint);
                    canvas.drawLine(points[2].x, points[2].y, points[0].x, points[0].y, linePaint);
                    // Edges are passed in the numbering hitSide and moveSide use: 0 top, 1 right,
                    // 2 bottom, 3 left.
                    canvas.drawBitmap(sideBmp, sideMatrix(points[0], points[1]), paint);
                    canvas.drawBitmap(sideBmp, sideMatrix(points[1], points[3]), paint);
                    canvas.drawBitmap(sideBmp, sideMatrix(points[3], points[2]), paint);
                    canvas.drawBitmap(sideBmp, sideMatrix(points[2], points[0]), paint);

                    break;
                case MOVE:
                    //绘制四角点
                    canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, linePaint);
                    canvas.drawLine(points[1].x, points[1].y, points[3].x, points[3].y, linePaint);
                    canvas.drawLine(points[3].x, points[3].y, points[2].x, points[2].y, linePaint);
                    canvas.drawLine(points[2].x, points[2].y, points[0].x, points[0].y, linePaint);

                    for (PointF point : points) {

                        canvas.drawBitmap(moveBmp,
                                point.x - moveBmp.getWidth() / 2,
                                point.y - moveBmp.getHeight() / 2,
                                meshPaint);
                    }
                    break;
            }
        }

        /**
         * 恢复到默认操作
         */
        public void reset(float[] crop, float rotation, cu filter) {
            // crop must hold at least 10 floats: x,y pairs for corners 0..3 followed by the
            // center. Offsets clear and recordPoints copy the new corners, so right after reset
            // exportOffsets writes zeros whenever edge 0-1 has non-zero length.
            points[0].set(crop[0], crop[1]);
            points[1].set(crop[2], crop[3]);
            points[2].set(crop[4], crop[5]);
            points[3].set(crop[6], crop[7]);
            centerPoint.set(crop[8], crop[9]);
            this.rotation = rotation;
            this.filter = filter;
            offsetX = 0;
            offsetY = 0;
            rotationOffset = 0;
            scaleFactor = 1.0f;
            postX = 0;
            postY = 0;
            flippedH = false;
            flippedV = false;
            for (int i = 0; i < points.length; i++) {
                recordPoints[i].x = points[i].x;
                recordPoints[i].y = points[i].y;
            }
        }

        /**
         * Reverses the rigid edits by applying their negated totals through the same methods, so
         * offsetX, offsetY and rotationOffset return to 0, scaleFactor to 1, and the filter sees
         * the reverse deltas. Rotation and uniform scaling pivot on centerPoint, which only
         * translation moves, so this order restores the pose up to rounding however the edits were
         * interleaved; flips are not reversed. rotate and scale leave hasDoAction true.
         */
        public void undoTransform() {
            translate(-offsetX, -offsetY);
            rotate(-rotationOffset);
            scale(1 / scaleFactor);
        }

        /**
         * Writes 8 floats, x then y per corner, each being points minus recordPoints divided by
         * the length of recordPoints edge 0-1. With that edge 200 px long and corner 2 dragged 20
         * px right, slots 4 and 5 become 0.1 and 0. The local copies leave the live arrays
         * untouched.
         */
        public void exportOffsets(float[] controlPointOffsets) {//变形十字点 = record + offset * originHeight
            PointF[] currentPoints = new PointF[4];
            PointF[] recordPoints = new PointF[4];

            for (int i = 0; i < points.length; i++) {
                currentPoints[i] = new PointF();
                currentPoints[i].set(points[i].x, points[i].y);
                recordPoints[i] = new PointF();
                recordPoints[i].set(this.recordPoints[i].x, this.recordPoints[i].y);
            }

            float originHeight = (float) Math.sqrt(
                    Math.pow(this.recordPoints[1].x - this.recordPoints[0].x, 2)
                            + Math.pow(this.recordPoints[1].y - this.recordPoints[0].y, 2));

            for (int i = 0; i < currentPoints.length; i++) {
                controlPointOffsets[i * 2] = (currentPoints[i].x - recordPoints[i].x) / originHeight;
                controlPointOffsets[i * 2 + 1] = (currentPoints[i].y - recordPoints[i].y) / originHeight;
            }
        }

        /**
         * Writes into caller arrays: positions come from the recordPoints argument, which shadows
         * the field, while the length comes from the field's edge 0-1. Record x 100, offset 0.1
         * and length 200 give 120. controlPointOffsets needs two slots per element of the argument
         * array.
         */
        public void applyOffsets(float[] controlPointOffsets, PointF[] originPoints, PointF[] recordPoints) {//变形十字点 = record + offset * originHeight
            float originHeight = (float) Math.sqrt(
                    Math.pow(this.recordPoints[1].x - this.recordPoints[0].x, 2)
                            + Math.pow(this.recordPoints[1].y - this.recordPoints[0].y, 2));
            //长度为0时不计算
            if (originHeight != 0) {
                for (int i = 0; i < recordPoints.length; i++) {
                    originPoints[i].x = (recordPoints[i].x / originHeight
                            + controlPointOffsets[i * 2]) * originHeight;
                    originPoints[i].y = (recordPoints[i].y / originHeight
                            + controlPointOffsets[i * 2 + 1]) * originHeight;
                }
            }
        }

        /**
         * 3.缩放
         */
        public void scaleAround(float sx, float sy) {
            //缩放
            for (int i = 0; i < points.length; i++) {
                // Scales each point's offset from centerPoint by sx and sy, applied equally to
                // recordPoints so distortions scale with the quad; factor 2 about center (50,50)
                // moves (60,50) to (70,50).
                points[i].x = (points[i].x - centerPoint.x) * sx + centerPoint.x;
                points[i].y = (points[i].y - centerPoint.y) * sy + centerPoint.y;

                recordPoints[i].x = (recordPoints[i].x - centerPoint.x) * sx + centerPoint.x;
                recordPoints[i].y = (recordPoints[i].y - centerPoint.y) * sy + centerPoint.y;
            }
        }

        /**
         * 4.旋转
         */
        public void rotatePoints(float angle) {
            // Rotates each corner about centerPoint by angle degrees via polar form; with y
            // growing downward a positive angle turns clockwise on screen, e.g. center (0,0),
            // angle 90 sends (10,0) to (0,10). recordPoints get the same turn so distortions
            // rotate with the quad.
            this.rotation += angle;
            for (int i = 0; i < points.length; i++) {
                //旋转
                //1.获取当前夹角
                double angle1 = Math.toDegrees(Math.atan2(points[i].y - centerPoint.y,
                        points[i].x - centerPoint.x));
                //2.获取长度
                double hypo = Math.sqrt(Math.pow(points[i].y - centerPoint.y, 2)
                        + Math.pow(points[i].x - centerPoint.x, 2));

                //3.计算
                points[i].x = (float) (Math.cos(Math.toRadians(angle1 + angle)) * hypo) + centerPoint.x;
                points[i].y = (float) (Math.sin(Math.toRadians(angle1 + angle)) * hypo) + centerPoint.y;

                //同样对记录点旋转
                //1.获取当前夹角
                double angle1_record = Math.toDegrees(Math.atan2(recordPoints[i].y - centerPoint.y,
                        recordPoints[i].x - centerPoint.x));
                //2.获取长度
                double hypo_record = Math.sqrt(Math.pow(recordPoints[i].y - centerPoint.y, 2)
                        + Math.pow(recordPoints[i].x - centerPoint.x, 2));

                //3.计算
                recordPoints[i].x = (float) (Math.cos(Math.toRadians(angle1_record + angle)) * hypo_record) + centerPoint.x;
                recordPoints[i].y = (float) (Math.sin(Math.toRadians(angle1_record + angle)) * hypo_record) + centerPoint.y;

            }
        }

        /**
         * 1.移动,不管夹角的情况
         */
        public void translate(float x, float y) {
            // Moves corners, recordPoints and centerPoint together; offsetX and offsetY keep the
            // total for undoTransform. The edited flag is raised only for a non-zero delta.
            if (!hasDoAction && (x != 0 || y != 0)) {
                setHasDoAction(true);
            }
            offsetX += x;
            offsetY += y;
            if (filter != null) {
                filter.a(x);
                filter.b(y);
            }
            translateX(x);
            translateY(y);
        }

        /**
         * 2.旋转
         */
        public void rotate(float angle) {
            // Unlike translate, this raises the edited flag even for a zero angle.
            rotationOffset += angle;
            setHasDoAction(true);
            if (filter != null) {
                filter.e(angle);
            }
            rotatePoints(angle);
        }

        /**
         * 3.缩放
         */
        public void scale(float factor) {
            // scaleFactor is a product of factors, e.g. 1.1 then 0.909 gives about 1.0, which
            // undoTransform inverts with 1 / scaleFactor.
            scaleFactor *= factor;
            setHasDoAction(true);
            if (filter != null) {
                filter.c(factor);
            }
            scaleAround(factor, factor);
        }

        /**
         * 4.移动点
         * @param index
         * @param x
         * @param y
         */
        public void movePoint(int index, int x, int y) {
            // Moves one live corner only; recordPoints stay put, so the move counts as distortion.
            // index must be 0..3.
            if (!hasDoAction && (x != 0 || y != 0)) {
                setHasDoAction(true);
            }
            points[index].x += x;
            points[index].y += y;
        }

        /**
         * 4.移动边
         * @param type
         * @param x
         * @param y
         */
        public void moveSide(int type, int x, int y) {
            // Projects the finger delta through sideOffset, then shifts both corners of the chosen
            // edge: edge 0 moves corners 0 and 1, edge 1 moves 1 and 3, edge 2 moves 3 and 2, edge
            // 3 moves 2 and 0. Other type values change nothing.
            if (!hasDoAction && (x != 0 || y != 0)) {
                setHasDoAction(true);
            }
            float[] pxy = sideOffset(type, x, y);
            switch (type) {
                case 0:
                    points[0].x += pxy[0];
                    points[0].y += pxy[1];

                    points[1].x += pxy[0];
                    points[1].y += pxy[1];
                    break;
                case 1:
                    points[1].x += pxy[0];
                    points[1].y += pxy[1];

                    points[3].x += pxy[0];
                    points[3].y += pxy[1];
                    break;
                case 2:
                    points[3].x += pxy[0];
                    points[3].y += pxy[1];

                    points[2].x += pxy[0];
                    points[2].y += pxy[1];
                    break;
                case 3:
                    points[2].x += pxy[0];
                    points[2].y += pxy[1];

                    points[0].x += pxy[0];
                    points[0].y += pxy[1];
                    break;
            }
        }


        /**
         * 判断是否点击到角点
         */
        public int hitPoint(float x, float y) {
            // Uses a square 100 px wide around each corner; the loop returns the first match, so
            // overlapping corners favor the lower index, and -1 means a miss.
            for (int i = 0; i < points.length; i++) {
                PointF point = points[i];

                if (Math.abs(x - point.x) < 50
                        && Math.abs(y - point.y) < 50) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 判断单点触摸到各个边
         * @return
         */
        public int hitSide(float x, float y) {
            // Midpoints are rebuilt on every call from the live corners, in edge order 0 top, 1
            // right, 2 bottom, 3 left, and tested with the same 50 px box as hitPoint.
            PointF[] sidePoints = new PointF[4];
            sidePoints[0] = new PointF((points[0].x + points[1].x) / 2, (points[0].y + points[1].y) / 2);
            sidePoints[1] = new PointF((points[1].x + points[3].x) / 2, (points[1].y + points[3].y) / 2);
            sidePoints[2] = new PointF((points[3].x + points[2].x) / 2, (points[3].y + points[2].y) / 2);
            sidePoints[3] = new PointF((points[2].x + points[0].x) / 2, (points[2].y + points[0].y) / 2);

            for (int i = 0; i < sidePoints.length; i++) {
                PointF point = sidePoints[i];
                if (Math.abs(x - point.x) < 50
                        && Math.abs(y - point.y) < 50) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 根据在正方形上点的旋转获取对应偏移点的偏移位置
         *
         * @param type 边类型
         * @param offX x轴偏移
         * @param offY y轴偏移
         * @return 点的新位置差值
         */
        public float[] sideOffset(int type, int offX, int offY) {

            // Keeps only the part of the delta running along the axis from the opposite edge's
            // midpoint to this edge's midpoint. angle1 is that axis; angle2 points opposite the
            // delta, so hypoX is minus the delta's component along the axis, and the final
            // negation restores it. Example: corners (0,0), (100,0), (0,100), (100,100), edge 0,
            // delta (10,20): the axis points up and the result is (0,20), so the top edge slides
            // down 20 and ignores the sideways 10.
            float[] nd = new float[2];

            PointF sided;//当前边中点
            PointF sideSide;//对边中点
            PointF side2Point;//偏移点
            switch (type) {
                case 0:
                    sided = new PointF((points[1].x + points[0].x) / 2,
                            (points[1].y + points[0].y) / 2);
                    sideSide = new PointF((points[2].x + points[3].x) / 2,
                            (points[2].y + points[3].y) / 2);
                    side2Point = new PointF((points[1].x + points[0].x) / 2 + offX,
                            (points[1].y + points[0].y) / 2 + offY);
                    break;
                case 1:
                    sided = new PointF((points[1].x + points[3].x) / 2,
                            (points[1].y + points[3].y) / 2);
                    sideSide = new PointF((points[2].x + points[0].x) / 2,
                            (points[2].y + points[0].y) / 2);
                    side2Point = new PointF((points[1].x + points[3].x) / 2 + offX,
                            (points[1].y + points[3].y) / 2 + offY);
                    break;
                case 2:
                    sided = new PointF((points[2].x + points[3].x) / 2,
                            (points[2].y + points[3].y) / 2);
                    sideSide = new PointF((points[1].x + points[0].x) / 2,
                            (points[1].y + points[0].y) / 2);
                    side2Point = new PointF((points[2].x + points[3].x) / 2 + offX,
                            (points[2].y + points[3].y) / 2 + offY);
                    break;
                case 3:
                    sided = new PointF((points[2].x + points[0].x) / 2,
                            (points[2].y + points[0].y) / 2);
                    sideSide = new PointF((points[1].x + points[3].x) / 2,
                            (points[1].y + points[3].y) / 2);
                    side2Point = new PointF((points[2].x + points[0].x) / 2 + offX,
                            (points[2].y + points[0].y) / 2 + offY);
                    break;
                default:

                    return nd;
            }

            //1.获取两边中点连线的角度,以及位移后偏移点对应的角度
            double angle1 = Math.toDegrees(Math.atan2(sided.y - sideSide.y,
                    sided.x - sideSide.x));

            double angle2 = Math.toDegrees(Math.atan2(sided.y - side2Point.y,
                    sided.x - side2Point.x));

            //2.获取移动的距离
            double hypo = Math.sqrt(Math.pow(offY, 2) + Math.pow(offX, 2));
            double hypoX = Math.cos(Math.toRadians(angle1 - angle2)) * hypo;

            //3.沿中点连线方向分解
            nd[0] = (float) (-hypoX * Math.cos(Math.toRadians(angle1)));
            nd[1] = (float) (-hypoX * Math.sin(Math.toRadians(angle1)));

            return nd;

        }

        /**
         * 获取特殊边的旋转矩阵
         *
         * @param start 边的起始点
         * @param end   边终点
         * @return 边上图片的矩阵
         */
        private Matrix sideMatrix(PointF start, PointF end) {
            // Centers the icon on the origin, turns it to the edge slope and moves it to the edge
            // midpoint. atan of the slope keeps the turn within -90..90 degrees, so the icon looks
            // the same whichever way the edge runs; a vertical edge of non-zero length has
            // infinite slope and turns 90 degrees.
            Matrix matrix = new Matrix();
            //旋转角度
            double angle = Math.atan((end.y - start.y) / (end.x - start.x));

            //1.平移bitmap的宽度一半 2.旋转相应角度 3.移到对应位置
            matrix.postTranslate(-sideBmp.getWidth() / 2, -sideBmp.getHeight() / 2);
            matrix.postRotate((float) (angle / Math.PI * 180));
            matrix.postTranslate((start.x + end.x) / 2, (start.y + end.y) / 2);

            return matrix;
        }

        /**
         * 四个角点中的最高点
         */
        public PointF topPoint() {
            // Returns the live PointF, not a copy, so changing it moves that corner; y grows
            // downward, so the smallest y is highest. Ties keep the lower index because the
            // comparison is strict.
            PointF temp = points[0];
            for (int i = 1; i < points.length; i++) {
                if (points[i].y < temp.y) {
                    temp = points[i];
                }
            }
            return temp;
        }

        /**
         * 最低点
         */
        public PointF bottomPoint() {
            // Largest y, with the same tie rule and live reference as topPoint.
            PointF temp = points[0];
            for (int i = 1; i < points.length; i++) {
                if (points[i].y > temp.y) {
                    temp = points[i];
                }
            }
            return temp;
        }

        /**
         * Smallest x, with the same live-reference and tie rules.
         */
        public PointF leftPoint() {
            PointF temp = points[0];
            for (int i = 1; i < points.length; i++) {
                if (points[i].x < temp.x) {
                    temp = points[i];
                }
            }
            return temp;
        }

        /**
         * Largest x, with the same rules as leftPoint.
         */
        public PointF rightPoint() {
            PointF temp = points[0];
            for (int i = 1; i < points.length; i++) {
                if (points[i].x > temp.x) {
                    temp = points[i];
                }
            }
            return temp;
        }


        /**
         * Unlike translate, this leaves offsetX, the edited flag and the filter alone, so
         * undoTransform does not reverse moves made only through it.
         */
        public void translateX(float x) {
            postX += x;
            for (int i = 0; i < points.length; i++) {
                points[i].x += x;
                recordPoints[i].x += x;
            }
            centerPoint.x += x;
        }

        /**
         * Y counterpart of translateX with the same bookkeeping.
         */
        public void translateY(float y) {
            postY += y;
            for (int i = 0; i < points.length; i++) {
                points[i].y += y;
                recordPoints[i].y += y;
            }
            centerPoint.y += y;
        }

        /**
         * Same span-to-factor mapping as the view's scaleBy, but it calls scaleAround directly, so
         * scaleFactor, the filter and the edited flag stay unchanged and undoTransform does not
         * reverse it.
         */
        public void zoom(float angle) {
            float factor = 1.0f;
            if (angle > 0) {//放大
                factor += (angle * 2 / (float) viewWidth);
            } else {//缩小
                factor = 1 / (1 - (angle * 2 / (float) viewWidth));
            }
            scaleAround(factor, factor);
        }


        /**
         * 左右翻转
         * point坐标左右对称变换
         */
        public void setFlippedH(boolean flipped) {
            // Mirrors each point across the vertical line through centerPoint: angle1 + 2 * (90 -
            // angle1) equals 180 - angle1, keeping y and negating x relative to the center, so 30
            // degrees becomes 150. It runs only when the flag changes, and mirroring twice
            // restores the points.
            if (flippedH != flipped) {//不相同时再转化
                flippedH = flipped;
                for (int i = 0; i < points.length; i++) {
                    double angle1 = Math.toDegrees(Math.atan2(points[i].y - centerPoint.y,
                            points[i].x - centerPoint.x));
                    //2.翻转方向 = 90 - angle1
                    double angle2 = 90 - angle1;
                    //2.获取长度
                    double hypo = Math.sqrt(Math.pow(points[i].y - centerPoint.y, 2)
                            + Math.pow(points[i].x - centerPoint.x, 2));

                    //3.计算
                    points[i].y = (float) (Math.sin(Math.toRadians(angle1 + 2 * angle2)) * hypo) + centerPoint.y;
                    points[i].x = (float) (Math.cos(Math.toRadians(angle1 + 2 * angle2)) * hypo) + centerPoint.x;

                    //同样对记录点翻转
                    //1.获取当前夹角
                    double angle1_record = Math.toDegrees(Math.atan2(recordPoints[i].y - centerPoint.y,
                            recordPoints[i].x - centerPoint.x));


                    //2.翻转方向 = 90 - angle1
                    double angle2_record = 90 - angle1_record;

                    //2.获取长度
                    double hypo_record = Math.sqrt(Math.pow(recordPoints[i].y - centerPoint.y, 2)
                            + Math.pow(recordPoints[i].x - centerPoint.x, 2));

                    //3.计算
                    recordPoints[i].y = (float) (Math.sin(Math.toRadians(angle1_record + 2 * angle2_record)) * hypo_record) + centerPoint.y;
                    recordPoints[i].x = (float) (Math.cos(Math.toRadians(angle1_record + 2 * angle2_record)) * hypo_record) + centerPoint.x;

                }
            }
        }

        /**
         * 上下翻转
         * 坐标做上下对称变化
         */
        public void setFlippedV(boolean flipped) {
            // Mirrors across the horizontal line through centerPoint: angle1 - 2 * angle1 is
            // -angle1, keeping x and negating y relative to the center, so 30 degrees becomes -30.
            // Like setFlippedH it acts only when the flag changes.
            if (flippedV != flipped) {
                flippedV = flipped;
                for (int i = 0; i < points.length; i++) {
                    double angle1 = Math.toDegrees(Math.atan2(points[i].y - centerPoint.y,
                            points[i].x - centerPoint.x));
                    //2.获取长度
                    double hypo = Math.sqrt(Math.pow(points[i].y - centerPoint.y, 2)
                            + Math.pow(points[i].x - centerPoint.x, 2));

                    //3.计算
                    points[i].y = (float) (Math.sin(Math.toRadians(angle1 - 2 * angle1)) * hypo) + centerPoint.y;
                    points[i].x = (float) (Math.cos(Math.toRadians(angle1 - 2 * angle1)) * hypo) + centerPoint.x;

                    //同样对记录点翻转
                    //1.获取当前夹角
                    double angle1_record = Math.toDegrees(Math.atan2(recordPoints[i].y - centerPoint.y,
                            recordPoints[i].x - centerPoint.x));

                    //2.获取长度
                    double hypo_record = Math.sqrt(Math.pow(recordPoints[i].y - centerPoint.y, 2)
                            + Math.pow(recordPoints[i].x - centerPoint.x, 2));

                    //3.计算
                    recordPoints[i].y = (float) (Math.sin(Math.toRadians(angle1_record - 2 * angle1_record)) * hypo_record) + centerPoint.y;
                    recordPoints[i].x = (float) (Math.cos(Math.toRadians(angle1_record - 2 * angle1_record)) * hypo_record) + centerPoint.x;
                }
            }
        }

        /**
         * Lists geometry and flags for logging; offsets, scaleFactor, flips and the filter are
         * left out.
         */
        @Override
        public String toString() {
            return "TouchAction{" +
                    "pointBmp=" + pointBmp +
                    ", sideBmp=" + sideBmp +
                    ", linePaint=" + linePaint +
                    ", paint=" + paint +
                    ", lineWidth=" + lineWidth +
                    ", centerPoint=" + centerPoint +
                    ", mRotation=" + rotation +
                    ", points=" + Arrays.toString(points) +
                    ", recordPoints=" + Arrays.toString(recordPoints) +
                    ", postX=" + postX +
                    ", postY=" + postY +
                    ", hasDoAction=" + hasDoAction +
                    '}';
        }
    }
}
