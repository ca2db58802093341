package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the renderer's callback interfaces of a private GPUImage fork (not a renderer). */
public class bp {
    /** Capture callback. */
    public interface a {
        void a(android.graphics.Bitmap bitmap);
    }

    public interface a_2 extends a {
    }

    /** Called after a frame is drawn. */
    public interface c {
        void a();
    }
}
