/*
 * ButterKnife binding for FrontMainLayout: the constructor finds the four required button rows by
 * id and writes them into the layout's fields, so a missing row or one that is not a LinearLayout
 * fails while binding. unbind nulls those fields and the target.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class FrontMainLayout_ViewBinding<T extends FrontMainLayout> implements Unbinder {
	protected T target;

	@UiThread
	public FrontMainLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.llDistortion = Utils.findRequiredViewAsType(source, R.id.ll_distortion, "field 'llDistortion'", LinearLayout.class);
		target.llAlpha = Utils.findRequiredViewAsType(source, R.id.ll_alpha, "field 'llAlpha'", LinearLayout.class);
		target.llEraser = Utils.findRequiredViewAsType(source, R.id.ll_eraser, "field 'llEraser'", LinearLayout.class);
		target.llTurn = Utils.findRequiredViewAsType(source, R.id.ll_turn, "field 'llTurn'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second call sees target null and throws IllegalStateException.
		T target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.llDistortion = null;
			target.llAlpha = null;
			target.llEraser = null;
			target.llTurn = null;

			this.target = null;
		}
	}
}
