/*
 * Fills and clears TopEditLayout's three view fields. The constructor looks each view up by id in
 * the given root and casts it. unbind nulls the fields again and drops the target, so a second
 * unbind throws.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.alpha.AlphaImageView;

public class TopEditLayout_ViewBinding<T extends TopEditLayout> implements Unbinder {
    protected T target;

    @UiThread
    public TopEditLayout_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error ButterKnife raises when the id is absent or
        // the view has a different type.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AlphaImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'ivConfirm'", AlphaImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.ivConfirm = null;

        this.target = null;
    }
}
