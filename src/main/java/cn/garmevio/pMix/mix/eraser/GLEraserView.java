/*
 * Cut-out eraser view that builds its brush, cursor and preview bitmaps from a pen-shape image and
 * runs one editing session on fields inherited from AbsEraserView. setup must run first: it takes
 * ownership of the preview and mask bitmaps, fits the mask into the view through imageMatrix,
 * creates the erase layer and canvases, then selects pen 0, which goes through setEraserPen and
 * rebuildHighlight to produce the scaled brushes. setSize and setStrength change brushSize and
 * brushSizeLimit and rebuild those brushes. stopEditing animates displayMatrix back onto the view
 * rectangle; when the animation ends, ResetCallback calls resetAll, which recycles the session
 * bitmaps and drops its matrices and canvases.
 */
package cn.garmevio.pMix.mix.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;

import frame.util.BitmapUtils2;
import frame.util.MatrixUtils;

import jp.co.cyberagent.android.gpuimage.cu;

/**
 * 抠图
 */
public class GLEraserView extends AbsEraserView {
    /**
     * ARGB_8888 copy of the chosen pen image; penWidth and penHeight keep its size and serve as
     * the crop size in rebuildHighlight.
     */
    private Bitmap eraserPen;
    private int penWidth;
    private int penHeight;
    /**
     * Shared by all three decodes in setEraserPenPosition.
     */
    private BitmapFactory.Options penDecodeOptions;

    public GLEraserView(Context context) {
        super(context);
        initDecodeOptions();
    }

    /**
     * 构造函数
     */
    public GLEraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDecodeOptions();
    }

    /**
     * 构造函数
     */
    public GLEraserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDecodeOptions();
    }

    /**
     * 初始化
     */
    private void initDecodeOptions() {
        penDecodeOptions = new BitmapFactory.Options();
        penDecodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inScaled the decoder scales the resource for screen density, so the pen's pixel
        // size, and with it the brush size at ratio 1, depends on the device.
        penDecodeOptions.inScaled = true;
    }

    /**
     * 设置笔头
     *
     * @param position 笔头位置(0~2)
     */
    public void setEraserPenPosition(int position) {
        // Only 0, 1 and 2 pick a pen; any other value leaves the current pen and brushes as they
        // are.
        switch (position) {
            case 0:
                setEraserPen(BitmapFactory.decodeResource(getResources(), R.drawable.eraserpen1, penDecodeOptions));
                break;
            case 1:
                setEraserPen(BitmapFactory.decodeResource(getResources(), R.drawable.eraserpen2, penDecodeOptions));
                break;
            case 2:
                setEraserPen(BitmapFactory.decodeResource(getResources(), R.drawable.eraserpen3, penDecodeOptions));
                break;
        }
    }

    /**
     * 后备
     */
    public void setBackupBitmap(Bitmap bitmap, boolean b) {
        cursorLayer.showPreview(bitmap, b);
    }


    /**
     * 设置笔头
     *
     * @param bitmap 图
     */
    public void setEraserPen(Bitmap bitmap) {
        // The old pen is recycled before it is replaced. The incoming bitmap is copied into a
        // fresh ARGB_8888 bitmap and then recycled, so callers must not use it afterwards.
        BitmapUtils2.recycleBitmap(eraserPen);
        Logger2.log("fuck", "setEraserPenPosition");
        penWidth = bitmap.getWidth();
        penHeight = bitmap.getHeight();
        eraserPen = Bitmap.createBitmap(penWidth, penHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(eraserPen);
        canvas.drawBitmap(bitmap, 0, 0, null);
        BitmapUtils2.recycleBitmap(bitmap);
        // Rebuilds the brushes so they use the new shape at the current brushSize and
        // brushSizeLimit.
        rebuildHighlight();
    }

    public void setStrength(int strength, boolean b) {
        // brushSizeLimit is treated as 0..100 by rebuildHighlight, which special-cases 0 and 100
        // and divides by 100.
        brushSizeLimit = strength;
        applyMaskAlpha(strength, b);
        rebuildHighlight();
    }

    public void setSize(int size, boolean b) {
        brushSize = size;
        // Maps size 0..100 to a progress of 5..100, for example 0 gives 5, 50 gives 52 and 100
        // gives 100.
        applyMaskAlpha((int) ((5 + size * 0.95f)), b);
        rebuildHighlight();
    }

    private void applyMaskAlpha(int alpha, boolean b) {
        cursorLayer.setProgress(alpha, b);
    }

    /**
     * 计算动态图层
     */
    private void rebuildHighlight() {
        //待编辑区域100%
        //编辑区域20%原始20%
        int unSelectMaskAlpha;
        // Brush alpha is 100 at full strength, otherwise 20% of the strength with a floor of 2
        // unless the strength is 0. For example, 50 gives 10, 5 gives 1 raised to 2, and 0 stays
        // 0.
        if (brushSizeLimit != 100) {
            unSelectMaskAlpha = (int) (brushSizeLimit * 0.2f);
            if (brushSizeLimit != 0) {
                if (unSelectMaskAlpha < 2) {
                    unSelectMaskAlpha = 2;
                }
            }
        } else {
            unSelectMaskAlpha = 100;
        }
        // brushSize 100 gives 180 and brushSize 0 gives 10.
        int circleWidth = (int) (10 + brushSize * 1.7f);
        // Does nothing until a pen is set, so size or strength changes made before setup only
        // store their values.
        if (BitmapUtils2.isUsable(eraserPen)) {
            // Three pen-sized canvases are filled with opaque red, red and white and tinted by the
            // pen below.
            Bitmap resizeMaskBp = Bitmap.createBitmap(eraserPen.getWidth(), eraserPen.getHeight(), Bitmap.Config.ARGB_8888);
            resizeMaskBp.eraseColor(Color.parseColor("#ffff0000"));
            Canvas unSelectCanvas = new Canvas(resizeMaskBp);

            Bitmap resizeMaskBp2 = Bitmap.createBitmap(eraserPen.getWidth(), eraserPen.getHeight(), Bitmap.Config.ARGB_8888);
            resizeMaskBp2.eraseColor(Color.parseColor("#ffff0000"));
            Canvas unSelectCanvas2 = new Canvas(resizeMaskBp2);

            Bitmap resizeMaskBp3 = Bitmap.createBitmap(eraserPen.getWidth(), eraserPen.getHeight(), Bitmap.Config.ARGB_8888);
            resizeMaskBp3.eraseColor(Color.parseColor("#ffffffff"));
            Canvas unSelectCanvas3 = new Canvas(resizeMaskBp3);

            Paint unSelectPaint = new Paint();
            unSelectPaint.setAntiAlias(true);
            // DST_IN keeps each canvas's colour but multiplies its alpha by the pen's alpha times
            // the paint alpha, so each result is the pen shape in that colour.
            unSelectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // Strength 100 gives 250 + 5 = 255, strength 50 gives 130, and strength 0 gives 5, so
            // the cursor-layer image never goes fully transparent.
            int paintAlpha = (int) (brushSizeLimit / 100f * 250);
            unSelectPaint.setAlpha(paintAlpha + 5);
            unSelectCanvas3.drawBitmap(eraserPen, 0, 0, unSelectPaint);
            // The cursor bitmap uses a fixed alpha of 153 whatever the strength.
            unSelectPaint.setAlpha(153);
            unSelectCanvas2.drawBitmap(eraserPen, 0, 0, unSelectPaint);
            unSelectPaint.setAlpha(unSelectMaskAlpha);
            unSelectCanvas.drawBitmap(eraserPen, 0, 0, unSelectPaint);
            // brushSize 100 gives 180 / 180 = 1, which keeps the decoded pen size, and brushSize 0
            // gives about 0.056.
            float ratio = 1f * circleWidth / 180.0f;

            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);

            // The previous brush, cursor and cursor-layer images are recycled before their fields
            // are replaced.
            BitmapUtils2.recycleBitmap(this.brushBitmap);
            BitmapUtils2.recycleBitmap(this.cursorBitmap);
            BitmapUtils2.recycleBitmap(this.cursorLayer.image);

            // Crops the whole pen area and scales it by ratio with filtering.
            this.brushBitmap = Bitmap.createBitmap(resizeMaskBp, 0, 0, penWidth, penHeight, matrix, true);
            this.cursorBitmap = Bitmap.createBitmap(resizeMaskBp2, 0, 0, penWidth, penHeight, matrix, true);
            this.cursorLayer.image = Bitmap.createBitmap(resizeMaskBp3, 0, 0, penWidth, penHeight, matrix, true);

            BitmapUtils2.recycleBitmap(resizeMaskBp);
            BitmapUtils2.recycleBitmap(resizeMaskBp3);
            BitmapUtils2.recycleBitmap(resizeMaskBp2);
            cursorLayer.imageMatrix = new Matrix();

            // Centres the cursor-layer image in the view using integer division and shifts it down
            // by offsetY.
            cursorLayer.imageMatrix.postTranslate((viewWidth - cursorLayer.image.getWidth()) / 2, (viewHeight - cursorLayer.image.getHeight()) / 2 + cursorLayer.offsetY);
        }
    }

    /**
     * 调整参数，创建遮罩图
     *
     * @param previewBp  预览图
     * @param previewBp2 预览图
     * @param imageInfo  信息
     * @param maskBp     遮罩图
     */
    public void setup(Bitmap previewBp, Bitmap previewBp2, cu imageInfo, Bitmap maskBp) {
        hidden = false;
        hardEdge = true; //默认硬边
        // From here on the view owns previewBp and previewBp2, and recycles them on the next setup
        // or in clearState.
        BitmapUtils2.recycleBitmap(this.overlayLayer.previewBitmap);
        BitmapUtils2.recycleBitmap(this.strokeLayer.background);

        this.overlayLayer.previewBitmap = previewBp;
        this.strokeLayer.background = previewBp2;
        displayMatrix = new Matrix();
        int width = maskBp.getWidth();
        int height = maskBp.getHeight();
        // maskBp is kept, not copied, and maskCanvas draws straight into it, which is why
        // getEraser hands out copies.
        originalBitmap = maskBp;
        // Corners plus the centre at indices 8 and 9. The centre is mapped after the translation
        // and before scale and rotate; scaling and rotating about it keep it fixed, so it is the
        // final image centre.
        float[] originalPoints = new float[]{0, 0, width, 0, 0, height, width, height, width / 2, height / 2};
        float[] targetPoints = new float[10];
        imageMatrix = MatrixUtils.getFitMatrix(maskBp, viewWidth, viewHeight);
        imageMatrix.postTranslate(imageInfo.n(), imageInfo.o());
        imageMatrix.mapPoints(targetPoints, originalPoints);
        imageMatrix.postScale(imageInfo.d(), imageInfo.e(), targetPoints[8], targetPoints[9]);
        imageMatrix.postRotate(imageInfo.j(), targetPoints[8], targetPoints[9]);

        // The view rectangle and its centre, later passed to FitAnimator by stopEditing. With the
        // identity displayMatrix, boundsPoints equals srcPoints.
        srcPoints = new float[]{0, 0, viewWidth, 0, 0, viewHeight, viewWidth, viewHeight, viewWidth / 2, viewHeight / 2};
        dstPoints = new float[10];
        boundsPoints = new float[10];
        displayMatrix.mapPoints(boundsPoints, srcPoints);
        BitmapUtils2.recycleBitmap(this.overlayLayer.foreground);
        // The foreground is a copy of the preview with the mask drawn through the DST_OUT
        // erasePaint, so opaque mask pixels become holes.
        this.overlayLayer.foreground = Bitmap.createBitmap(previewBp);
        Canvas canvas = new Canvas(this.overlayLayer.foreground);
        canvas.drawBitmap(maskBp, imageMatrix, paintHolder.erasePaint);

        // Copies, so later changes to imageMatrix or displayMatrix do not reach layerMatrix or
        // invertedMatrix.
        layerMatrix = new Matrix(imageMatrix);
        invertedMatrix = new Matrix(displayMatrix);
        BitmapUtils2.recycleBitmap(this.eraseLayer);
        this.eraseLayer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        eraseCanvas = new Canvas(this.eraseLayer);
        maskCanvas = new Canvas(maskBp);
        this.overlayLayer.foregroundCanvas = new Canvas(this.overlayLayer.foreground);
        gestureHandler.reset();

        // Reset to 100 before selecting pen 0, so the first brushes have ratio 1 and full alpha.
        brushSize = 100;
        brushSizeLimit = 100;
        showOriginal = false;
        setEraserPenPosition(0);

        //开启滑动
        dispatchEnabled = true;
        invalidate();
    }

    /**
     * 停止编辑
     */
    public void stopEditing() {
        //关闭滑动
        dispatchEnabled = false;
        // The end listener is set before start because resetAll has to run once the 160 ms fit
        // finishes.
        maskHolder.setEndListener(ResetCallback.create(this));
        maskHolder.start(displayMatrix, srcPoints);
    }

    /**
     * Package-private entry used by ResetCallback.
     */
    final void resetAll() {
        clearState();
    }

    /**
     * 清空状态
     */
    private void clearState() {
        // Recycles the session bitmaps and clears the matrices and canvases but leaves
        // originalBitmap and the brush bitmaps; setup must run again before commit, because
        // maskCanvas and layerMatrix are null afterwards.
        hidden = true;
        BitmapUtils2.recycleBitmap(this.overlayLayer.previewBitmap);
        BitmapUtils2.recycleBitmap(this.strokeLayer.background);
        displayMatrix = null;
        srcPoints = null;
        dstPoints = null;
        boundsPoints = null;
        displayMatrix = null;
        imageMatrix = null;
        BitmapUtils2.recycleBitmap(this.overlayLayer.foreground);
        BitmapUtils2.recycleBitmap(this.historyStack.backup);
        layerMatrix = null;
        invertedMatrix = null;
        BitmapUtils2.recycleBitmap(this.eraseLayer);
        eraseCanvas = null;
        maskCanvas = null;
        this.overlayLayer.foregroundCanvas = null;
        invalidate();
    }

    /**
     * 获取遮罩图
     *
     * @return 遮罩图
     */
    public Bitmap getEraser() {
        // A copy, so the caller keeps a mask that later edits to originalBitmap do not change.
        return Bitmap.createBitmap(originalBitmap);
    }

    /**
     * 原图高亮显示
     *
     * @param b true可视
     */
    public void setHighLight(boolean b) {
        showOriginal = b;
        invalidate();
    }

    /**
     * 移动
     */
    public void onTouchMove(float x, float y) {
        // The coordinates are ignored; only a redraw is requested.
        invalidate();
    }


    /**
     * 设定View大小
     *
     * @param width  width
     * @param height height
     */
    public void updateSize(float width, float height) {
        // Casting truncates fractional sizes.
        viewWidth = (int) width;
        viewHeight = (int) height;

        cursorLayer.setPosition(viewWidth, viewHeight);
        overlayLayer.setPosition(viewWidth, viewHeight);
        strokeLayer.setPosition(viewWidth, viewHeight);
        gestureHandler.setPosition(viewWidth, viewHeight);
        historyStack.setPosition(viewWidth, viewHeight);
        maskHolder.setPosition(viewWidth, viewHeight);

        // The zoom window is 31.25% of the width, for example 1080 gives 337 with a half size of
        // 168.
        gestureHandler.zoomWindowSize = ((int) (viewWidth * 0.3125f));
        gestureHandler.zoomHalfSize = gestureHandler.zoomWindowSize / 2;
    }

    /**
     * 重设长宽
     *
     * @param width  宽
     * @param height 高
     */
    public void applySize(int width, int height) {
        // Unlike updateSize, this calls setSize on each part and leaves the zoom window sizes
        // unchanged.
        viewWidth = width;
        viewHeight = height;
        cursorLayer.setSize(width, height);
        overlayLayer.setSize(width, height);
        strokeLayer.setSize(width, height);
        gestureHandler.setSize(width, height);
        historyStack.setSize(width, height);
        maskHolder.setSize(width, height);
    }

    /**
     * 恢复备份
     */
    public void commit() {
        // Draws the saved mask back into originalBitmap through maskCanvas and rebuilds the
        // overlay foreground with layerMatrix.
        historyStack.restore(originalBitmap, maskCanvas, overlayLayer, layerMatrix, paintHolder, listener);
    }

    public void setIsEraser(boolean hardEdge) {
        this.hardEdge = hardEdge;
    }


}
