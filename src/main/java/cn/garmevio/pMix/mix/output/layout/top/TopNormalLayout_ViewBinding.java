/*
 * Fills and clears TopNormalLayout's back, tip and save view fields. The constructor finds each
 * required view by id in the inflated root and casts it to AlphaImageView. unbind nulls the fields
 * and drops the target, so calling unbind twice throws IllegalStateException.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.alpha.AlphaImageView;

public class TopNormalLayout_ViewBinding<T extends TopNormalLayout> implements Unbinder {
    protected T target;

    @UiThread
    public TopNormalLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AlphaImageView.class);
        target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", AlphaImageView.class);
        target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", AlphaImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; subclasses that override unbind must still call
        // this one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.ivTip = null;
        target.ivSave = null;

        this.target = null;
    }
}
