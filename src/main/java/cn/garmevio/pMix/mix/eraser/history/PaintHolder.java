/*
 * Holds the shared paints: erasePaint is anti-aliased with DST_OUT, so drawing a bitmap with it
 * clears the destination wherever that bitmap is opaque, and alphaPaint has alpha 100 out of 255.
 */
package cn.garmevio.pMix.mix.eraser.history;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PaintHolder {
    /**
     * 画笔
     */
    public Paint erasePaint;

    public Paint alphaPaint;

    public PaintHolder() {
        init();
    }

    public void init() {
        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        alphaPaint = new Paint();
        alphaPaint.setAlpha(100);
    }
}
