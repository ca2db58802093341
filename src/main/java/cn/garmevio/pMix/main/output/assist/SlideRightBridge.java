/*
 * Adapts SlideRightView's slide callback to SlideAssist.onSlideRightTouch, passing distance, the
 * view's maximum width and the MotionEvent action unchanged.
 */
package cn.garmevio.pMix.main.output.assist;

import frame.view.SlideRightView;

final class SlideRightBridge implements SlideRightView.OnSlideListener {
    private final SlideAssist slideAssist;

    private SlideRightBridge(SlideAssist instance) {
        this.slideAssist = instance;
    }

    public static SlideRightView.OnSlideListener create(SlideAssist instance) {
        return new SlideRightBridge(instance);
    }

    @Override // frame.view.SlideRightView.OnSlideListener
    public void onSlide(float rightDistance, float maxWidth, int action) {
        this.slideAssist.onSlideRightTouch(rightDistance, maxWidth, action);
    }
}
