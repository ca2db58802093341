/*
 * Defines a drawer-style icon as three segments, each paired with a second segment. The first set
 * is three horizontal bars, with a shorter middle one. The second is a cross-like set of frames
 * built from rotated segments. The constructor reads lengths from dimension resources, computes
 * both sets around the origin and registers each pair with ArrowBaseView through addSegmentPair,
 * which handles how the pairs are drawn.
 */
package cn.garmevio.pMix.main.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.StyleRes;

import cn.garmevio.pMix.R;

import frame.view.arrow.ArrowBaseView;
import frame.view.arrow.Segment;

public class MenuArrowView extends ArrowBaseView {

    public MenuArrowView(Context context) {
        this(context, R.attr.drawerArrowDrawableStyle,
                R.style.DrawerArrowDrawable);
    }

    public MenuArrowView(Context context, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, defStyleAttr, defStyleRes);
        // rotated is inherited from ArrowBaseView and is cleared here before any segment pair is
        // added.
        rotated = false;

        final float barLength = context.getResources().getDimension(R.dimen.xx_60);

        final float arrowHeadLength = context.getResources().getDimension
                (R.dimen.xx_24);
        float crossLength = context.getResources().getDimension
                (R.dimen.xx_38);

        final float topBottomLength = context.getResources().getDimension
                (R.dimen.xx_57);

        BarFrames barFrames = new BarFrames(barLength, arrowHeadLength);
        // getBarSpacing comes from the base class, which has already been built with the given
        // style attribute and style resource.
        CrossFrames crossFrames = new CrossFrames(barLength, crossLength, topBottomLength, getBarSpacing());

        addSegmentPair(barFrames.topBar, crossFrames.topFrame);
        addSegmentPair(barFrames.middleBar, crossFrames.centerFrame);
        addSegmentPair(barFrames.bottomBar, crossFrames.bottomFrame);
    }

    /**
     * Full bars span from -barLength/2 to barLength/2, and the top and bottom bars are shifted up
     * and down by arrowHeadLength. The middle bar ends at 9/24 of the half length. For example,
     * with barLength 60 the full bars run from -30 to 30 and the middle bar from -30 to 11.25.
     */
    private class BarFrames {
        final Segment topBar;
        final Segment middleBar;
        final Segment bottomBar;

        BarFrames(float barLength, float arrowHeadLength) {

            float horizontalBarStartX = -barLength / 2;
            float horizontalBarStartY = 0;
            float horizontalBarEndX = barLength / 2;
            float horizontalBarEndY = 0;

            float horizontalShortBarStartX = -barLength / 2;
            float horizontalShortBarStartY = 0;
            float horizontalShortBarEndX = (barLength / 2) * 9 / 24;
            float horizontalShortBarEndY = 0;

            topBar = Segment.of(horizontalBarStartX, horizontalBarStartY, horizontalBarEndX,
                    horizontalBarEndY);
            topBar.translate(0, -arrowHeadLength);

            middleBar = Segment.of(horizontalShortBarStartX, horizontalShortBarStartY,
                    horizontalShortBarEndX, horizontalShortBarEndY);

            bottomBar = Segment.of(horizontalBarStartX, horizontalBarStartY, horizontalBarEndX,
                    horizontalBarEndY);
            bottomBar.translate(0, arrowHeadLength);
        }
    }

    /**
     * The top and bottom frames both start as a horizontal segment from the origin to crossLength.
     * Each is shifted left by half the bar spacing and rotated by -45 and 45 respectively, so they
     * mirror each other, then shifted toward the left edge of the bars. The centre frame is a
     * horizontal segment whose end is derived from topLength. For example, with barLength 60,
     * topLength 57 and spacing 0, it runs from -30 to 27.
     */
    private class CrossFrames {
        final Segment topFrame;
        final Segment centerFrame;
        final Segment bottomFrame;

        CrossFrames(float barLength, float crossLength, float topLength, float spaceBetweenBars) {
            final float topX = 0;
            final float topY = 0;
            final float topRealWidth = crossLength;
            final float topRealHeight = 0;

            float centerX = -barLength / 2 + spaceBetweenBars / 2;
            float centerY = 0;
            float centerRealWidth = topLength - barLength / 2 + spaceBetweenBars / 2;
            float centerRealHeight = 0;

            topFrame = Segment.of(topX, topY, topRealWidth, topRealHeight);
            topFrame.translate(-spaceBetweenBars / 2, 0);
            topFrame.rotate(0, 0, -45);
            topFrame.translate(-barLength / 2 + spaceBetweenBars / 2, 0);

            centerFrame = Segment.of(centerX, centerY, centerRealWidth, centerRealHeight);

            bottomFrame = Segment.of(topX, topY, topRealWidth, topRealHeight);
            bottomFrame.translate(-spaceBetweenBars / 2, 0);
            bottomFrame.rotate(0, 0, 45);
            bottomFrame.translate(-barLength / 2 + spaceBetweenBars / 2, 0);
        }
    }
}
