package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the difference blend filter of a private GPUImage fork; not a renderer: the second input is drawn over the first. */
public class v extends cj {
}
