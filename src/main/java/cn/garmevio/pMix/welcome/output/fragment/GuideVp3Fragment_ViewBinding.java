/*
 * Binding that ButterKnife generates for GuideVp3Fragment. The constructor looks up all six views
 * in the inflated root and assigns them to the fragment's fields. unbind nulls each field and the
 * target reference and refuses a second call.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class GuideVp3Fragment_ViewBinding<T extends GuideVp3Fragment> implements Unbinder
{
	protected T target;

	@UiThread public GuideVp3Fragment_ViewBinding(T target, View source)
	{
		this.target = target;
		target.ivPageImg = Utils.findRequiredViewAsType(source, R.id.iv_page_img, "field 'ivPageImg'", ImageView.class);
		target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", ImageView.class);
		// The class literal passed here must match the field type, so the iv_wait view has to be a
		// TextView.
		target.ivWait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'ivWait'", TextView.class);
		target.rlLoadAnim = Utils.findRequiredViewAsType(source, R.id.rl_load_anim, "field 'rlLoadAnim'", RelativeLayout.class);
		// The view bound here must hold an AnimationDrawable for setLoadAnimating to work.
		target.ivLoadImg = Utils.findRequiredViewAsType(source, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);
		target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
	}

	@CallSuper @Override public void unbind()
	{
		T target = this.target;
		// Once target has been cleared, calling unbind again is treated as an error instead of
		// being ignored.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Every bound field is nulled so that none of them keeps the old view tree alive.
		target.ivPageImg = null;
		target.btnStart = null;
		target.ivWait = null;
		target.rlLoadAnim = null;
		target.ivLoadImg = null;
		target.tvProgress = null;
		// Cleared last, after the fields, so the guard above catches any repeated call.
		this.target = null;
	}
}
