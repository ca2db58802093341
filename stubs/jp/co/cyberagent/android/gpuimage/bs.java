package jp.co.cyberagent.android.gpuimage;

/** Stand-in for the screen blend filter of a private GPUImage fork; not a renderer: the second input is drawn over the first. */
public class bs extends cj {
}
