/*
 * Binding helper for EraserAdjustLayout: the constructor finds the back ImageView and the two
 * SeekBars by id in the given root and assigns them to the layout's fields. ButterKnife's
 * findRequiredViewAsType throws if any of them is missing or has the wrong type. unbind nulls the
 * fields and drops the target.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class EraserAdjustLayout_ViewBinding<T extends EraserAdjustLayout> implements Unbinder {
	protected T target;

	@UiThread
	public EraserAdjustLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.sbBrushSize = Utils.findRequiredViewAsType(source, R.id.sb_brush_size, "field 'sbBrushSize'", SeekBar.class);
		target.sbAlphaSize = Utils.findRequiredViewAsType(source, R.id.sb_alpha_size, "field 'sbAlphaSize'", SeekBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, because the target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivBack = null;
		target.sbBrushSize = null;
		target.sbAlphaSize = null;

		this.target = null;
	}
}
