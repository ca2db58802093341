package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the colour invert filter of a private GPUImage fork; not a renderer: it passes its input on. */
public class p extends ae {
}
