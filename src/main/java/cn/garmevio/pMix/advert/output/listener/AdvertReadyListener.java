package cn.garmevio.pMix.advert.output.listener;

/**
 * 广告数据就绪监听接口
 * */
public interface AdvertReadyListener {

    /**
     * 广告数据已全部下载，并可用
     * */
    void onReady();
}
