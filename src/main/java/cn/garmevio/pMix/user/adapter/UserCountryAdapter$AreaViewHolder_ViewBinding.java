/*
 * Finds the row's content layout, title text and arrow image by id and stores them in a
 * UserCountryAdapter.AreaViewHolder. A missing or wrongly typed view throws at binding time.
 * unbind clears the three fields and the target reference, and calling it again throws.
 */
package cn.garmevio.pMix.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserCountryAdapter$AreaViewHolder_ViewBinding<T extends UserCountryAdapter.AreaViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public UserCountryAdapter$AreaViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlItemContent = Utils.findRequiredViewAsType(source, R.id.rl_item_content, "field 'rlItemContent'", RelativeLayout.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.ivArrowChild = Utils.findRequiredViewAsType(source, R.id.iv_arrow_child, "field 'ivArrowChild'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // This guard makes a repeated unbind fail loudly rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlItemContent = null;
    target.tvItemTitle = null;
    target.ivArrowChild = null;

    this.target = null;
  }
}
