/*
 * Forwards a view click, with the clicked view, to the home activity's onSettingClick; instances
 * come only from create because the constructor is private.
 */
package cn.garmevio.pMix.material_center.output;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final MaterialCenterHomeActivity activity;

    private HomeClickListener(MaterialCenterHomeActivity materialCenterHomeActivity) {
        this.activity = materialCenterHomeActivity;
    }

    public static View.OnClickListener create(MaterialCenterHomeActivity materialCenterHomeActivity) {
        return new HomeClickListener(materialCenterHomeActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onSettingClick(view);
    }
}
