/*
 * Binds BindPhoneFragment's seven views by id from the inflated layout, using Butter Knife's
 * required lookup that throws if a view is absent or of the wrong type, and clears them again on
 * unbind.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.pingfang.EditViewMedium;
import frame.view.pingfang.TextViewHeavy;
import frame.view.pingfang.TextViewMedium;

public class BindPhoneFragment_ViewBinding<T extends BindPhoneFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BindPhoneFragment_ViewBinding(T target, View source) {
    // The target is kept so unbind can reach its fields.
    this.target = target;

    target.rlAreaCode = Utils.findRequiredViewAsType(source, R.id.rl_area_code, "field 'rlAreaCode'", RelativeLayout.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextViewMedium.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditViewMedium.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditViewMedium.class);
    target.tvGetCheck = Utils.findRequiredViewAsType(source, R.id.tv_get_check, "field 'tvGetCheck'", TextViewHeavy.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextViewMedium.class);
    target.tvAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.tv_agree_protocol, "field 'tvAgreeProtocol'", TextViewHeavy.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each view field is nulled so the fragment no longer holds views after its view is torn down.
    target.rlAreaCode = null;
    target.tvAreaCode = null;
    target.etPhone = null;
    target.etCheck = null;
    target.tvGetCheck = null;
    target.btnConfirm = null;
    target.tvAgreeProtocol = null;

    this.target = null;
  }
}
