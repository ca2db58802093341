/*
 * An animator update listener holding one card and one LayoutParams object; on each frame it calls
 * the card's applyAnimatedHeight with them. The card uses it for collapsing, so the params given
 * to wrap are the ones resized on every frame.
 */
package frame.view.choose;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class ParamsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ChoseTextCardView view;
    private final ViewGroup.LayoutParams params;

    static ValueAnimator.AnimatorUpdateListener wrap(ChoseTextCardView target, ViewGroup.LayoutParams params) {
        return new ParamsUpdateListener(target, params);
    }

    private ParamsUpdateListener(ChoseTextCardView view, ViewGroup.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.applyAnimatedHeight(params, animation);
    }
}
