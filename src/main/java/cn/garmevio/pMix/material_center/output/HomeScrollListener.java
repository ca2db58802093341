/*
 * Implements HomeListAssist's scroll callback by passing each offset unchanged to the home
 * activity's updateTitleAlpha; in HomeListAssist that offset is the negated running sum of
 * vertical scroll deltas.
 */
package cn.garmevio.pMix.material_center.output;

import cn.garmevio.pMix.material_center.output.assist.HomeListAssist;

final class HomeScrollListener implements HomeListAssist.HomeScrollCallback {
    private final MaterialCenterHomeActivity activity;

    private HomeScrollListener(MaterialCenterHomeActivity materialCenterHomeActivity) {
        this.activity = materialCenterHomeActivity;
    }

    public static HomeListAssist.HomeScrollCallback create(MaterialCenterHomeActivity materialCenterHomeActivity) {
        return new HomeScrollListener(materialCenterHomeActivity);
    }

    @Override
    public void onScrollOffset(int offset) {
        this.activity.updateTitleAlpha(offset);
    }
}
