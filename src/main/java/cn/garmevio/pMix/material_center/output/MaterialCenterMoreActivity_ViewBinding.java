/*
 * Assigns the four view fields of MaterialCenterMoreActivity from a layout by id and type, and
 * clears them in unbind. A missing id or a mismatched type makes the lookup throw, with the quoted
 * field name in the message. unbind sets the fields and the target to null, so calling it a second
 * time throws IllegalStateException.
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

public class MaterialCenterMoreActivity_ViewBinding<T extends MaterialCenterMoreActivity> implements Unbinder {

	protected T target;

	@UiThread
	public MaterialCenterMoreActivity_ViewBinding(T target, View view) {
		this.target = target;

		target.mRlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title_material_more, "field 'mRlTitle'", RelativeLayout.class);
		target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title_material_more, "field 'mTvTitle'", TextView.class);
		target.mIvBg = Utils.findRequiredViewAsType(view, R.id.iv_bg_material_more, "field 'mIvBg'", ImageView.class);
		target.mAivBack = Utils.findRequiredViewAsType(view, R.id.aiv_back_material_more, "field 'mAivBack'", AlphaImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mRlTitle = null;
		target.mTvTitle = null;
		target.mIvBg = null;
		target.mAivBack = null;

		// Clearing the target is what lets the null check above catch a repeated unbind.
		this.target = null;
	}
}
