package jp.co.cyberagent.android.gpuimage.data;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.ae;

/**
 * Stand-in for a filter action (a node of the filter graph) of a private GPUImage fork; not a
 * renderer: each input is a bitmap or another action, and render() runs the filter on them plainly.
 */
public class a_2 {
    private Bitmap bitmap1, bitmap2;
    private a_2 action1, action2;
    private ae filter;

    public void a(Bitmap bitmap) { bitmap1 = bitmap; action1 = null; }
    public void a(a_2 action) { action1 = action; bitmap1 = null; }
    public void b(Bitmap bitmap) { bitmap2 = bitmap; action2 = null; }
    public void b(a_2 action) { action2 = action; bitmap2 = null; }
    public void a(ae filter) { this.filter = filter; }
    public ae g() { return filter; }
    public a_2 e() { return action1; }
    public a_2 f() { return action2; }

    public Bitmap render() {
        Bitmap in1 = input(bitmap1, action1);
        Bitmap in2 = input(bitmap2, action2);
        return filter == null ? in1 : filter.render(in1, in2);
    }

    private static Bitmap input(Bitmap bitmap, a_2 action) {
        if (bitmap != null) {
            return bitmap.isRecycled() ? null : bitmap;
        }
        return action == null ? null : action.render();
    }
}
