/*
 * Passes each item of an rx stream to the presenter's onAllError as a Throwable, for use where an
 * Action1 error handler is expected; a non-Throwable item throws ClassCastException.
 */
package cn.garmevio.pMix.material_center.net;

import rx.functions.Action1;

final class PresenterErrorAction2 implements Action1 {
    private final MaterialNetManager presenter;

    private PresenterErrorAction2(final MaterialNetManager presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(final MaterialNetManager presenter) {
        return new PresenterErrorAction2(presenter);
    }

    @Override
    public void call(final Object o) {
        this.presenter.onAllError((Throwable) o);
    }
}
