/*
 * Copies each view of the inflated layout into the matching package-visible field of a
 * LoginFragment, and clears those fields again on unbind. ButterKnife.bind in
 * LoginFragment.onBaseCreateView finds this class by its name, so the class name, field names and
 * view IDs must stay in step with LoginFragment and its layout.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
    /**
     * Becomes null after unbind; that null is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public LoginFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the ID is missing from the layout or
        // holds another view type, so a layout mismatch fails at bind time instead of as a later
        // null dereference.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText
                .class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'",
                EditText.class);
        target.cbPsdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_psd_switch, "field " +
                "'cbPsdSwitch'", CheckBox.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'",
                TextView.class);
        target.llWarning = Utils.findRequiredViewAsType(source, R.id.ll_warning, "field 'llWarning'",
                LinearLayout.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field " +
                "'tvRegister'", TextView.class);
        target.tvForgetPsw = Utils.findRequiredViewAsType(source, R.id.tv_forget_psw, "field " +
                "'tvForgetPsw'", TextView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", RelativeLayout.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.ivAnimCircle = Utils.findRequiredViewAsType(source, R.id.iv_anim_circle, "field " +
                "'ivAnimCircle'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPhone = null;
        target.etPassword = null;
        target.cbPsdSwitch = null;
        target.tvAreaCode = null;
        target.llWarning = null;
        target.tvRegister = null;
        target.tvForgetPsw = null;
        target.btnLogin = null;
        target.tvLogin = null;
        target.ivAnimCircle = null;

        // Dropping the target as well leaves this binder with no reference to the fragment.
        this.target = null;
    }
}
