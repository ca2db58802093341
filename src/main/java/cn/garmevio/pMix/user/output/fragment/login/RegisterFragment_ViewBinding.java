/*
 * ButterKnife binding for the registration fragment: the constructor looks up each of the eleven
 * views by id in the inflated layout and assigns it to the fragment's package-visible field of the
 * same name. unbind sets those fields and its own target to null, so a second call throws.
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

/**
 * The type parameter lets a subclass of the fragment reuse this binding.
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or the view has a different type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.cbPsdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_psd_switch, "field 'cbPsdSwitch'", CheckBox.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        target.llWarning = Utils.findRequiredViewAsType(source, R.id.ll_warning, "field 'llWarning'", LinearLayout.class);
        target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
        target.tvGetCheck = Utils.findRequiredViewAsType(source, R.id.tv_get_check, "field 'tvGetCheck'", TextView.class);
        target.tvAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.tv_agree_protocol, "field 'tvAgreeProtocol'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", RelativeLayout.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
        target.ivAnimCircle = Utils.findRequiredViewAsType(source, R.id.iv_anim_circle, "field 'ivAnimCircle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // target is null only after a previous unbind, so unbinding twice is reported instead of
        // silently ignored.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.etPhone = null;
        t.etPassword = null;
        t.cbPsdSwitch = null;
        t.tvAreaCode = null;
        t.llWarning = null;
        t.etCheck = null;
        t.tvGetCheck = null;
        t.tvAgreeProtocol = null;
        t.btnNext = null;
        t.tvNext = null;
        t.ivAnimCircle = null;

        // Releasing the target reference marks the binding as cleared for the guard above.
        this.target = null;
    }
}
