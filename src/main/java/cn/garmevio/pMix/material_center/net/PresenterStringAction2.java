/*
 * Passes each item of an rx stream to the presenter's onRecommendResponse as a String, for use
 * where an Action1 result handler is expected; any other item type throws ClassCastException.
 */
package cn.garmevio.pMix.material_center.net;

import rx.functions.Action1;

final class PresenterStringAction2 implements Action1 {
    private final MaterialNetManager presenter;

    private PresenterStringAction2(final MaterialNetManager presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(final MaterialNetManager presenter) {
        return new PresenterStringAction2(presenter);
    }

    @Override
    public void call(final Object o) {
        this.presenter.onRecommendResponse((String) o);
    }
}
