/*
 * Forwards a view click, with the clicked view, to the home activity's onBackClick; it keeps only
 * the activity reference and is built through create.
 */
package cn.garmevio.pMix.material_center.output;

import android.view.View;

final class HomeItemClickListener implements View.OnClickListener {
    private final MaterialCenterHomeActivity activity;

    private HomeItemClickListener(MaterialCenterHomeActivity materialCenterHomeActivity) {
        this.activity = materialCenterHomeActivity;
    }

    public static View.OnClickListener create(MaterialCenterHomeActivity materialCenterHomeActivity) {
        return new HomeItemClickListener(materialCenterHomeActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
