/*
 * Adapts the vertical pager's left-slide callback to SlideAssist.onSlideLeftTouch; maxDistance
 * becomes the width for progress and eventSlide is handled as the MotionEvent action.
 */
package cn.garmevio.pMix.main.output.assist;

import frame.view.verticalViewPager.VerticalViewPager;

final class ViewPagerSlideBridge implements VerticalViewPager.OnSlideLeftListener {
    private final SlideAssist slideAssist;

    private ViewPagerSlideBridge(SlideAssist instance) {
        this.slideAssist = instance;
    }

    public static VerticalViewPager.OnSlideLeftListener create(SlideAssist instance) {
        return new ViewPagerSlideBridge(instance);
    }

    @Override // frame.view.verticalViewPager.VerticalViewPager.OnSlideLeftListener
    public void onSlideLeft(float leftDistance, float maxDistance, int eventSlide) {
        this.slideAssist.onSlideLeftTouch(leftDistance, maxDistance, eventSlide);
    }
}
