/*
 * Passes each item of an rx stream to the presenter's onRecommendError as a Throwable, for use
 * where an Action1 error handler is expected; any other item type throws ClassCastException.
 */
package cn.garmevio.pMix.material_center.net;

import rx.functions.Action1;

final class PresenterErrorAction3 implements Action1 {
    private final MaterialNetManager presenter;

    private PresenterErrorAction3(final MaterialNetManager presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(final MaterialNetManager presenter) {
        return new PresenterErrorAction3(presenter);
    }

    @Override
    public void call(final Object o) {
        this.presenter.onRecommendError((Throwable) o);
    }
}
