/*
 * RxJava success callback bound to one IconAdvertService instance; each emitted response is cast
 * to String and passed to its handleResponse, so the observable must emit strings.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class IconAdvertSuccessAction implements Action1 {
    private final IconAdvertService service;

    private IconAdvertSuccessAction(IconAdvertService service) {
        this.service = service;
    }

    public static Action1 create(IconAdvertService service) {
        return new IconAdvertSuccessAction(service);
    }

    @Override
    public void call(Object response) {
        service.handleResponse((String) response);
    }
}
