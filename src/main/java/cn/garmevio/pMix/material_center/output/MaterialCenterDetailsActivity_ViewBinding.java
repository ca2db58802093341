/*
 * Connects MaterialCenterDetailsActivity's seven view fields to the views of a layout. The
 * constructor finds each view by id in source, checks its type and assigns it to the target;
 * unbind sets every field back to null and forgets the target. A second unbind throws
 * IllegalStateException.
 */
package cn.garmevio.pMix.material_center.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.alpha.AlphaImageView;

public class MaterialCenterDetailsActivity_ViewBinding<T extends MaterialCenterDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MaterialCenterDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another class; mVBlend is a plain View, so only its presence is
        // checked.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg_detail_material, "field 'mIvBg'", ImageView.class);
        target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_detail_material, "field 'mRlRoot'", RelativeLayout.class);
        target.mVBlend = Utils.findRequiredView(source, R.id.v_blend_detail_material, "field 'mVBlend'");
        target.mIvFake = Utils.findRequiredViewAsType(source, R.id.iv_fake_detail_material, "field 'mIvFake'", ImageView.class);
        target.mRlTittle = Utils.findRequiredViewAsType(source, R.id.rl_tittle_detail_material, "field 'mRlTittle'", RelativeLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_detail_material, "field 'mRvList'", RecyclerView.class);
        target.mAivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_detail_material, "field 'mAivBack'", AlphaImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so this check is what detects an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvBg = null;
        target.mRlRoot = null;
        target.mVBlend = null;
        target.mIvFake = null;
        target.mRlTittle = null;
        target.mRvList = null;
        target.mAivBack = null;

        this.target = null;
    }
}
