/*
 * Turns touch events on the GL view into move, rotate and zoom edits of one layer at a time.
 * dispatchTouch keeps the last finger position, angle and span between events. One finger pans,
 * and two fingers rotate and zoom; after a two-finger gesture, single-finger panning stays off
 * until a two-pointer lift is seen. touchType picks the filter that receives the edit: the effect
 * plug's blend filter for MASK, the material plug's blend filter for FRONT (also mirrored into
 * ImageEditor), and the background manager's filter for BACK. Every edit sets RenderFlag and
 * requests a render, and the debug overlay is notified after each handled event.
 */
package cn.garmevio.pMix.mix.gl;

import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.pMix.mix.gesture.TouchGeometry;
import cn.garmevio.pMix.mix.gl.enumerate.TouchType;
import cn.garmevio.pMix.mix.gl.filteraction.ImageEditor;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ci;

public class GLTouchController {

    private static volatile GLTouchController instance;
    private GPUImageView glView;
    private TouchType touchType = TouchType.FRONT;
    /**
     * When true, dispatchTouch ignores events but still returns true, so they remain consumed.
     */
    private boolean touchDisabled;

    private float lastX;
    private float lastY;
    /**
     * Zero means no baseline yet: the two-finger branch then captures the current angle or span
     * instead of applying a change.
     */
    private float lastAngle = 0;
    private float lastSpan = 0;

    /**
     * Blocks single-finger panning after a pinch, so the finger left on screen does not pan the
     * layer; cleared when the two-pointer lift arrives.
     */
    private boolean twoFingerActive = false; // 2-手指事件触发过

    public static GLTouchController getInstance() {
        if (instance == null) {
            synchronized (GLTouchController.class) {
                if (instance == null) {
                    instance = new GLTouchController();
                }
            }
        }
        return instance;
    }

    private GLTouchController() {}

    /**
     * Resets the pinch state and installs the touch listener on the new view; bindTouchListener
     * calls into the view directly, so it must not be null.
     */
    public void setGLView(GPUImageView glView) {
        this.glView = glView;
        twoFingerActive = false;
        bindTouchListener();
    }

    public TouchType getTouchType() {
        return touchType;
    }

    public void setTouchType(TouchType touchType) {
        this.touchType = touchType;
    }

    public void setTouchDisabled(boolean disabled) {
        this.touchDisabled = disabled;
    }

    /**
     * Restores the defaults of the FRONT layer and enabled touch, and drops the view so later
     * render requests do nothing.
     */
    public void release() {
        glView = null;
        touchType = TouchType.FRONT;
        touchDisabled = false;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        return dispatchTouch(event);
    }

    public void bindTouchListener() {
        glView.setOnTouchListener(this::handleTouch);
    }

    /**
     * Always returns true, so the view consumes the whole gesture, including events ignored while
     * touch is disabled.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (!touchDisabled) {
            switch (event.getActionMasked()) {
                // Down events set the pan baseline. When exactly two pointers are down, the
                // starting span and angle are captured as well, so the first two-finger move
                // yields a change from this pose.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // 第二根手指按下时，记录双指触摸の角度&缩放有效点
                    if (event.getPointerCount() == 2) {
                        lastSpan = TouchGeometry.getSpan(event);
                        lastAngle = TouchGeometry.getAngle(event);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    switch (event.getPointerCount()) {
                        case 1:
                            if (!twoFingerActive) {
                                float offsetX, offsetY;
                                // lastX and lastY of 0 mean no baseline, for example after a pinch
                                // reset. The current point then becomes the baseline and this
                                // move's offset is 0. Example: the first move at (300, 400) pans
                                // by (0, 0), and the next at (310, 405) pans by (10, 5).
                                if (lastX != 0 && lastY != 0) {
                                    offsetX = event.getX() - lastX;
                                    offsetY = event.getY() - lastY;
                                } else {
                                    lastX = event.getX();
                                    lastY = event.getY();
                                    offsetX = event.getX() - lastX;
                                    offsetY = event.getY() - lastY;
                                }
                                moveBy(offsetX, offsetY);
                                lastX = event.getX();
                                lastY = event.getY();
                            }
                            break;

                        case 2:
                            twoFingerActive = true;
                            // 触发过2指事件后，不再响应单指移动
                            if (lastAngle == 0) {
                                // 初始化上次的角度值
                                lastAngle = TouchGeometry.getAngle(event);
                                break;
                            }
                            // Rotation is the change in angle since the last move, e.g. angles 30
                            // then 35 pass +5 to rotateBy.
                            float angle = TouchGeometry.getAngle(event);
                            float rotate = angle - lastAngle;
                            rotateBy(rotate);

                            // A zero span captures the baseline and skips zoom for this move.
                            if (lastSpan == 0) {
                                lastSpan = TouchGeometry.getSpan(event);
                                break;
                            }
                            float span = TouchGeometry.getSpan(event);
                            // Zoom receives the raw change in finger distance rather than a ratio,
                            // e.g. spans 200 then 260 pass 60 to zoomBy.
                            zoomBy(span - lastSpan);
                            requestRender();
                            lastAngle = angle;
                            lastSpan = span;
                            break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Pinch state is cleared only when the lifting event still reports two
                    // pointers; a single finger's final up leaves it as is. Zeroing lastX and
                    // lastY makes the remaining finger set a new baseline on its next move.
                    if (event.getPointerCount() == 2) {
                        lastAngle = 0;
                        lastSpan = 0;
                        if (twoFingerActive) {
                            lastX = 0;
                            lastY = 0;
                            twoFingerActive = false;
                        }
                    }
                    break;
            }
            // Runs for every event while touch is enabled, so the debug overlay refreshes during
            // drags as well as on setter changes.
            GLDebugInfo.getInstance().notifyListener();
        }
        return true;
    }

    /**
     * FRONT edits go both to the material's blend filter and to ImageEditor, which GLViewManager
     * seeds with the same foreground bitmap; MASK and BACK update only their filter.
     */
    private void moveBy(float x, float y) {
        RenderFlag.getInstance().set();
        switch (touchType) {
            case MASK:
                moveTarget(EffectPlug.getInstance().getBlendFilter(), x, y);
                break;

            case FRONT:
                moveTarget(MaterialPlug.getInstance().getBlendFilter(), x, y);
                // 需要更新位移
                ImageEditor.getInstance().translate(x, y);
                break;

            case BACK:
                moveTarget(GLMixManager.getInstance().getFilter(), x, y);
                break;
        }
    }

    /**
     * Follows the same layer routing as moveBy; the amount is the angle difference produced by
     * TouchGeometry.getAngle.
     */
    private void rotateBy(float rotate) {
        RenderFlag.getInstance().set();
        switch (touchType) {
            case MASK:
                rotateTarget(EffectPlug.getInstance().getBlendFilter(), rotate);
                break;

            case FRONT:
                rotateTarget(MaterialPlug.getInstance().getBlendFilter(), rotate);
                ImageEditor.getInstance().rotate(rotate);
                break;

            case BACK:
                rotateTarget(GLMixManager.getInstance().getFilter(), rotate);
                break;
        }
    }

    /**
     * Follows the same layer routing, passing on the span difference described at the zoom step.
     */
    private void zoomBy(float scale) {
        RenderFlag.getInstance().set();
        switch (touchType) {
            case MASK:
                scaleTarget(EffectPlug.getInstance().getBlendFilter(), scale);
                break;

            case FRONT:
                scaleTarget(MaterialPlug.getInstance().getBlendFilter(), scale);
                ImageEditor.getInstance().zoom(scale);
                break;

            case BACK:
                scaleTarget(GLMixManager.getInstance().getFilter(), scale);
                break;
        }
    }

    /**
     * A null target is skipped, but a render is still requested.
     */
    private void moveTarget(ci target, float offsetX, float offsetY) {
        if (target != null) {
            target.a(offsetX, offsetY);
        }
        requestRender();
    }

    private void rotateTarget(ci target, float degree) {
        if (target != null) {
            target.a(degree);
        }
        requestRender();
    }

    private void scaleTarget(ci target, float distance) {
        if (target != null) {
            target.c(distance);
        }
        requestRender();
    }

    /**
     * Does nothing once release has cleared the view.
     */
    private void requestRender() {
        if (glView != null) {
            glView.a();
        }
    }
}
