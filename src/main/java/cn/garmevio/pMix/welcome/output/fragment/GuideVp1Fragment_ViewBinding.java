/*
 * Binding that ButterKnife generates for GuideVp1Fragment. The constructor finds the image view in
 * the inflated root and stores it on the fragment. unbind clears that field and drops the fragment
 * reference.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class GuideVp1Fragment_ViewBinding<T extends GuideVp1Fragment> implements Unbinder
{
	protected T target;

	@UiThread public GuideVp1Fragment_ViewBinding(T target, View source)
	{
		this.target = target;
		// Throws if the id is missing or the view is not an ImageView; the quoted field name
		// appears in that error message.
		target.ivPageImg = Utils.findRequiredViewAsType(source, R.id.iv_page_img, "field 'ivPageImg'", ImageView.class);
	}

	@CallSuper @Override public void unbind()
	{
		T target = this.target;
		// A second unbind fails here because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.ivPageImg = null;
		// Dropping the reference stops the binding from keeping the fragment reachable.
		this.target = null;
	}
}
