/*
 * Fills TurnLayout's two @BindView rows from the inflated root and clears them on unbind.
 * ButterKnife.bind in TurnLayout's constructor creates this binding, and findRequiredViewAsType
 * throws if an id is missing or the view is not a LinearLayout.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class TurnLayout_ViewBinding<T extends TurnLayout> implements Unbinder {
  protected T target;

  @UiThread
  public TurnLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.llHorizontalTurn = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_turn, "field 'llHorizontalTurn'", LinearLayout.class);
    target.llVerticalTurn = Utils.findRequiredViewAsType(source, R.id.ll_vertical_turn, "field 'llVerticalTurn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHorizontalTurn = null;
    target.llVerticalTurn = null;

    this.target = null;
  }
}
