/*
 * Connects UserCityFragment's three views to its fields and disconnects them again: the
 * constructor looks up each view by id in the given root, and unbind sets the fields back to null.
 */
package cn.garmevio.pMix.user.output.fragment.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserCityFragment_ViewBinding<T extends UserCityFragment> implements Unbinder {
    protected T target;

    @UiThread
    public UserCityFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has a different type.
        target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
        target.llLoadAnim = Utils.findRequiredViewAsType(source, R.id.ll_load_anim, "field 'llLoadAnim'", LinearLayout.class);
        target.ivLoadImg = Utils.findRequiredViewAsType(source, R.id.iv_load_img, "field 'ivLoadImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently; setting target to null at the end is
        // what makes this check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvArea = null;
        target.llLoadAnim = null;
        target.ivLoadImg = null;

        this.target = null;
    }
}
