/*
 * Butter Knife style view binding for the setting activity. The constructor finds five views in
 * the source view by resource ID and writes them into the target's fields; findRequiredViewAsType
 * fails when a view is missing or has the wrong type. unbind nulls those fields and the target
 * reference, so a binding can be unbound only once and a second call throws IllegalStateException.
 */
package cn.garmevio.pMix.material_center.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.alpha.AlphaImageView;

public class MaterialCenterSettingActivity_ViewBinding<T extends MaterialCenterSettingActivity> implements Unbinder {

    @UiThread
    public MaterialCenterSettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is absent or has
        // another type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_list_material_setting, "field 'mRv'", RecyclerView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg_material_setting, "field 'mIvBg'", ImageView.class);
        target.mAivBack = Utils.findRequiredViewAsType(source, R.id.aiv_back_material_setting, "field 'mAivBack'", AlphaImageView.class);
        target.mLlToast = Utils.findRequiredViewAsType(source, R.id.ll_toast_material_setting, "field 'mLlToast'", LinearLayout.class);
        target.mLlFake = Utils.findRequiredViewAsType(source, R.id.ll_fake_material_setting, "field 'mLlFake'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRv = null;
        target.mIvBg = null;
        target.mAivBack = null;
        target.mLlToast = null;
        target.mLlFake = null;

        this.target = null;
    }

    protected T target;
}
