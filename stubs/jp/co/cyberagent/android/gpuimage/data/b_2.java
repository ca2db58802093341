package jp.co.cyberagent.android.gpuimage.data;

/** Stand-in for the render task queue of a private GPUImage fork (not a renderer): a task runs at once. */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        task.run();
    }
}
