package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Stand-in for the look-up-table filter of a private GPUImage fork; not a renderer: the LUT is held, the image passes. */
public class az extends cj {
    private float intensity = 1f;

    public void a(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public Bitmap render(Bitmap in1, Bitmap in2) {
        return in1;
    }
}
