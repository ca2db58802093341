/*
 * Keeps one process-wide edit state for the foreground image and applies gestures to it. setSource
 * seeds a new FrontLocationData from the bitmap and the initial values read from a cu.
 * Translation, zoom and scaling, and rotation then adjust the post fields, and two methods toggle
 * flags. Every edit is ignored while no state exists, that is, before setSource or after release.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.cu;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.bean.FrontLocationData;

public class ImageEditor {
    private FrontLocationData editState;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static ImageEditor instance;

    //单例
    public static ImageEditor getInstance() {
        if (instance == null) {
            synchronized (ImageEditor.class) {
                // A second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null)
                    instance = new ImageEditor();
            }
        }
        return instance;
    }


    private ImageEditor() {
    }

    public void setSource(Bitmap source, cu imageParams){
        // Replaces any earlier state, so post edits made against the previous source are dropped.
        editState = new FrontLocationData();
        editState.setDistortionBitmap(source);
        editState.setRotationInit(imageParams.j());
        editState.setShowXInit(imageParams.n());
        editState.setShowYInit(imageParams.o());
        editState.setShowScaleXInit(imageParams.p());
        editState.setShowScaleYInit(imageParams.q());
    }

    public FrontLocationData getEditState() {
        return editState;
    }

    public void translate(float x, float y) {
        if (editState != null) {
            editState.setPostX(editState.getPostX() + x);
            editState.setPostY(editState.getPostY() + y);
        }
    }

    public void zoom(float zoomFactor) {
        // The frame width is read even when no edit state exists.
        int frameWidth = GLSizeManager.getInstance().getFrameWidth();
        // 正值放大,负值缩小,幅度相对画面宽度
        float scale = zoomFactor > 0.0f ? 1.0f + 2.0f * zoomFactor / frameWidth : 1.0f / (1 - 2.0f * zoomFactor / frameWidth);
        if (editState != null) {
            editState.setPostScale(editState.getPostScale() * (scale));
        }
    }

    /**
     * Multiplies directly, with no frame-width scaling.
     */
    public void scaleBy(float value) {
        if (editState != null) {
            editState.setPostScale(editState.getPostScale() * (value));
        }
    }

    /**
     * Only calls toggleTurnHorizontal; the post offsets, scale and rotation are left unchanged.
     */
    public void resetTransform() {
        if (editState != null) {
            editState.toggleTurnHorizontal();
        }
    }

    /**
     * Sets the rotation absolutely, whereas rotate adds to the current value.
     */
    public void setRotation(float rotation) {
        if (editState != null) {
            editState.setPostRotation(rotation);
        }
    }

    /**
     * Only calls toggleTurnVertical on the state.
     */
    public void commit(){
        if (editState != null) {
            editState.toggleTurnVertical();
        }
    }

    public void rotate(float radius){
        if(editState!=null){
            editState.setPostRotation(editState.getPostRotation()+radius);
        }
    }

    public void release() {
        editState = null;
    }
}
