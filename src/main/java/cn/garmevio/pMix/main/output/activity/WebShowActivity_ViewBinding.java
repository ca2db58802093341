/*
 * Binds WebShowActivity's four view fields by resource id. Each lookup is required, so a missing
 * or mistyped view fails in the constructor. unbind nulls those fields and the target, so calling
 * it a second time throws IllegalStateException.
 */
package cn.garmevio.pMix.main.output.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class WebShowActivity_ViewBinding<T extends WebShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_web_back, "field 'mIvBack'", ImageView.class);
    target.mWebMain = Utils.findRequiredViewAsType(source, R.id.wb_main, "field 'mWebMain'", WebView.class);
    target.ivLoadingWeb = Utils.findRequiredViewAsType(source, R.id.iv_loading_web, "field 'ivLoadingWeb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.mIvBack = null;
    target.mWebMain = null;
    target.ivLoadingWeb = null;

    this.target = null;
  }
}
