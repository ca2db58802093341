/*
 * Passes the bitmap delivered to its method a straight to OutputPageController.onRenderedBitmap,
 * which is what lets the controller hand itself to GLViewManager.capture.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.bp;

/**
 * description ：渲染的回调
 */
final class RenderCallback implements bp.a_2 {

    /**
     * Fixed at creation, so each callback always reports to the controller that created it.
     */
    private final OutputPageController output;

    private RenderCallback(OutputPageController ctrl) {
        this.output = ctrl;
    }

    public static bp.a_2 create(OutputPageController ctrl) {
        return new RenderCallback(ctrl);
    }

    @Override
    public void a(Bitmap bitmap) {
        output.onRenderedBitmap(bitmap);
    }
}
