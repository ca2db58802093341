/*
 * Connects the password-change fragment's layout to the fragment's view fields and sends clicks on
 * the update text view to its onViewClicked. Each lookup fails with the quoted description if the
 * view is missing or has the wrong type, so every listed id must exist in the layout. unbind
 * clears each field, detaches the single click listener and drops the target. After that, a second
 * unbind throws.
 */
package cn.garmevio.pMix.user.output.fragment.info;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserPsdFragment_ViewBinding<T extends UserPsdFragment> implements Unbinder {
    protected T target;

    /**
     * Keeps the clickable view so unbind can detach its listener after the target's field is
     * cleared.
     */
    private View tvUpdateView;

    @UiThread
    public UserPsdFragment_ViewBinding(final T target, View viewSource) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(viewSource, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
        target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        tvUpdateView = view;
        // The debouncing listener collapses rapid repeated taps into one call, so one burst of
        // taps leads to a single submit call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etOldPsd = Utils.findRequiredViewAsType(viewSource, R.id.et_old_psd, "field 'etOldPsd'", EditText.class);
        target.cbEyeOldPsd = Utils.findRequiredViewAsType(viewSource, R.id.cb_eye_old_psd, "field 'cbEyeOldPsd'", CheckBox.class);
        target.etNewPsd = Utils.findRequiredViewAsType(viewSource, R.id.et_new_psd, "field 'etNewPsd'", EditText.class);
        target.cbEyeNewPsd = Utils.findRequiredViewAsType(viewSource, R.id.cb_eye_new_psd, "field 'cbEyeNewPsd'", CheckBox.class);
        target.rlMiddle = Utils.findRequiredViewAsType(viewSource, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
        target.llWarning = Utils.findRequiredViewAsType(viewSource, R.id.ll_warning, "field 'llWarning'", LinearLayout.class);
        target.tvWarningMsg = Utils.findRequiredViewAsType(viewSource, R.id.tv_warning_msg, "field 'tvWarningMsg'", TextView.class);
        target.llLoadAnim = Utils.findRequiredViewAsType(viewSource, R.id.ll_load_anim, "field 'llLoadAnim'", LinearLayout.class);
        target.ivLoadImg = Utils.findRequiredViewAsType(viewSource, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPsdFragment target = this.target;
        // The target is nulled at the end of unbind, so any second unbind is stopped here instead
        // of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvUpdate = null;
        target.etOldPsd = null;
        target.cbEyeOldPsd = null;
        target.etNewPsd = null;
        target.cbEyeNewPsd = null;
        target.rlMiddle = null;
        target.llWarning = null;
        target.tvWarningMsg = null;
        target.llLoadAnim = null;
        target.ivLoadImg = null;
        // The listener is removed before the reference is dropped, so the view no longer reaches
        // this binding or the fragment.
        tvUpdateView.setOnClickListener(null);
        tvUpdateView = null;
        this.target = null;
    }
}
