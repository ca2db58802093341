/*
 * Binds UserHeadFragment's view fields to the views in a source layout and routes clicks on the
 * confirm button to its onViewClicked. The constructor looks up each required view by id and
 * assigns it to the fragment field, failing at bind time if one is missing or of the wrong type.
 * unbind reverses this once and throws if it is called again.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import cn.garmevio.pMix.R;

import frame.view.HeadIconView;

public class UserHeadFragment_ViewBinding<T extends UserHeadFragment> implements Unbinder {
  protected T target;

  private View okButtonView;

  @UiThread
  public UserHeadFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.eivHeadImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.eiv_head_img, "field 'eivHeadImg'", HeadIconView.class);
    View view;
    // The confirm view is looked up untyped and then cast, because the same View is kept in
    // okButtonView to carry the click listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_btn_ok, "field 'ivBtnOk' and method 'onViewClicked'");
    target.ivBtnOk = butterknife.internal.Utils.castView(view, R.id.iv_btn_ok, "field 'ivBtnOk'", ImageView.class);
    okButtonView = view;
    // ButterKnife's debouncing listener drops repeated clicks that come in quick succession, so a
    // double tap calls onViewClicked once.
    okButtonView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llLoadAnim = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_load_anim, "field 'llLoadAnim'", LinearLayout.class);
    target.ivLoadImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlHead = null;
    target.eivHeadImg = null;
    target.ivBtnOk = null;
    target.llLoadAnim = null;
    target.ivLoadImg = null;

    // Removing the click listener stops the view from calling into a target whose fields are now
    // null.
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
