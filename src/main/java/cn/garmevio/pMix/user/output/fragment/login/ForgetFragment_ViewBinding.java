/*
 * Fills ForgetFragment's ten view fields with views looked up by ID in a layout, and clears them
 * again. The constructor assigns each field from the source view. unbind nulls the same fields and
 * drops the target, and it may be called only once.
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

public class ForgetFragment_ViewBinding<T extends ForgetFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ForgetFragment_ViewBinding(T target, View source) {
        // Each lookup fails if the ID is missing or the view has another type; the quoted field
        // name identifies the field in that error.
        this.target = target;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.cbPsdSwitch = Utils.findRequiredViewAsType(source, R.id.cb_psd_switch, "field 'cbPsdSwitch'", CheckBox.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        target.llWarning = Utils.findRequiredViewAsType(source, R.id.ll_warning, "field 'llWarning'", LinearLayout.class);
        target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
        target.tvGetCheck = Utils.findRequiredViewAsType(source, R.id.tv_get_check, "field 'tvGetCheck'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", RelativeLayout.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.ivAnimCircle = Utils.findRequiredViewAsType(source, R.id.iv_anim_circle, "field 'ivAnimCircle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Only the view fields are cleared; the fragment's other state, such as confirmHelper, is
        // left unchanged.
        target.etPhone = null;
        target.etPassword = null;
        target.cbPsdSwitch = null;
        target.tvAreaCode = null;
        target.llWarning = null;
        target.etCheck = null;
        target.tvGetCheck = null;
        target.btnConfirm = null;
        target.tvConfirm = null;
        target.ivAnimCircle = null;

        // Clearing target makes any later unbind call fail the check above.
        this.target = null;
    }
}
