/*
 * Binds a BannerAdvertService so a successful request's body string is passed to that service's
 * handleResponse.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class BannerResponseAction implements Action1<String> {
    private final BannerAdvertService service;

    private BannerResponseAction(BannerAdvertService service) {
        this.service = service;
    }

    public static Action1<String> of(BannerAdvertService service) {
        return create(service);
    }

    /**
     * 网络请求返回成功后的动作
     *
     * @param service 广告下载服务
     */
    private static Action1<String> create(BannerAdvertService service) {
        return new BannerResponseAction(service);
    }

    /**
     * 网络请求成功后返回的数据回调
     *
     * @param s 网络请求成功后返回的数据
     */
    @Override
    public void call(String s) {
        // Each emitted body goes straight to the bound service; this action keeps no state of its
        // own.
        service.handleResponse(s);
    }
}
