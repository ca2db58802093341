package jp.co.cyberagent.android.gpuimage;

import android.graphics.Canvas;
import android.graphics.Color;

/** Stand-in for the transform-on-white filter of a private GPUImage fork (not a renderer). */
public class cq extends ci {
    @Override
    protected void background(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }
}
