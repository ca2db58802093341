/*
 * Binding helper for EraserLayout: the constructor finds the erase and recover CheckLinearLayouts
 * and the shade and adjust LinearLayouts by id, then assigns them to the layout's package-private
 * fields. ButterKnife's findRequiredViewAsType throws if an id is missing or a view has the wrong
 * type. unbind nulls all four fields and clears the target.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

public class EraserLayout_ViewBinding<T extends EraserLayout> implements Unbinder {
	protected T target;

	@UiThread
	public EraserLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.llBrushEraser = Utils.findRequiredViewAsType(source, R.id.ll_brush_eraser, "field 'llBrushEraser'", CheckLinearLayout.class);
		target.llBrushRecover = Utils.findRequiredViewAsType(source, R.id.ll_brush_recover, "field 'llBrushRecover'", CheckLinearLayout.class);
		target.llBrushShade = Utils.findRequiredViewAsType(source, R.id.ll_brush_shade, "field 'llBrushShade'", LinearLayout.class);
		target.llBrushAdjust = Utils.findRequiredViewAsType(source, R.id.ll_brush_adjust, "field 'llBrushAdjust'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Once the target is cleared, any further unbind throws instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.llBrushEraser = null;
		target.llBrushRecover = null;
		target.llBrushShade = null;
		target.llBrushAdjust = null;

		this.target = null;
	}
}
