package jp.co.cyberagent.android.gpuimage;

import android.graphics.Matrix;

/**
 * Stand-in for the sprite parameters of a private GPUImage fork (not a renderer): where a layer
 * sits in the frame. x and y are offsets in frame widths/heights from the centre, rotation in degrees.
 */
public class cu {
    private final int bmpW, bmpH;
    int frameW, frameH;
    private final boolean needRatio, isZoom, needLikeVip;
    private float x, y, scale = 1, extra = 1, rotation;
    private boolean flipH, flipV;

    public cu(int bmpW, int bmpH, int frameW, int frameH, boolean needRatio, boolean isZoom, boolean needLikeVip) {
        this.bmpW = bmpW;
        this.bmpH = bmpH;
        this.frameW = frameW;
        this.frameH = frameH;
        this.needRatio = needRatio;
        this.isZoom = isZoom;
        this.needLikeVip = needLikeVip;
    }

    public void j(float x) { this.x = x; }
    public void k(float y) { this.y = y; }
    public void c(float factor) { scale *= factor; }
    public void e(float degrees) { rotation += degrees; }
    public void a(float dx) { if (frameW > 0) x += dx / frameW; }
    public void b(float dy) { if (frameH > 0) y += dy / frameH; }
    public void i(float extraScale) { extra = extraScale; }
    /** Back to the centred, unscaled, unrotated place. */
    public void b() { x = y = rotation = 0; scale = extra = 1; flipH = flipV = false; }

    public float h() { return x; }
    public float i() { return y; }
    public float j() { return rotation; }
    public float n() { return x * frameW; }
    public float o() { return y * frameH; }
    public float g() { return scale * extra; }
    public float p() { return g(); }
    public float q() { return g(); }
    public float d() { return g(); }
    public float e() { return g(); }
    public float r() { return g(); }
    public float s() { return g(); }
    public boolean t() { return flipH; }
    public boolean u() { return flipV; }

    void flipH() { flipH = !flipH; }
    void flipV() { flipV = !flipV; }

    /** Maps a bitmap of the given size into a frame of the given size: fitted, then placed. */
    Matrix matrix(int w, int h, int fw, int fh) {
        Matrix m = new Matrix();
        float s = Math.min(fw / (float) w, fh / (float) h);
        m.postScale(s, s);
        m.postTranslate((fw - w * s) / 2, (fh - h * s) / 2);
        float cx = fw / 2f + x * fw, cy = fh / 2f + y * fh;
        m.postTranslate(x * fw, y * fh);
        m.postScale(g() * (flipH ? -1 : 1), g() * (flipV ? -1 : 1), cx, cy);
        m.postRotate(rotation, cx, cy);
        return m;
    }

    @Override
    public String toString() {
        return "cu{" + bmpW + "x" + bmpH + " in " + frameW + "x" + frameH + ", x=" + x + ", y=" + y
                + ", scale=" + g() + ", rotation=" + rotation + ", flip=" + flipH + "/" + flipV + ", ratio=" + needRatio + ", zoom=" + isZoom
                + ", vip=" + needLikeVip + "}";
    }
}
