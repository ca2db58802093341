/*
 * Singleton RxJava error callback that casts each emitted error to Throwable and forwards it to
 * TextAdvertService.logError, shared by every subscription.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class TextAdvertErrorAction implements Action1 {
    private static final TextAdvertErrorAction INSTANCE = new TextAdvertErrorAction();

    private TextAdvertErrorAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        TextAdvertService.logError((Throwable) error);
    }
}
