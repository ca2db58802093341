/*
 * ButterKnife binding for FilterAdjustLayout that finds the required seek bar by id on
 * construction and clears it on unbind; a missing or mistyped view fails at bind time, and a
 * second unbind throws because target is already null.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class FilterAdjustLayout_ViewBinding<T extends FilterAdjustLayout> implements Unbinder {
	protected T target;

	@UiThread
	public FilterAdjustLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.sbFilter = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'sbFilter'", SeekBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.sbFilter = null;

			this.target = null;
		}
	}
}
