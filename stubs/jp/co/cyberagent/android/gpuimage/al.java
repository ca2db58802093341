package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the grayscale filter of a private GPUImage fork; not a renderer: it passes its input on. */
public class al extends ae {
}
