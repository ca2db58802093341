/*
 * Binds the ad page's three views. The constructor looks each one up by id in source and stores it
 * in the target's package-visible field. unbind nulls those fields and drops the target.
 */
package cn.garmevio.pMix.advert.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class AdvertActivity_ViewBinding<T extends AdvertActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AdvertActivity_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name identifies the field in the error raised when the view is missing
        // or has the wrong type.
        target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'ivAdvert'", ImageView.class);
        target.ivAdvertBack = Utils.findRequiredViewAsType(source, R.id.iv_advert_back, "field 'ivAdvertBack'", ImageView.class);
        target.rlAdvert = Utils.findRequiredViewAsType(source, R.id.rl_advert, "field 'rlAdvert'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivAdvert = null;
        target.ivAdvertBack = null;
        target.rlAdvert = null;

        this.target = null;
    }
}
