/*
 * Drives a bitmap mesh warp on a view. startDistortion maps the bitmap into the view with a
 * matrix, translates and scales it by values from the cu object, and seeds touchAction with the
 * mapped corners. It then builds a depth-4 DistortionNode grid and applies rotation and mirroring.
 * Both end methods undo the angle and mirroring, handle the corner offsets, then reverse the scale
 * and translation. renderMeshBitmap then draws the warped bitmap into a new bitmap of the source
 * size. touchAction, mesh, meshVerts, meshBitmap and the lock flags come from the base view, and
 * startDistortion must run before the end and transform methods use them.
 */
package cn.garmevio.pMix.mix.distortion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.garmevio.pMix.mix.distortion.bean.DistortionNode;

import com.elnenor.frame.utils.Logger2;

import frame.util.MatrixUtils;

import jp.co.cyberagent.android.gpuimage.cu;

public class GLDistortionView extends AbsDistortionView {

    private DistortionListener listener;

    public interface DistortionListener {
        void onDistortionChanged(String type, float x, float y, float scale);
    }


    public GLDistortionView(Context context) {
        super(context);
    }

    public GLDistortionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLDistortionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears both lock flags and the flag that isDistorted reports; renderMeshBitmap is what sets
     * touchLocked.
     */
    public void resetDistortion() {
        drawLocked = false;
        updateMesh();
        touchLocked = false;
        touchAction.setHasDoAction(false);
        invalidate();
    }

    public void startDistortion(Bitmap image, cu prop, float[] corners) {
        meshBitmap = image;
        // The fifth pair is the image centre, at indices 8 and 9. It uses float division, so a width
        // of 101 gives 50.5.
        float[] tempImageBounds = {
                0f, 0f,
                meshBitmap.getWidth(), 0f,
                0f, meshBitmap.getHeight(),
                meshBitmap.getWidth(), meshBitmap.getHeight(),
                meshBitmap.getWidth() / 2f, meshBitmap.getHeight() / 2f
        };
        // Filled twice: first to find the translated centre used as the scale pivot, then again
        // for the final corners.
        float[] tempMappedBounds = new float[10];

        meshMatrix = MatrixUtils.getBitmapMatrix(meshBitmap, viewWidth, viewHeight);
        meshMatrix.postTranslate(prop.n(), prop.o());
        meshMatrix.mapPoints(tempMappedBounds, tempImageBounds);
        // Scaling about the translated centre keeps the image centred where the translation put
        // it; for example, r = 2 doubles every distance from that point.
        meshMatrix.postScale(prop.r(), prop.s(), tempMappedBounds[8], tempMappedBounds[9]);
        meshMatrix.mapPoints(tempMappedBounds, tempImageBounds);
        touchAction.reset(tempMappedBounds, prop.j(), prop);

        // Depth 4 gives a 33 by 33 vertex grid, matching the 32 by 32 mesh passed to
        // drawBitmapMesh in renderMeshBitmap.
        mesh = new DistortionNode(touchAction.points[0], touchAction.points[1], touchAction.points[2], touchAction.points[3], 4);
        touchAction.applyOffsets(corners, touchAction.points, touchAction.recordPoints);

        // Mirroring is only switched on here; the end methods switch it off.
        if (prop.u()) {
            setMirrorY(true);
        }
        if (prop.t()) {
            setMirrorX(true);
        }

        setMeshAngle(prop.j());
        updateMesh();
        invalidate();
    }


    public void updateViewSize(int newWidth, int newHeight) {
        if (touchAction != null) {
            // Float division keeps the half pixel. Growing from 1080 to 1081 gives 0.5.
            float xDiff = (newWidth - viewWidth) / 2f;
            float yDiff = (newHeight - viewHeight) / 2f;
            // The width ratio is used for both axes, e.g. 1080 to 2160 gives 2; a viewWidth of 0
            // makes it infinite, so the size must already be set.
            float scaleDiff = (newWidth * 1f / viewWidth);
            // rotateBy and scaleBy forward to touchAction.translateX and translateY, so these two
            // calls apply the x and y half-differences.
            rotateBy(xDiff);
            scaleBy(yDiff);
            touchAction.scaleAround(scaleDiff, scaleDiff);
        }
        viewWidth = newWidth;
        viewHeight = newHeight;
    }

    public boolean isDistorted() {
        // Before startDistortion has created touchAction this reports false.
        return touchAction != null ? touchAction.getHasDoAction() : false;
    }

    /**
     * 结束变形 - 不保存变形结果
     *
     * @param cornerBounds 四个角坐标
     * @param prop 变形属性
     * @return 渲染后的bitmap
     */
    public Bitmap endDistortionNoSave(float[] cornerBounds, cu prop) {
        Logger2.log("GLDistortionView", "endDistortionNoSave: 结束变形不保存");
        // Runs only in the discard path; endDistortionSave calls exportOffsets instead.
        touchAction.undoTransform();

        // 反向操作
        setMeshAngle(-prop.j());          // 旋转（反向）
        // Mirrors are cleared only when the cu object says they were set in startDistortion.
        if (prop.u()) {
            setMirrorY(false);
        }
        if (prop.t()) {
            setMirrorX(false);
        }
        // Reapplies the caller's corner offsets to points and recordPoints, as startDistortion
        // did.
        touchAction.applyOffsets(cornerBounds, touchAction.points, touchAction.recordPoints);

        applyInverseTransform(prop);

        // applyInverseTransform has already refreshed the mesh; this repeats it just before
        // rendering.
        updateMesh();
        return renderMeshBitmap(prop);
    }

    /**
     * 完成变形 - 保存变形结果
     *
     * @param cornerBounds 四个角坐标
     * @param prop 变形属性
     * @return 渲染后的bitmap
     */
    public Bitmap endDistortionSave(float[] cornerBounds, cu prop) {
        // 反向操作
        setMeshAngle(-prop.j());          // 旋转（反向）
        if (prop.u()) {
            setMirrorY(false);
        }
        if (prop.t()) {
            setMirrorX(false);
        }

        // Unlike the discard path, neither undoTransform nor applyOffsets runs here; cornerBounds
        // goes to touchAction.exportOffsets.
        touchAction.exportOffsets(cornerBounds);
        applyInverseTransform(prop);
        return renderMeshBitmap(prop);
    }

    /**
     * Reverses startDistortion's postTranslate and postScale in the opposite order: the scale
     * comes first, e.g. r = 2 gives 0.5, then the shift by -n and -o. An r or s of zero gives an
     * infinite factor.
     */
    private void applyInverseTransform(cu prop) {
        scaleMesh(1f / prop.r(), 1f / prop.s());          // 恢复缩放
        rotateBy(-prop.n());
        scaleBy(-prop.o());
        updateMesh();
    }

    private Bitmap renderMeshBitmap(cu prop) {
        // Touch stays locked until resetDistortion.
        touchLocked = true;

        float boundTop = touchAction.topPoint().y;
        float boundBottom = touchAction.bottomPoint().y;
        float boundLeft = touchAction.leftPoint().x;
        float boundRight = touchAction.rightPoint().x;

        // Takes the larger distance from centerPoint to each side, so the box is centred on
        // centerPoint and holds every point; top 100, centre 300 and bottom 450 give 200, a height
        // of 400.
        float halfHeight = Math.max(touchAction.centerPoint.y - boundTop, boundBottom - touchAction.centerPoint.y);
        float halfWidth = Math.max(touchAction.centerPoint.x - boundLeft, boundRight - touchAction.centerPoint.x);

        float scaleX = halfWidth * 2;
        float scaleY = halfHeight * 2;

        int w = meshBitmap.getWidth();
        int h = meshBitmap.getHeight();


        float boundW = touchAction.recordPoints[1].x - touchAction.recordPoints[0].x;
        float boundH = touchAction.recordPoints[2].y - touchAction.recordPoints[0].y;

        float scaleRatioX = boundW / scaleX;
        float scaleRatioY = boundH / scaleY;

        // 比例不超过 1
        float scaleRatio = Math.min(scaleRatioX, scaleRatioY);
        // The negated test also turns NaN into 1; ratios of 0.75 and 0.9 give 0.75, and any value
        // of 1 or more gives 1.
        if (!(scaleRatio < 1f)) {
            scaleRatio = 1f;
        }

        // 缩放到原始比例
        float rel = w * 1f / boundW;
        // rel maps the recorded width onto the bitmap width; a 1200 px bitmap with boundW 600
        // gives 2.
        scaleMesh(rel, rel);
        // The offset is read between the two scalings: after rel and before scaleRatio.
        float dX = touchAction.recordPoints[0].x;
        float dY = touchAction.recordPoints[0].y;

        // This second factor, at most 1, is stored on prop as its reciprocal below.
        scaleMesh(scaleRatio, scaleRatio);
        updateMesh();

        // 顶点坐标
        float[] verts = new float[meshVerts.length];
        // Even entries are x and odd entries are y, so every vertex is shifted by minus (dX, dY).
        for (int i = 0; i < verts.length; i++) {
            if (i % 2 == 0) {
                verts[i] = meshVerts[i] - dX;
            } else {
                verts[i] = meshVerts[i] - dY;
            }
        }

        Bitmap result = null;

        if (meshBitmap != null) {
            // Output has the source bitmap's size and ARGB_8888 config.
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // 32 by 32 cells need 33 * 33 = 1089 vertices, 2178 floats, which verts must hold.
            canvas.drawBitmapMesh(meshBitmap, 32, 32, verts, 0, null, 0, meshPaint);

            // Stores the reciprocal of the shrink: 0.75 gives about 1.333, and 1 gives 1.
            prop.i(1f / scaleRatio);
        }

        return result;
    }

    public void showMesh() {
        drawLocked = true;
        invalidate();
    }

    public void moveBy(float distanceX, float distanceY) {
        invalidate();
    }

    public void setViewBounds(float viewWidth, float viewHeight) {
        // Casting truncates, so 1080.7 becomes 1080.
        this.viewWidth = (int) viewWidth;
        this.viewHeight = (int) viewHeight;
    }

    /**
     * applyInverseTransform passes -prop.n(), the x offset that startDistortion added, through
     * here to touchAction.translateX.
     */
    public void rotateBy(float angle) {
        touchAction.translateX(angle);
    }

    /**
     * Forwards to touchAction.translateY; applyInverseTransform passes -prop.o() here.
     */
    public void scaleBy(float degrees) {
        touchAction.translateY(degrees);
    }

    public void scaleMesh(float scaleX, float scaleY) {
        touchAction.scaleAround(scaleX, scaleY);
    }

    /**
     * Uses touchAction.rotatePoints, not the rotate call that setMeshAngle makes.
     */
    public void rotateMesh(float angle) {
        touchAction.rotatePoints(angle);
    }

    /**
     * The end methods pass -prop.j() here to undo the angle set in startDistortion.
     */
    public void setMeshAngle(float angle) {
        touchAction.rotate(angle);
    }

    public void setMirrorX(boolean mirror) {
        touchAction.setFlippedH(mirror);
    }

    public void setMirrorY(boolean mirror) {
        touchAction.setFlippedV(mirror);
    }

}
