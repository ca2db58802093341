/*
 * RxJava success callback bound to one TextAdvertService instance; each emitted response is cast
 * to String and passed to its handleResponse, so the observable must emit strings.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class TextAdvertSuccessAction implements Action1 {
    private final TextAdvertService service;

    private TextAdvertSuccessAction(TextAdvertService service) {
        this.service = service;
    }

    public static Action1 create(TextAdvertService service) {
        return new TextAdvertSuccessAction(service);
    }

    @Override
    public void call(Object response) {
        service.handleResponse((String) response);
    }
}
