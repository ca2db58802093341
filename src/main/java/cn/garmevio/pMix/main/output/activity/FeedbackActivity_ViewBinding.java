/*
 * Fills FeedbackActivity's three bound view fields from source by id, checks that each has the
 * expected type, and clears them again on unbind.
 */
package cn.garmevio.pMix.main.output.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder
{
	protected T target;

	@UiThread
	public FeedbackActivity_ViewBinding(T target, View source)
	{
		this.target = target;

		// A missing or mismatched view throws at bind time, and the error message names the field.
		target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_sample_show_back, "field 'mIvBack'", ImageView.class);
		target.mShowWebView = Utils.findRequiredViewAsType(source, R.id.wb_feedback, "field 'mShowWebView'", WebView.class);
		target.ivLoadingFeedback = Utils.findRequiredViewAsType(source, R.id.iv_loading_feedback, "field 'ivLoadingFeedback'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind()
	{
		T target = this.target;
		// A second unbind throws, because the first one sets target to null at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mIvBack = null;
		target.mShowWebView = null;
		target.ivLoadingFeedback = null;

		this.target = null;
	}
}
