/*
 * Fills AlphaLayout.sbAlpha from the source view by its id, and unbind clears it. Because target
 * is nulled on the first unbind, a second unbind throws IllegalStateException.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class AlphaLayout_ViewBinding<T extends AlphaLayout> implements Unbinder {
    protected T target;

    @UiThread
    public AlphaLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.sbAlpha = Utils.findRequiredViewAsType(source, R.id.sb_alpha, "field 'sbAlpha'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.sbAlpha = null;

        this.target = null;
    }
}
