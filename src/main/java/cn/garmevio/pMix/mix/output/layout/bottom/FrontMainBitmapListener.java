package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.bp;

/**
 * The callback method a hands each received Bitmap, together with the bound layout, to
 * applyBitmap.
 */
final class FrontMainBitmapListener implements bp.a_2 {

    private final FrontMainLayout layout;

    private FrontMainBitmapListener(FrontMainLayout layout) {
        this.layout = layout;
    }

    public static bp.a_2 create(FrontMainLayout layout) {
        return new FrontMainBitmapListener(layout);
    }

    @Override
    public void a(Bitmap bitmap) {
        layout.applyBitmap(bitmap);
    }
}
