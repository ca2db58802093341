package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the levels filter of a private GPUImage fork; not a renderer: it passes its input on. */
public class au extends ae {
}
