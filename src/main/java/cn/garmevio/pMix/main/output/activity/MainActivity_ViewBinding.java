/*
 * Connects MainActivity's annotated fields and click methods to views inside the given source
 * view. The constructor looks each view up by ID, casts it and assigns it to the activity, and
 * sets click listeners that forward to onViewClicked or onViewClickedCommunity. Views that carry a
 * listener are also kept in this object's own fields so that unbind can detach the listeners
 * later. unbind nulls every activity field and listener and then clears target, so a second call
 * throws.
 */
package cn.garmevio.pMix.main.output.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.ImgView;
import frame.view.verticalViewPager.VerticalViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-unbound marker.
   */
  protected T target;

  /**
   * Click-bearing views are kept only so unbind can remove their listeners; the four community
   * views have no activity field at all.
   */
  private View viewFlSlideMain;

  private View viewIvSlideLeft;

  private View viewLlMainFind;

  private View viewRlMainCare;

  private View viewLlMainChat;

  private View viewLlMainMy;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent from the source view or the view is not of
    // the expected class, and names the field in the message.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivBgSecond = Utils.findRequiredViewAsType(source, R.id.iv_bg_second, "field 'ivBgSecond'", ImageView.class);
    target.ivUpArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivUpArrow'", ImageView.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    target.llVpPoint = Utils.findRequiredViewAsType(source, R.id.ll_vp_point, "field 'llVpPoint'", LinearLayout.class);
    target.vpIcons = Utils.findRequiredViewAsType(source, R.id.vp_icons, "field 'vpIcons'", VerticalViewPager.class);
    target.ivBlurImg = Utils.findRequiredViewAsType(source, R.id.iv_blur_img, "field 'ivBlurImg'", ImgView.class);
    // A view bound both to a field and to a method is found once, cast for the field and then
    // given a listener; the description names both uses, so a missing view reports each one.
    view = Utils.findRequiredView(source, R.id.fl_slide_main, "field 'flSlideMain' and method 'onViewClicked'");
    target.flSlideMain = Utils.castView(view, R.id.fl_slide_main, "field 'flSlideMain'", FrameLayout.class);
    viewFlSlideMain = view;
    // DebouncingOnClickListener drops a click that arrives before the reset of the previously
    // accepted click has run on the main thread. The flag is shared by all such listeners, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_slide_left, "field 'ivSlideLeft' and method 'onViewClicked'");
    target.ivSlideLeft = Utils.castView(view, R.id.iv_slide_left, "field 'ivSlideLeft'", ImageView.class);
    viewIvSlideLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSlideRemind = Utils.findRequiredViewAsType(source, R.id.iv_slide_remind, "field 'ivSlideRemind'", ImageView.class);
    target.ivMaterialCenter = Utils.findRequiredViewAsType(source, R.id.iv_material_center, "field 'ivMaterialCenter'", ImageView.class);
    target.ivMaterialRemind = Utils.findRequiredViewAsType(source, R.id.iv_material_remind, "field 'ivMaterialRemind'", ImageView.class);
    target.tvCareMessage = Utils.findRequiredViewAsType(source, R.id.tv_care_message, "field 'tvCareMessage'", TextView.class);
    target.tvChatMessage = Utils.findRequiredViewAsType(source, R.id.tv_chat_message, "field 'tvChatMessage'", TextView.class);
    target.editRoot = Utils.findRequiredViewAsType(source, R.id.edit_root, "field 'editRoot'", RelativeLayout.class);
    target.llMainBottom = Utils.findRequiredViewAsType(source, R.id.ll_main_bottom, "field 'llMainBottom'", LinearLayout.class);
    // No field is assigned for the community views; they are looked up only to route clicks to
    // onViewClickedCommunity.
    view = Utils.findRequiredView(source, R.id.ll_main_find, "method 'onViewClickedCommunity'");
    viewLlMainFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedCommunity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_care, "method 'onViewClickedCommunity'");
    viewRlMainCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedCommunity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_chat, "method 'onViewClickedCommunity'");
    viewLlMainChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedCommunity(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_my, "method 'onViewClickedCommunity'");
    viewLlMainMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedCommunity(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBg = null;
    target.ivBgSecond = null;
    target.ivUpArrow = null;
    target.llPoint = null;
    target.ivDownArrow = null;
    target.llVpPoint = null;
    target.vpIcons = null;
    target.ivBlurImg = null;
    target.flSlideMain = null;
    target.ivSlideLeft = null;
    target.ivSlideRemind = null;
    target.ivMaterialCenter = null;
    target.ivMaterialRemind = null;
    target.tvCareMessage = null;
    target.tvChatMessage = null;
    target.editRoot = null;
    target.llMainBottom = null;

    // Listeners are cleared before the references are dropped, so the views stop forwarding clicks
    // to the activity.
    viewFlSlideMain.setOnClickListener(null);
    viewFlSlideMain = null;
    viewIvSlideLeft.setOnClickListener(null);
    viewIvSlideLeft = null;
    viewLlMainFind.setOnClickListener(null);
    viewLlMainFind = null;
    viewRlMainCare.setOnClickListener(null);
    viewRlMainCare = null;
    viewLlMainChat.setOnClickListener(null);
    viewLlMainChat = null;
    viewLlMainMy.setOnClickListener(null);
    viewLlMainMy = null;

    this.target = null;
  }
}
