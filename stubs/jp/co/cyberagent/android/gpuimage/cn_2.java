package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the vivid light blend filter of a private GPUImage fork; not a renderer: the second input is drawn over the first. */
public class cn_2 extends cj {
}
