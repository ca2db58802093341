/*
 * Looks up each view field of MainLayout by id in the inflated layout and assigns it, then clears
 * those fields again on unbind.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.MixSelectImageView;

public class MainLayout_ViewBinding<T extends MainLayout> implements Unbinder {
  /**
   * The layout being bound; it is set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MainLayout_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout that drops
    // one of these ids breaks the binding.
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.llBlend = Utils.findRequiredViewAsType(source, R.id.ll_blend, "field 'llBlend'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.llMask = Utils.findRequiredViewAsType(source, R.id.ll_mask, "field 'llMask'", LinearLayout.class);
    target.llFront = Utils.findRequiredViewAsType(source, R.id.ll_front, "field 'llFront'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llBottomEdit = Utils.findRequiredViewAsType(source, R.id.ll_bottom_edit, "field 'llBottomEdit'", LinearLayout.class);
    target.rlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'rlPic'", RelativeLayout.class);
    target.llEditBtn = Utils.findRequiredViewAsType(source, R.id.ll_edit_btn, "field 'llEditBtn'", LinearLayout.class);
    target.sivLeftToolMain = Utils.findRequiredViewAsType(source, R.id.siv_left_tool_main, "field 'sivLeftToolMain'", MixSelectImageView.class);
    target.sivRightToolMain = Utils.findRequiredViewAsType(source, R.id.siv_right_tool_main, "field 'sivRightToolMain'", MixSelectImageView.class);
    target.llPicChoose = Utils.findRequiredViewAsType(source, R.id.ll_pic_choose, "field 'llPicChoose'", LinearLayout.class);
    // viewBg is declared as a plain View, so it is fetched without a type check.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field, so the target no longer references the layout's views.
    target.rlEdit = null;
    target.llBlend = null;
    target.llFilter = null;
    target.llMask = null;
    target.llFront = null;
    target.llBack = null;
    target.llBottomEdit = null;
    target.rlPic = null;
    target.llEditBtn = null;
    target.sivLeftToolMain = null;
    target.sivRightToolMain = null;
    target.llPicChoose = null;
    target.viewBg = null;

    this.target = null;
  }
}
