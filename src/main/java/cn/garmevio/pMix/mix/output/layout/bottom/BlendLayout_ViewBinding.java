/*
 * Fills BlendLayout.cgBlend and BlendLayout.hsvBlend from the source view by their ids. unbind
 * clears both fields and then the target, so any later unbind throws IllegalStateException instead
 * of touching the layout again.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import frame.view.choose.ChoseGroup;

public class BlendLayout_ViewBinding<T extends BlendLayout> implements Unbinder {
    protected T target;

    @UiThread
    public BlendLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.cgBlend = Utils.findRequiredViewAsType(source, R.id.cg_blend, "field 'cgBlend'", ChoseGroup.class);
        target.hsvBlend = Utils.findRequiredViewAsType(source, R.id.hsv_blend, "field 'hsvBlend'", MyHorizontalScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Both view fields are cleared before the target reference is dropped, so the layout no
        // longer holds the bound views.
        target.cgBlend = null;
        target.hsvBlend = null;

        this.target = null;
    }
}
