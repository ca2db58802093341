/*
 * Shows a full-screen error prompt whose inner container slides in on show and slides out on
 * dismiss. onCreate sets the fixed layout, stretches the window to the display size, then loads
 * both animations and finds the container; show and dismiss reuse them. dismiss only starts the
 * exit animation, and the window really closes through dismissImmediately once that animation
 * ends.
 */
package com.elnenor.missionhall.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnenor.missionhall.R;

/**
 * Name：错误提示界面
 */

public class ErrorPromptDialog extends Dialog {
    private ViewGroup container;
    private Animation enterAnimation, exitAnimation;

    public ErrorPromptDialog(Context context) {
        this(context, -1);
    }

    /**
     * The themeResId argument is not passed on; every instance gets the custom dialog theme.
     */
    public ErrorPromptDialog(Context context, int themeResId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.fragment_dialog_error_prompt);
        //设置全屏
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width and height are taken in pixels from the display metrics, so the window covers the
        // whole screen instead of the theme's dialog size.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams);
        // other view init
        initViews();
    }

    private void initViews() {
        // 初始化动画
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        // Both animations are loaded once here and reused on every show and dismiss.
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        // 获取容器
        container=  (ViewGroup)findViewById(R.id.ll_dialog);
    }

    @Override
    public void show() {
        super.show();
        // super.show() comes first so the window is on screen before the enter animation is
        // attached to the container. If ll_dialog is not in the layout, the container is null and
        // the dialog appears without animation.
        if (container == null) return;
        container.clearAnimation();
        container.setAnimation(enterAnimation);
        enterAnimation.start();
    }

    @Override
    public void dismiss() {
        // When no container was found, dismiss returns without closing; dismissImmediately is then
        // the way to close the dialog.
        if (container == null) return;
        container.clearAnimation();
        container.setAnimation(exitAnimation);
        exitAnimation.start();
        // The listener is attached just after start; the animation runs on later frames, so
        // onAnimationEnd still fires and closes the window.
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 直接关闭，不播放退出动画
     */
    public void dismissImmediately() {
        // Calls the Dialog implementation directly, bypassing the overridden dismiss, so no exit
        // animation is started.
        super.dismiss();
    }

    /**
     * 设置背景
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The bitmap is wrapped with the context's resources so the drawable uses the screen
        // density when scaling.
        getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
    }

    public ViewGroup getContainerView() {
        return container;
    }

}
