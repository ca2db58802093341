/*
 * ButterKnife binding for EraserShapeLayout: the constructor finds the back button and the three
 * brush-shape rows by id and writes them into the layout's fields, and unbind clears them again.
 * Utils.findRequiredViewAsType fails at bind time when a view is missing or has another type, so
 * the layout XML and the field types must stay in step.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

import frame.view.alpha.AlphaImageView;

public class EraserShapeLayout_ViewBinding<T extends EraserShapeLayout> implements Unbinder {
	protected T target;

	@UiThread
	public EraserShapeLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AlphaImageView.class);
		target.llBrushCircle = Utils.findRequiredViewAsType(source, R.id.ll_brush_circle, "field 'llBrushCircle'", CheckLinearLayout.class);
		target.llBrushSoft = Utils.findRequiredViewAsType(source, R.id.ll_brush_soft, "field 'llBrushSoft'", CheckLinearLayout.class);
		target.llBrushSquare = Utils.findRequiredViewAsType(source, R.id.ll_brush_square, "field 'llBrushSquare'", CheckLinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// A second unbind finds target already null and throws, so each binding can be released
		// only once.
		T target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.ivBack = null;
			target.llBrushCircle = null;
			target.llBrushSoft = null;
			target.llBrushSquare = null;

			this.target = null;
		}
	}
}
