package frame.view.verticalViewPager;

/**
 * Adapter of VerticalViewPager; the same contract as the support library's PagerAdapter.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
