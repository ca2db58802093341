package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Stand-in for the base filter of a private GPUImage fork; not a renderer: it passes its first input on. */
public class ae {
    public Bitmap render(Bitmap in1, Bitmap in2) {
        return in1;
    }
}
