/*
 * Shrinks ViewPager pages as they move off centre by a tenth of their position offset.
 */
package frame.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MaterialCenterPagerTransform implements ViewPager.PageTransformer {
    public static final float SCALE_RANGE = 10.0f;
    @Override
    public void transformPage(View page, float position) {
        // E.g. -1 and 1 both give 0.9; pages beyond 1 are left unchanged.
        if (position <= 0) {
            page.setScaleX(1+(position/SCALE_RANGE));
            page.setScaleY(1+(position/SCALE_RANGE));
        } else if (position <= 1) {
            page.setScaleX(1-(position/SCALE_RANGE));
            page.setScaleY(1-(position/SCALE_RANGE));
        }
    }
}
