/*
 * Fills RecommendActivity's three annotated view fields by id from a source view and clears them
 * again on unbind. Each lookup is required and type-checked, and unbind may run only once.
 */
package cn.garmevio.pMix.recommend.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has a different type, naming the field
    // in the error.
    target.ivRecommendBack = Utils.findRequiredViewAsType(source, R.id.iv_recommend_back, "field 'ivRecommendBack'", ImageView.class);
    target.webRecommend = Utils.findRequiredViewAsType(source, R.id.wv_recommend, "field 'webRecommend'", WebView.class);
    target.ivLoadingRecommend = Utils.findRequiredViewAsType(source, R.id.iv_loading_recommend, "field 'ivLoadingRecommend'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRecommendBack = null;
    target.webRecommend = null;
    target.ivLoadingRecommend = null;

    this.target = null;
  }
}
