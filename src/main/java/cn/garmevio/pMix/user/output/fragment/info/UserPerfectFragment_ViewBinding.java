/*
 * Connects the profile-completion fragment's layout to the fragment's view fields and attaches
 * click listeners. Clicks on the avatar area, the next button and the photo icon all go to the one
 * onViewClicked method. Each lookup fails with the quoted description if a view is missing or has
 * the wrong type. unbind clears the fields, detaches all three listeners and drops the target, so
 * it can succeed only once.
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

public class UserPerfectFragment_ViewBinding<T extends UserPerfectFragment> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept here so that unbind can detach its listener independently of the
     * target's fields.
     */
    private View rlHeadView;
    private View btnNextView;
    private View ivPhotoView;

    @UiThread
    public UserPerfectFragment_ViewBinding(final T target, View viewSource) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(viewSource, R.id.rl_head, "field 'rlHead' and method 'onViewClicked'");
        target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
        rlHeadView = view;
        // The debouncing listener collapses rapid repeated taps into one call. This matters for
        // the next button, whose handler submits and finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivHead = Utils.findRequiredViewAsType(viewSource, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.etNickName = Utils.findRequiredViewAsType(viewSource, R.id.et_nickname, "field 'etNickName'", EditText.class);
        view = Utils.findRequiredView(viewSource, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", RelativeLayout.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llWaring = Utils.findRequiredViewAsType(viewSource, R.id.ll_warning, "field 'llWaring'", LinearLayout.class);
        target.rvWaringMsg = Utils.findRequiredViewAsType(viewSource, R.id.tv_warning_msg, "field 'rvWaringMsg'", TextView.class);
        // The photo icon is looked up only to receive clicks and is not assigned to any field. Its
        // layout id must still exist, or binding fails.
        view = Utils.findRequiredView(viewSource, R.id.iv_photo, "method 'onViewClicked'");
        ivPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPerfectFragment target = this.target;
        // The target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rlHead = null;
        target.ivHead = null;
        target.etNickName = null;
        target.btnNext = null;
        target.llWaring = null;
        target.rvWaringMsg = null;
        // Listeners are cleared before the view references are dropped, so the views stop
        // referencing this binding and the fragment.
        rlHeadView.setOnClickListener(null);
        rlHeadView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
        ivPhotoView.setOnClickListener(null);
        ivPhotoView = null;
        this.target = null;
    }
}
