/*
 * Fills MaskLayout's two @BindView fields from the inflated root and clears them on unbind.
 * ButterKnife.bind in MaskLayout's constructor creates this binding, and findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import frame.view.choose.ChoseGroup;

public class MaskLayout_ViewBinding<T extends MaskLayout> implements Unbinder {
  protected T target;

  @UiThread
  public MaskLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.cgToolMask = Utils.findRequiredViewAsType(source, R.id.cg_tool_mask, "field 'cgToolMask'", ChoseGroup.class);
    target.hsvToolMask = Utils.findRequiredViewAsType(source, R.id.hsv_tool_mask, "field 'hsvToolMask'", MyHorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cgToolMask = null;
    target.hsvToolMask = null;

    this.target = null;
  }
}
