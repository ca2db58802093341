/*
 * Binds AreaCodeFragment's list and option container by id from the inflated view, using Butter
 * Knife's required lookup that throws if either view is absent or of another type; unbind clears
 * both fields and the target.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class AreaCodeFragment_ViewBinding<T extends AreaCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AreaCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvAreaCode = Utils.findRequiredViewAsType(source, R.id.rv_area_code, "field 'rvAreaCode'", ListView.class);
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvAreaCode = null;
    target.llOption = null;

    this.target = null;
  }
}
