/*
 * Connects UserActivity's four view fields to the views in its layout and sends clicks on the
 * background and back views to onViewClicked. The constructor needs the layout to be set already,
 * because every view is required. unbind clears the fields and click listeners and can run only
 * once.
 */
package cn.garmevio.pMix.user.output.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.ImgView;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
    protected T target;
    private View backgroundClickView;
    private View backClickView;

    @UiThread
    public UserActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_background, "field 'ivBackground' and method 'onViewClicked'");
        target.ivBackground = Utils.castView(view, R.id.iv_background, "field 'ivBackground'", ImgView.class);
        backgroundClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a fast double tap is passed on once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
        target.ivBlurImg = Utils.findRequiredViewAsType(source, R.id.iv_blur_img, "field 'ivBlurImg'", ImgView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The clicked views are kept in their own fields so that unbind can detach their
        // listeners.
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivBackground = null;
        target.flMain = null;
        target.ivBlurImg = null;
        target.ivBack = null;
        backgroundClickView.setOnClickListener(null);
        backgroundClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
        this.target = null;
    }
}
