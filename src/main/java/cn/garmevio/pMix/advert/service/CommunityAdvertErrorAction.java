/*
 * Singleton RxJava error callback that casts each emitted error to Throwable and hands it to
 * CommunityAdvertService.logFailure, so every subscription shares one instance.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class CommunityAdvertErrorAction implements Action1 {
    private static final CommunityAdvertErrorAction INSTANCE = new CommunityAdvertErrorAction();

    private CommunityAdvertErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        CommunityAdvertService.logFailure((Throwable) error);
    }
}
