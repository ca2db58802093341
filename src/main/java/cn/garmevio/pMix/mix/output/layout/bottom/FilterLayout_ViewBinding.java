/*
 * ButterKnife binding for FilterLayout: finds the required ChoseGroup and MyHorizontalScrollView
 * by id, assigns them to the layout's fields, and clears both on unbind. Binding fails at
 * construction if the layout lacks either view or it has another type.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import frame.view.choose.ChoseGroup;

public class FilterLayout_ViewBinding<T extends FilterLayout> implements Unbinder {
	protected T target;

	@UiThread
	public FilterLayout_ViewBinding(T target, View source) {
		this.target = target;

		target.cgToolFilter = Utils.findRequiredViewAsType(source, R.id.cg_tool_filter, "field 'cgToolFilter'", ChoseGroup.class);
		target.hsvToolFilter = Utils.findRequiredViewAsType(source, R.id.hsv_tool_filter, "field 'hsvToolFilter'", MyHorizontalScrollView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// Throws on a repeated unbind, since target is cleared by the first.
		T target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.cgToolFilter = null;
			target.hsvToolFilter = null;

			this.target = null;
		}
	}
}
