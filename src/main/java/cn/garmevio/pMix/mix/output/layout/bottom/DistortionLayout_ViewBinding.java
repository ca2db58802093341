/*
 * Binding helper for DistortionLayout: the constructor looks up the three required
 * CheckLinearLayout views by id in the inflated root and stores them in the layout's
 * package-private fields, and unbind sets them back to null. ButterKnife's findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

public class DistortionLayout_ViewBinding<T extends DistortionLayout> implements Unbinder {
	protected T target;

	@UiThread
	public DistortionLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.llMove = Utils.findRequiredViewAsType(source, R.id.ll_distortion_move, "field 'llMove'", CheckLinearLayout.class);
		target.llStretch = Utils.findRequiredViewAsType(source, R.id.ll_stretch, "field 'llStretch'", CheckLinearLayout.class);
		target.llDistortion = Utils.findRequiredViewAsType(source, R.id.ll_distortion, "field 'llDistortion'", CheckLinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws, because the first one cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.llMove = null;
		target.llStretch = null;
		target.llDistortion = null;

		this.target = null;
	}
}
