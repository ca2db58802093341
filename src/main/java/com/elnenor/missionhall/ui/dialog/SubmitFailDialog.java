/*
 * Full-screen dialog telling the user a submission failed. onCreate sizes the window to the
 * display, binds the views and logs a statistics screen event. Tapping the failure text logs a
 * click event and dismisses. Dismiss plays the exit animation on the confirm layout, and the
 * window closes from the animation's end callback through dismissDirectly.
 */
package com.elnenor.missionhall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;

/**
 * 提交失败弹出框
 */

public class SubmitFailDialog extends Dialog {

    private Animation enterAnimation;
    private Animation exitAnimation;
    private LinearLayout confirmLayout;
    private TextView submitFailText;

    public SubmitFailDialog(Context context) {
        this(context, -1);
    }

    /**
     * The theme argument is ignored; the custom dialog style is always used.
     */
    public SubmitFailDialog(Context context, int theme) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_submit_fail);
        // Cover the full display width and height.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams);

        //初始化views
        initViews();
        //绑定点击事件
        bindClickListeners();
    }

    private void initViews() {
        //动画
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm_fail);
        submitFailText = (TextView) findViewById(R.id.tv_submit_fail);
        // Logged once per onCreate, not on each show.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P14_L122");
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so confirmLayout is bound by this point.
        if (confirmLayout != null) {
            confirmLayout.clearAnimation();
            confirmLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        if (confirmLayout != null) {
            confirmLayout.clearAnimation();
            confirmLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            // The real close happens in onAnimationEnd.
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissDirectly();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Closes at once, without the exit animation.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 点击事件
     */
    private void bindClickListeners() {
        // Empty listener consumes taps on the dialog body.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The failure text acts as the close button, so tracking and dismissal happen together
        // here.
        submitFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P14_L122_F00");
                dismiss();
            }
        });
    }
}
