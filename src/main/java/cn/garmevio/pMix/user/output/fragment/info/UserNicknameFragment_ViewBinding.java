/*
 * Connects the nickname-editing fragment's layout to the fragment's view fields and sends clicks
 * on the update text view to the fragment's onViewClicked. The constructor looks up each view by
 * resource id and fails with the quoted description if a view is missing or has the wrong type.
 * unbind reverses this by clearing every field, detaching the click listener and dropping the
 * target. After that, any further unbind call throws.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserNicknameFragment_ViewBinding<T extends UserNicknameFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the clickable view separately from the target's field, so that unbind can still detach
     * its listener after the field has been nulled.
     */
    private View tvUpdateView;

    @UiThread
    public UserNicknameFragment_ViewBinding(final T target, View viewSource) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(viewSource, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
        target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        tvUpdateView = view;
        // The debouncing listener collapses rapid repeated clicks into one, so a double tap on
        // update reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etNickName = Utils.findRequiredViewAsType(viewSource, R.id.et_nickname, "field 'etNickName'", EditText.class);
        target.rlMiddle = Utils.findRequiredViewAsType(viewSource, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
        target.llWaring = Utils.findRequiredViewAsType(viewSource, R.id.ll_warning, "field 'llWaring'", LinearLayout.class);
        target.rvWaringMsg = Utils.findRequiredViewAsType(viewSource, R.id.tv_warning_msg, "field 'rvWaringMsg'", TextView.class);
        target.llLoadAnim = Utils.findRequiredViewAsType(viewSource, R.id.ll_load_anim, "field 'llLoadAnim'", LinearLayout.class);
        target.ivLoadImg = Utils.findRequiredViewAsType(viewSource, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNicknameFragment target = this.target;
        // A binding can be cleared only once, because this.target is nulled at the end. A second
        // call fails here instead of dereferencing a cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvUpdate = null;
        target.etNickName = null;
        target.rlMiddle = null;
        target.llWaring = null;
        target.rvWaringMsg = null;
        target.llLoadAnim = null;
        target.ivLoadImg = null;
        // The listener is removed before the reference is dropped, so the view no longer keeps
        // this binding and its target reachable.
        tvUpdateView.setOnClickListener(null);
        tvUpdateView = null;
        this.target = null;
    }
}
