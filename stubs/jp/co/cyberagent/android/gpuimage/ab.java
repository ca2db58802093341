package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the exclusion blend filter of a private GPUImage fork; not a renderer: the second input is drawn over the first. */
public class ab extends cj {
}
