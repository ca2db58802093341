/*
 * Drives the mid layer built from a MaskData: its image goes to a base filter item and, as params,
 * to a blend filter, while an effect item's filter receives the alpha, a colour and a placeholder
 * flag. The caller runs init, which also registers for frame-size changes, then setupEffect and
 * bindBlendFilter; updateOutput then loads the image and pushes it to all three. The loaded bitmap
 * is kept so refreshBitmap can push it again, and release recycles it and unregisters the
 * listener.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageParamsFactory;
import cn.garmevio.pMix.mix.output.data.MaskData;

import com.elnenor.frame.util.BitmapHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.ak;
import jp.co.cyberagent.android.gpuimage.bb;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cu;
import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * 中景：特效管理
 */
public class EffectPlug {

    private static volatile EffectPlug instance = null;

    private MaskData outputConfig;

    private GPUImageView imageView;

    private a_2 baseItem;
    private a_2 effectItem;

    /**
     * True only when loadBitmap fell back to a blank bitmap; left unchanged when outputConfig is
     * null, and forwarded to the effect filter by applyFlag.
     */
    private boolean isPlaceholder;

    /**
     * Last value given to setAlpha, unclamped, so refreshAlpha can apply it again.
     */
    private float alpha;

    private ci blendFilter;

    private Bitmap bitmap;

    /**
     * Created once per instance; init registers and release unregisters this same object.
     */
    private GLSizeManager.SizeChangeListener sizeListener = EffectSizeListener.create(this);

    public static EffectPlug getInstance() {
        if (instance == null) {
            synchronized (EffectPlug.class) {
                if (instance == null) {
                    instance = new EffectPlug();
                }
            }
        }

        return instance;
    }

    private EffectPlug() {
    }

    final void onSizeChanged(int width, int height) {
        if (blendFilter != null) {
            blendFilter.b(width, height);
        }
    }

    public void init(GPUImageView imageView, MaskData outputConfig) {
        this.imageView = imageView;
        this.outputConfig = outputConfig;

        this.alpha = 1.0f;

        GLSizeManager.getInstance().addSizeChangeListener(sizeListener);
    }

    public MaskData getOutputConfig() {
        return outputConfig;
    }

    /**
     * setupEffect must have run first, since applyFlag reads effectItem without a null check.
     */
    public void updateOutput(MaskData outputConfig, int showWidth, int showHeight, boolean requestRender) {
        this.outputConfig = outputConfig;
        Bitmap bitmap = loadBitmap(showWidth, showHeight);

        applyBitmap(bitmap, showWidth, showHeight);
        if (baseItem != null) {
            baseItem.a(bitmap);
        }

        applyFlag(isPlaceholder);

        GLDebugInfo.getInstance().setMaskMaterial(outputConfig);

        if (requestRender) {
            refresh();
        }
    }

    public void refreshBitmap(boolean requestRender) {
        if (baseItem != null) {
            baseItem.a(bitmap);
        }

        if (requestRender) {
            refresh();
        }
    }

    /**
     * Sources are tried in order: the config's own usable bitmap, then an image resource (decoded
     * with imageView's Resources), then a file path, else a blank showWidth by showHeight bitmap
     * flagged as a placeholder. The result is kept for refreshBitmap and release.
     */
    public Bitmap loadBitmap(int showWidth, int showHeight) {
        Bitmap bitmap = null;
        if (outputConfig != null) {
            isPlaceholder = false;
            if (BitmapHelper.isUsable(outputConfig.getBitmap())) {
                bitmap = outputConfig.getBitmap();
            } else if (outputConfig.getImgResId() != 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

                bitmap = BitmapFactory.decodeResource(imageView.getResources(),
                        outputConfig.getImgResId(), opts);
            } else if (!TextUtils.isEmpty(outputConfig.getImgPath())) {
                bitmap = BitmapFactory.decodeFile(outputConfig.getImgPath());
            } else {
                isPlaceholder = true;
                // showWidth and showHeight must be positive, or Bitmap.createBitmap throws.
                bitmap = Bitmap.createBitmap(showWidth, showHeight, Bitmap.Config.ARGB_8888);
            }
        }

        this.bitmap = bitmap;

        return bitmap;
    }

    public void setupEffect(a_2 baseItem, a_2 effectItem, String color) {
        this.baseItem = baseItem;
        this.effectItem = effectItem;

        applyColor(color);
        applyFlag(isPlaceholder);
    }

    public void bindBlendFilter(a_2 actionItem) {
        if (actionItem != null) {
            ae outputFilter = actionItem.g();
            if (outputFilter != null && outputFilter instanceof ci) {
                blendFilter = (ci) outputFilter;
            }
        }
    }

    /**
     * The params carry no material and all three flags false; without a bound blend filter they
     * only reach the debug info.
     */
    public void applyBitmap(Bitmap bitmap, int frameWidth, int frameHeight) {
        cu imageParams = ImageParamsFactory.createImageParams(bitmap, null,
                frameWidth, frameHeight, false, false, false);

        GLDebugInfo.getInstance().setMaskSprite(imageParams);

        if (blendFilter != null) {
            blendFilter.a(imageParams);
        }
    }

    public ci getBlendFilter() {
        return blendFilter;
    }

    public void setAlpha(float alpha, boolean requestRender) {
        if (effectItem != null) {
            this.alpha = alpha;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            } else if (alpha > 1.0f) {
                alpha = 1.0f;
            }

            // For a bb filter the value is remapped into 0.5..1.0: alpha 0 gives 0.5, 0.4 gives
            // 0.7, 1 gives 1.0. Out-of-range values are clamped before this, though the field
            // keeps the raw one.
            ae filter = effectItem.g();
            if (filter != null) {
                if (filter instanceof ak) {
                    ((ak) filter).a(alpha);
                } else if (filter instanceof bb) {
                    ((bb) filter).c(0.5f + 1.0f * alpha / 2);
                }
            }

            if (requestRender) {
                refresh();
            }
        }
    }

    /**
     * Reads the first six characters as hex pairs, each scaled to 0..1: "FF8000" gives 1.0, about
     * 0.502 and 0.0. Fewer than six characters or non-hex digits make substring or parseInt throw,
     * and effectItem must already be set.
     */
    public void applyColor(String backgroundColor) {
        ae filter = effectItem.g();
        if (filter != null && filter instanceof bb) {
            ((bb) filter).a(
                    Integer.parseInt(backgroundColor.substring(0, 2), 16) / 255.0f,
                    Integer.parseInt(backgroundColor.substring(2, 4), 16) / 255.0f,
                    Integer.parseInt(backgroundColor.substring(4, 6), 16) / 255.0f,
                    1.24f);
        }
    }

    /**
     * Passes the stored, possibly out-of-range value, which setAlpha clamps again before use.
     */
    public void refreshAlpha(boolean requestRender) {
        setAlpha(alpha, requestRender);
    }

    public float getAlpha() {
        return alpha;
    }

    public void refresh() {
        if (imageView != null) {
            imageView.a();
        }
    }

    /**
     * When the bitmap came from outputConfig it is the same object, so recycling here also
     * recycles the config's bitmap.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;

        outputConfig = null;
        imageView = null;

        baseItem = null;
        effectItem = null;

        isPlaceholder = false;

        blendFilter = null;

        GLSizeManager.getInstance().removeSizeChangeListener(sizeListener);
    }

    private void applyFlag(boolean isPlaceholder) {
        ae filter = effectItem.g();
        if (filter instanceof ak) {
            ((ak) filter).a(isPlaceholder);
        }
    }
}
