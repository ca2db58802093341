/*
 * Holds one shared snapshot of the current editing state and formats it as a multi-line text
 * report. The snapshot covers mode, blend and filter names, concentration, alpha, and the three
 * materials with their sprite objects. Every setter stores its value and then calls
 * notifyListener, so the single registered UpdateListener can re-read getDebugInfo after each
 * change. GLTouchController also calls notifyListener after each touch event it handles, so the
 * report refreshes while dragging even when no setter runs. Only one listener is kept, and
 * registering another replaces the first.
 */
package cn.garmevio.pMix.mix.gl;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.output.data.MaskData;

import jp.co.cyberagent.android.gpuimage.cu;

public class GLDebugInfo {

    /**
     * Created lazily by getInstance; release sets it back to null, so the next getInstance builds
     * a fresh object with every field at its default.
     */
    private static GLDebugInfo instance;

    /**
     * Compared against GLViewManager's MODE_ constants in getDebugInfo; any other value leaves the
     * mode line out of the report.
     */
    private int mode;
    private MaskData maskMaterial;
    private PlayImg backgroundMaterial;
    private PlayImg foregroundMaterial;
    /**
     * Read only by getDebugInfo; a null sprite prints placeholder null lines instead of its
     * values.
     */
    private cu maskSprite, backgroundSprite, foregroundSprite;
    private String mixName;
    private String filterName;
    private float concentration;
    private float alpha;

    /**
     * Single slot: setUpdateListener overwrites it and clearListener empties it, so at most one
     * observer is called.
     */
    private GLDebugInfo.UpdateListener listener;

    /**
     * The outer null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads from each creating one.
     */
    public static GLDebugInfo getInstance() {
        if (instance == null) {
            synchronized (GLDebugInfo.class) {
                if (instance == null) {
                    instance = new GLDebugInfo();
                }
            }
        }
        return instance;
    }

    private GLDebugInfo() {}

    /**
     * The listener is cleared before the singleton is dropped, so the discarded object no longer
     * calls back into the UI; a caller still holding the old reference keeps a detached object.
     */
    public void release() {
        clearListener();
        instance = null;
    }

    /**
     * Reached from every setter and from each touch event in GLTouchController; does nothing while
     * no listener is registered.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onUpdate();
        }
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /**
     * Builds four blocks, each opened by a dashed separator line: a header with mode, blend name,
     * filter name and concentration, then a foreground, a background and a mask block. Each of the
     * last three prints its material's path or name and then the values read from its sprite. If
     * the material or the sprite is absent, the matching lines show null. For example, a missing
     * foreground sprite turns its x, y, s and r lines into null while the path line still prints.
     */
    public String getDebugInfo() {
        String modeStr = "";
        // Mode values that are not one of the three constants fall through the switch, leaving
        // modeStr empty so the header has no mode line.
        switch (mode) {
            case GLViewManager.MODE_PLAIN:
                modeStr = "类型：普通玩法 \n";
                break;
            case GLViewManager.MODE_MAGIC:
                modeStr = "类型：魔幻天空 \n";
                break;
            case GLViewManager.MODE_DEFORM:
                modeStr = "类型：变形玩法 \n";
                break;
        }

        // A null name is concatenated as the text null rather than throwing.
        String mixNameStr = "混合：" + mixName + "\n";
        String filterNameStr = "滤镜：" + filterName + "\n";
        String cnStr = "浓度：" + concentration + "\n";
        String splitStr = "--------------------- \n";
        String headerMsg = splitStr + modeStr + mixNameStr + filterNameStr + cnStr;

        String foreground;
        if (foregroundMaterial != null) {
            foreground = "前景: " + foregroundMaterial.getShowPath() + "\n";
        } else {
            foreground = "前景: null \n";
        }
        String foregroundP;
        String foregroundSR;
        if (foregroundSprite != null) {
            foregroundP = "x: " + foregroundSprite.h() + "\n" +
                    "y: " + foregroundSprite.i() + "\n";
            foregroundSR = "s: " + foregroundSprite.p() + "\n" +
                    "r: " + foregroundSprite.j() + "\n";
        } else {
            foregroundP = "x: null \n y: null \n";
            foregroundSR = "s: null \n r: null \n";
        }
        // Alpha appears only in the foreground block.
        String alphaStr = "alpha: " + alpha + "\n";
        String footerForeground = splitStr + foreground + foregroundP + foregroundSR + alphaStr;

        String background;
        if (backgroundMaterial != null) {
            background = "后景: " + backgroundMaterial.getShowPath() + "\n";
        } else {
            background = "后景: null \n";
        }
        String backgroundP;
        String backgroundSR;
        if (backgroundSprite != null) {
            backgroundP = "x: " + backgroundSprite.h() + "\n" +
                    "y: " + backgroundSprite.i() + "\n";
            backgroundSR = "s: " + backgroundSprite.p() + "\n" +
                    "rotation: " + backgroundSprite.j() + "\n";
        } else {
            backgroundP = "x: null \ny: null \n";
            backgroundSR = "s: null \nr: null \n";
        }
        String split2 = "--------------------- \n";
        String footerBackground = split2 + background + backgroundP + backgroundSR;

        // The mask block shows the MaskData name, while the foreground and background blocks show
        // the PlayImg path from getShowPath.
        String mask;
        if (maskMaterial != null) {
            mask = "--> 遮罩: " + maskMaterial.getName() + "\n";
        } else {
            mask = "--> 遮罩: null \n";
        }
        String maskP;
        String maskSR;
        if (maskSprite != null) {
            maskP = "x: " + maskSprite.h() + "\n" +
                    "y: " + maskSprite.i() + "\n";
            maskSR = "s: " + maskSprite.g() + "\n" +
                    "rotation: " + maskSprite.j() + "\n";
        } else {
            maskP = "x: null \ny: null \n";
            maskSR = "s: null \nr: null \n";
        }
        String split3 = "--------------------- \n";
        String footerMask = split3 + mask + maskP + maskSR;

        return headerMsg
                + footerForeground
                + footerBackground
                + footerMask;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Each setter stores first and notifies second, so a listener that calls getDebugInfo already
     * sees the new value.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyListener();
    }

    public void setMaskMaterial(MaskData mask) {
        this.maskMaterial = mask;
        notifyListener();
    }

    public void setMaskSprite(cu maskSprite) {
        this.maskSprite = maskSprite;
        notifyListener();
    }

    public void setForegroundMaterial(PlayImg foreground) {
        this.foregroundMaterial = foreground;
        notifyListener();
    }

    public void setForegroundSprite(cu foregroundSprite) {
        this.foregroundSprite = foregroundSprite;
        notifyListener();
    }

    public void setBackgroundMaterial(PlayImg background) {
        this.backgroundMaterial = background;
        notifyListener();
    }

    public void setBackgroundSprite(cu backgroundSprite) {
        this.backgroundSprite = backgroundSprite;
        notifyListener();
    }

    public void setMixName(String mixName) {
        this.mixName = mixName;
        notifyListener();
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
        notifyListener();
    }

    public void setConcentration(float concentration) {
        this.concentration = concentration;
        notifyListener();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyListener();
    }
}
