/*
 * Assigns SampleShowActivity's three annotated view fields from the source view and clears them
 * again in unbind. No click listeners are set here; the back button's listener is attached by the
 * activity itself.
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

public class SampleShowActivity_ViewBinding<T extends SampleShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SampleShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_sample_show_back, "field 'mIvBack'", ImageView.class);
    target.mShowWebView = Utils.findRequiredViewAsType(source, R.id.wb_sample, "field 'mShowWebView'", WebView.class);
    target.ivLoadingSample = Utils.findRequiredViewAsType(source, R.id.iv_loading_sample, "field 'ivLoadingSample'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mShowWebView = null;
    target.ivLoadingSample = null;

    this.target = null;
  }
}
