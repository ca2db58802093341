/*
 * Callback type whose one method receives a result as a string.
 */
package cn.garmevio.pMix.advert.output.listener;

/**
 * 结果回调接口
 */
public interface ResultCallback {

    void onResult(String result);
}
