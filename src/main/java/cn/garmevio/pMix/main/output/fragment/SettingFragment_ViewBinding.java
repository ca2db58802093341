/*
 * Binds the views of a SettingFragment's layout into its fields, sends clicks on seven of them to
 * the fragment's onViewClicked, and undoes both in unbind. The constructor looks up each view by
 * resource id inside source, casts it to the field's declared type and assigns it on target. A
 * missing view or a wrong type makes the Butter Knife lookup throw, and the quoted text in each
 * call names the field in that error. The seven clickable views are also kept in this object's own
 * fields so unbind can detach their listeners. Construct on the UI thread, then call unbind once.
 */
package cn.garmevio.pMix.main.output.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.garmevio.pMix.R;

import frame.view.LoopTextView;
import frame.view.MyScrollView;
import frame.view.SlideRightView;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
    /**
     * The fragment being filled; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    protected T target;
    /**
     * This field and the six below hold the clickable views apart from the target's fields. unbind
     * nulls the target's fields first and still needs these views to remove their listeners.
     */
    private View rlUserInfoView;
    private View llMyIntegralView;
    private View llLoginView;
    private View rlSampleShowView;
    private View rlRecommendView;
    private View rlFeedbackView;
    private View rlAboutView;

    @UiThread
    public SettingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Views with no click handler use findRequiredViewAsType, which finds and casts in one
        // step and throws if the id is absent.
        target.ivHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llUserInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", RelativeLayout.class);
        // view is reused for each clickable view. It is found untyped first, so the same instance
        // can be cast into the target field, remembered in this object's field and given a
        // listener.
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onViewClicked'");
        target.rlUserInfo = butterknife.internal.Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        rlUserInfoView = view;
        // Butter Knife's DebouncingOnClickListener ignores a click that comes before the previous
        // one has been re-enabled on the main thread, so a quick double tap gives one
        // onViewClicked call. The listener captures target, which keeps the fragment reachable
        // while the view holds the listener.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven handlers call the same method with the clicked view, so the fragment
                // must tell them apart by its id.
                target.onViewClicked(p0);
            }
        });
        target.tvIntegralValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_integral_value, "field 'tvIntegralValue'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_my_integral, "field 'llMyIntegral' and method 'onViewClicked'");
        target.llMyIntegral = butterknife.internal.Utils.castView(view, R.id.ll_my_integral, "field 'llMyIntegral'", LinearLayout.class);
        llMyIntegralView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
        target.llLogin = butterknife.internal.Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
        llLoginView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAdvertText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_advert_text, "field 'tvAdvertText'", LoopTextView.class);
        target.ivClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.rlAdvertText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_advert_text, "field 'rlAdvertText'", RelativeLayout.class);
        target.tvBeautyService = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_beauty_service, "field 'tvBeautyService'", TextView.class);
        // The layout id is rv_beauty_model while the field is rvBeautyMode; the error text uses
        // the field name.
        target.rvBeautyMode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_beauty_model, "field 'rvBeautyMode'", RecyclerView.class);
        target.ivMaterialCenterImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_material_center_img, "field 'ivMaterialCenterImg'", ImageView.class);
        target.ivMaterialCenterRemind = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_material_center_remind, "field 'ivMaterialCenterRemind'", ImageView.class);
        target.rlMaterialCenter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_material_center, "field 'rlMaterialCenter'", RelativeLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_sample_show, "field 'rlSampleShow' and method 'onViewClicked'");
        target.rlSampleShow = butterknife.internal.Utils.castView(view, R.id.rl_sample_show, "field 'rlSampleShow'", RelativeLayout.class);
        rlSampleShowView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_recommend, "field 'rlRecommend' and method 'onViewClicked'");
        target.rlRecommend = butterknife.internal.Utils.castView(view, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
        rlRecommendView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
        target.rlFeedback = butterknife.internal.Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
        rlFeedbackView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
        target.rlAbout = butterknife.internal.Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
        rlAboutView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBannerTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
        target.llBannerAdvert = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_banner_advert, "field 'llBannerAdvert'", LinearLayout.class);
        target.svSetMain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sv_set_main, "field 'svSetMain'", MyScrollView.class);
        target.llSlideMain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_slide_main, "field 'llSlideMain'", LinearLayout.class);
        target.rlSetting = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", SlideRightView.class);
        // viewArrowBg is typed as a plain View, so no cast is needed.
        target.viewArrowBg = butterknife.internal.Utils.findRequiredView(source, R.id.view_arrow_bg, "field 'viewArrowBg'");
    }

    /**
     * Clears the target's view fields, then detaches and drops each click listener, then clears
     * target. CallSuper requires any subclass that overrides this method to call it.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a repeat call fails here with a clear
        // message instead of a NullPointerException on the already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivHead = null;
        target.tvName = null;
        target.llUserInfo = null;
        target.rlUserInfo = null;
        target.tvIntegralValue = null;
        target.llMyIntegral = null;
        target.llLogin = null;
        target.tvAdvertText = null;
        target.ivClose = null;
        target.rlAdvertText = null;
        target.tvBeautyService = null;
        target.rvBeautyMode = null;
        target.ivMaterialCenterImg = null;
        target.ivMaterialCenterRemind = null;
        target.rlMaterialCenter = null;
        target.rlSampleShow = null;
        target.rlRecommend = null;
        target.rlFeedback = null;
        target.rlAbout = null;
        target.tvBannerTitle = null;
        target.llBannerAdvert = null;
        target.svSetMain = null;
        target.llSlideMain = null;
        target.rlSetting = null;
        target.viewArrowBg = null;

        // Removing the listener drops the anonymous listener's reference to the target, so this
        // view no longer keeps the fragment reachable.
        this.rlUserInfoView.setOnClickListener(null);
        this.rlUserInfoView = null;
        this.llMyIntegralView.setOnClickListener(null);
        this.llMyIntegralView = null;
        this.llLoginView.setOnClickListener(null);
        this.llLoginView = null;
        this.rlSampleShowView.setOnClickListener(null);
        this.rlSampleShowView = null;
        this.rlRecommendView.setOnClickListener(null);
        this.rlRecommendView = null;
        this.rlFeedbackView.setOnClickListener(null);
        this.rlFeedbackView = null;
        this.rlAboutView.setOnClickListener(null);
        this.rlAboutView = null;
        // Cleared last, so any later unbind call is caught by the check at the start.
        this.target = null;
    }
}
