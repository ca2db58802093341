/*
 * Holds one foreground layer's placement state as a plain mutable holder: a deformed Bitmap, the
 * position, per-axis scale and rotation the layer was first shown with, the move, single scale and
 * rotation applied afterwards, and two flip flags. Values only go in and out through the
 * accessors, and nothing here computes or validates them, so any range or unit rules belong to the
 * callers that read and write them.
 */
package cn.garmevio.pMix.mix.gl.bean;

import android.graphics.Bitmap;

/**
 * 前景的位置数据
 */
public class FrontLocationData {

    /** 形变后的图片 */
    private Bitmap distortionBitmap;

    /** 图层的初始显示位置X */
    private float showXInit;
    /** 图层的初始显示位置Y */
    private float showYInit;

    /** 图层的初始缩放尺寸X */
    private float showScaleXInit;
    /** 图层的初始缩放尺寸Y */
    private float showScaleYInit;

    /** 图层的初始旋转角度 */
    private float rotationInit;

    /** 图层移动后的位置X */
    private float postX;
    /** 图层移动后的位置Y */
    private float postY;

    /** 图层缩放后的值 */
    private float postScale = 1;

    /** 图层旋转后的角度 */
    private float postRotation;

    /** 是否水平翻转 */
    private boolean turnHorizontal;
    /** 是否垂直翻转 */
    private boolean turnVertical;

    /**
     * Returns the stored reference as is; the holder never copies or recycles the Bitmap, so
     * whoever sets it decides its lifetime.
     */
    public Bitmap getDistortionBitmap() {
        return distortionBitmap;
    }

    public void setDistortionBitmap(Bitmap distortionBitmap) {
        this.distortionBitmap = distortionBitmap;
    }

    public float getShowXInit() {
        return showXInit;
    }

    public void setShowXInit(float showXInit) {
        this.showXInit = showXInit;
    }

    public float getShowYInit() {
        return showYInit;
    }

    public void setShowYInit(float showYInit) {
        this.showYInit = showYInit;
    }

    public float getShowScaleXInit() {
        return showScaleXInit;
    }

    public void setShowScaleXInit(float showScaleXInit) {
        this.showScaleXInit = showScaleXInit;
    }

    public float getShowScaleYInit() {
        return showScaleYInit;
    }

    public void setShowScaleYInit(float showScaleYInit) {
        this.showScaleYInit = showScaleYInit;
    }

    public float getRotationInit() {
        return rotationInit;
    }

    public void setRotationInit(float rotationInit) {
        this.rotationInit = rotationInit;
    }

    public float getPostX() {
        return postX;
    }

    public void setPostX(float postX) {
        this.postX = postX;
    }

    public float getPostY() {
        return postY;
    }

    public void setPostY(float postY) {
        this.postY = postY;
    }

    public float getPostScale() {
        return postScale;
    }

    /**
     * Any float is accepted, including zero or negative values; postScale starts at 1, while every
     * other numeric field starts at 0.
     */
    public void setPostScale(float postScale) {
        this.postScale = postScale;
    }

    public float getPostRotation() {
        return postRotation;
    }

    public void setPostRotation(float postRotation) {
        this.postRotation = postRotation;
    }

    public boolean isTurnHorizontal() {
        return turnHorizontal;
    }

    /**
     * The flip flags have no setter: both start false, and each call inverts the current value, so
     * two calls bring the flag back to where it was.
     */
    public void toggleTurnHorizontal() {
        this.turnHorizontal = !turnHorizontal;
    }

    public boolean isTurnVertical() {
        return turnVertical;
    }

    /**
     * Works like the horizontal toggle but independently of it; to reach a known state, read
     * isTurnVertical first and toggle only if it differs.
     */
    public void toggleTurnVertical() {
        this.turnVertical = !turnVertical;
    }

    @Override
    public String toString() {
        // The Bitmap is concatenated through its own toString, so the output shows the object
        // rather than pixel data; the flip flags print under isTurn names.
        return "FrontLocationData{" +
                "distortionBitmap=" + distortionBitmap +
                ", showXInit=" + showXInit +
                ", showYInit=" + showYInit +
                ", showScaleXInit=" + showScaleXInit +
                ", showScaleYInit=" + showScaleYInit +
                ", rotationInit=" + rotationInit +
                ", postX=" + postX +
                ", postY=" + postY +
                ", postScale=" + postScale +
                ", postRotation=" + postRotation +
                ", isTurnHorizontal=" + turnHorizontal +
                ", isTurnVertical=" + turnVertical +
                '}';
    }

}
