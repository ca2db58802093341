/*
 * Connects the five view fields of MaterialCenterHomeActivity to views in a layout, and detaches
 * them again. The constructor looks up each view by id and type and assigns it to the target's
 * field. unbind sets those fields and the target reference to null, so a second unbind throws
 * IllegalStateException.
 */
package cn.garmevio.pMix.material_center.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.alpha.AlphaImageView;

public class MaterialCenterHomeActivity_ViewBinding<T extends MaterialCenterHomeActivity> implements Unbinder {
	protected T target;

	@UiThread
	public MaterialCenterHomeActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws with the quoted field name when the id is missing or the view has the
		// wrong type, so the layout must contain all five ids.
		target.mTvTitleMaterial = Utils.findRequiredViewAsType(source, R.id.tv_title_material, "field 'mTvTitleMaterial'", TextView.class);
		target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg_material, "field 'mIvBg'", ImageView.class);
		target.mAivPlayChange = Utils.findRequiredViewAsType(source, R.id.aiv_playchange_material, "field 'mAivPlayChange'", AlphaImageView.class);
		target.mRlTittle = Utils.findRequiredViewAsType(source, R.id.rl_tittle_material, "field 'mRlTittle'", RelativeLayout.class);
		target.mAivBack = Utils.findRequiredViewAsType(source, R.id.aiv_back_material, "field 'mAivBack'", AlphaImageView.class);
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvTitleMaterial = null;
		target.mIvBg = null;
		target.mAivPlayChange = null;
		target.mRlTittle = null;
		target.mAivBack = null;

		// Clearing the target is what lets the null check above catch a repeated unbind.
		this.target = null;
	}
}
