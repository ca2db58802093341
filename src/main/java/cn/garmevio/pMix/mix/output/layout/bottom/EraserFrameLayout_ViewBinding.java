/*
 * Binding helper for EraserFrameLayout: the constructor finds the back-step and history
 * CheckImageViews by id and assigns them to the layout's fields, and ButterKnife throws if either
 * is missing. unbind nulls both fields and clears the target.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.check.CheckImageView;

public class EraserFrameLayout_ViewBinding<T extends EraserFrameLayout> implements Unbinder {
	protected T target;

	@UiThread
	public EraserFrameLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.ivEraserBackStep = Utils.findRequiredViewAsType(source, R.id.iv_eraser_back_step, "field 'ivEraserBackStep'", CheckImageView.class);
		target.ivEraserHistory = Utils.findRequiredViewAsType(source, R.id.iv_eraser_history, "field 'ivEraserHistory'", CheckImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind again after it has cleared the target throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivEraserBackStep = null;
		target.ivEraserHistory = null;

		this.target = null;
	}
}
