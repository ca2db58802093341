/*
 * Passes any failed boot request's throwable to BootAdvertService.logFailure, through one shared
 * stateless instance.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class BootErrorAction implements Action1<Throwable> {
    private static final BootErrorAction INSTANCE = new BootErrorAction();

    private BootErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    /**
     * 网络请求失败回调
     *
     * @param throwable 请求失败返回的异常
     */
    @Override
    public void call(Throwable throwable) {
        BootAdvertService.logFailure(throwable);
    }
}
