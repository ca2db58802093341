package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

/** Stand-in for the sky blend filter of a private GPUImage fork (not a renderer): it holds its tuning. */
public class bb extends cj {
    private final BlendType type;
    private float[] levels, color;
    private PointF[] curve, curve2;
    private float saturation, strength = 1f;

    public bb(BlendType type) {
        this.type = type;
    }

    public void a(float a, float b, float c, float d, float e) { levels = new float[]{a, b, c, d, e}; }
    public void a(PointF[] points) { curve = points; }
    public void a(float r, float g, float b, float k) { color = new float[]{r, g, b, k}; }
    public void e(PointF[] points) { curve2 = points; }
    public void a(float saturation) { this.saturation = saturation; }
    public void c(float strength) { this.strength = strength; }
}
