/*
 * Singleton RxJava error callback that casts each emitted error to Throwable and forwards it to
 * IconAdvertService.logError, shared by every subscription.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class IconAdvertErrorAction implements Action1 {
    private static final IconAdvertErrorAction INSTANCE = new IconAdvertErrorAction();

    private IconAdvertErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        IconAdvertService.logError((Throwable) error);
    }
}
