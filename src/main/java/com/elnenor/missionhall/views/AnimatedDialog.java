package com.elnenor.missionhall.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnenor.missionhall.R;

/**
 * Do not use here
 * <p>
 * This dialog will show anim for enter or exit.
 */
@Deprecated
public class AnimatedDialog extends Dialog {
    private Animation enterAnimation, exitAnimation;

    /**
     * must specify a layout for this dialog
     */
    private int layoutResId;

    /**
     * the view which plays the enter and exit animation
     */
    private View customView;
    /**
     * the container of the custom view contains id
     */
    private int containerId;

    private ViewGroup container;

    public AnimatedDialog(Context context) {
        this(context, -1);
    }

    /**
     * themeResId is ignored; the custom dialog style is always applied.
     */
    public AnimatedDialog(Context context, int themeResId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutResId must be called before the first show(), because onCreate runs then and
        // inflates it.
        if (getLayoutResId() == -1) throw new RuntimeException("dialog 必须先设置layoutRes");
        this.setContentView(getLayoutResId());
        // resize layout params to match screen view
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Sizes the window to the full display in pixels.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams);
        // other view init
        initViews();
    }


    private void initViews() {
        // init ani
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        // get container
        container = (ViewGroup) findViewById(getContainerId());
    }

    @Override
    public void show() {
        super.show();
        // Without a custom view the dialog opens with no enter animation.
        if (getCustomView() == null) return;
        getCustomView().clearAnimation();
        getCustomView().setAnimation(enterAnimation);
        enterAnimation.start();
    }

    @Override
    public void dismiss() {
        // Without a custom view there is no exit animation, so the dialog closes at once.
        if (getCustomView() == null) {
            dismissImmediately();
            return;
        }
        getCustomView().clearAnimation();
        getCustomView().setAnimation(exitAnimation);
        exitAnimation.start();
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {


            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close happens here, once the exit animation finishes.
                dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * when you need use super.dismiss(),call this method
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    /**
     * 模仿PopupWindow
     *
     * @param bitmap
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
    }

    public ViewGroup getContainerView() {
        return container;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }


    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
