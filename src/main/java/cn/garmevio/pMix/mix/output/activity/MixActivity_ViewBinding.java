/*
 * Connects MixActivity's annotated view fields to the inflated layout. The constructor looks up
 * each view by its id under the given root and stores it in the matching field, and unbind sets
 * them all back to null. A binding can be used only once, since unbind clears its own target and
 * refuses a second call.
 */
package cn.garmevio.pMix.mix.output.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.BackGroundBlueView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class MixActivity_ViewBinding<T extends MixActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MixActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted field name goes into that error message.
        target.mixContent = Utils.findRequiredViewAsType(source, R.id.mix_content, "field 'mixContent'", RelativeLayout.class);
        target.bgMain = Utils.findRequiredViewAsType(source, R.id.bg_main, "field 'bgMain'", BackGroundBlueView.class);
        target.glMain = Utils.findRequiredViewAsType(source, R.id.gl_main, "field 'glMain'", GPUImageView.class);
        target.ivGlAnimReplace = Utils.findRequiredViewAsType(source, R.id.iv_gl_anim_replace, "field 'ivGlAnimReplace'", ImageView.class);
        target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.flTool = Utils.findRequiredViewAsType(source, R.id.fl_tool, "field 'flTool'", FrameLayout.class);
        // viewGlCover is declared as a plain View, so the untyped lookup is enough and no cast is
        // needed.
        target.viewGlCover = Utils.findRequiredView(source, R.id.view_gl_cover, "field 'viewGlCover'");
        target.ivNoPicTip = Utils.findRequiredViewAsType(source, R.id.iv_no_pic_tip, "field 'ivNoPicTip'", ImageView.class);
        target.tvControlEdit = Utils.findRequiredViewAsType(source, R.id.tv_control_edit, "field 'tvControlEdit'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mixContent = null;
        target.bgMain = null;
        target.glMain = null;
        target.ivGlAnimReplace = null;
        target.flTop = null;
        target.flBottom = null;
        target.flTool = null;
        target.viewGlCover = null;
        target.ivNoPicTip = null;
        target.tvControlEdit = null;
        target.ivCover = null;

        // Clearing target marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
