/*
 * Sets RecommendReadFragment's list view field to the view with id lv_recommend in the given
 * layout, and clears that field on unbind. ButterKnife.bind in the fragment finds this class by
 * its name.
 */
package cn.garmevio.pMix.recommend.fragmet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class RecommendReadFragment_ViewBinding<T extends RecommendReadFragment> implements Unbinder {

    protected T target;

    @UiThread
    public RecommendReadFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a ListView, so the layout and the field type
        // must match.
        target.lvRecommend = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'lvRecommend'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding is one-shot: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvRecommend = null;

        this.target = null;
    }

}
