/*
 * Connects UserSexFragment's annotated fields and click handler to its layout. The constructor
 * looks up each required view, assigns the typed ones to the fragment, and wires the tv_update,
 * rl_man and rl_woman views to onViewClicked through debouncing listeners. It keeps those three
 * clickable views so unbind can detach their listeners and null every bound field, after which the
 * binding cannot be reused.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserSexFragment_ViewBinding<T extends UserSexFragment> implements Unbinder {
  protected T target;

  private View tvUpdateView;

  private View manView;

  private View womanView;

  @UiThread
  public UserSexFragment_ViewBinding(final T target, View view) {
    this.target = target;

    // Throws when a required id is missing from the layout; tv_update is both a field and a click
    // target, so it is looked up once and reused for both.
    View tvUpdateView0 = Utils.findRequiredView(view, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(tvUpdateView0, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView=tvUpdateView0;
    tvUpdateView0.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSexMan = Utils.findRequiredViewAsType(view, R.id.tv_sex_man, "field 'tvSexMan'", TextView.class);
    target.ivChooseMan = Utils.findRequiredViewAsType(view, R.id.iv_choose_man, "field 'ivChooseMan'", ImageView.class);
    target.tvSexWoman = Utils.findRequiredViewAsType(view, R.id.tv_sex_woman, "field 'tvSexWoman'", TextView.class);
    target.ivChooseWoman = Utils.findRequiredViewAsType(view, R.id.iv_choose_woman, "field 'ivChooseWoman'", ImageView.class);
    target.rlMiddle = Utils.findRequiredViewAsType(view, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
    target.llLoadAnim = Utils.findRequiredViewAsType(view, R.id.ll_load_anim, "field 'llLoadAnim'", LinearLayout.class);
    target.ivLoadImg = Utils.findRequiredViewAsType(view, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);

    // rl_man and rl_woman are click targets only, with no fragment field, so they are kept solely
    // for unbind.
    View manView0 = Utils.findRequiredView(view, R.id.rl_man, "method 'onViewClicked'");
    manView=manView0;
    manView0.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View womanView0 = Utils.findRequiredView(view, R.id.rl_woman, "method 'onViewClicked'");
    womanView=womanView0;
    womanView0.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvUpdate = null;
    target.tvSexMan = null;
    target.ivChooseMan = null;
    target.tvSexWoman = null;
    target.ivChooseWoman = null;
    target.rlMiddle = null;
    target.llLoadAnim = null;
    target.ivLoadImg = null;

    // Clearing the listeners stops later clicks from reaching a fragment whose fields are now
    // null.
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;

    this.target = null;
  }
}
