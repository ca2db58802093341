/*
 * ButterKnife binding for GuideVp2Fragment. It assigns the page image view at construction and
 * clears it on unbind, and it can be unbound only once.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class GuideVp2Fragment_ViewBinding<T extends GuideVp2Fragment> implements Unbinder
{
	protected T target;

	@UiThread public GuideVp2Fragment_ViewBinding(T target, View source)
	{
		this.target = target;
		// Fails fast with a message naming ivPageImg if the layout lacks that id or it has another
		// view type.
		target.ivPageImg = Utils.findRequiredViewAsType(source, R.id.iv_page_img, "field 'ivPageImg'", ImageView.class);
	}

	@CallSuper @Override public void unbind()
	{
		T target = this.target;
		// Guards against unbinding twice, because target is nulled below.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.ivPageImg = null;
		this.target = null;
	}
}
