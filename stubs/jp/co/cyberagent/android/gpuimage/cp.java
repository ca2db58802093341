package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the white background filter of a private GPUImage fork; not a renderer: it passes its input on. */
public class cp extends ae {
}
