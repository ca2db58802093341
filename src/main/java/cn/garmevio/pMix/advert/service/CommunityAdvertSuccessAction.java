/*
 * RxJava success callback bound to one CommunityAdvertService: each emitted response is cast to
 * String and passed to that service's handleResponse, so the source observable must emit strings.
 */
package cn.garmevio.pMix.advert.service;

import rx.functions.Action1;

final class CommunityAdvertSuccessAction implements Action1 {
    private final CommunityAdvertService service;

    private CommunityAdvertSuccessAction(CommunityAdvertService service) {
        this.service = service;
    }

    public static Action1 create(CommunityAdvertService service) {
        return new CommunityAdvertSuccessAction(service);
    }

    @Override
    public void call(Object response) {
        service.handleResponse((String) response);
    }
}
