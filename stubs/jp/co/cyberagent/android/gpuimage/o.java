package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the colour dodge blend filter of a private GPUImage fork; not a renderer: the second input is drawn over the first. */
public class o extends cj {
}
