/*
 * Full-screen dialog that shows a title and message for one of several withdrawal-form error
 * codes. The caller sets the code with setErrorType, and onCreate maps it to text in bindContent,
 * so the code must be set before the dialog is first shown. Its cancel button records a statistics
 * click, with one event name for verification-code and SMS errors and another for all other types,
 * then dismisses. Show and dismiss play enter and exit animations on the dialog body, and the
 * window closes from the exit animation's end callback.
 */
package com.elnenor.missionhall.ui.dialog;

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
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;

/**
 * 错误提示窗口
 */

public class ErrorPromptDialog extends Dialog {

    /**
     * These codes choose both the text in bindContent and the tracking event in the cancel
     * handler.
     */
    public static final int ERROR_ACCOUNT_FORMAT = 408;    // 账号格式错误
    public static final int ERROR_NAME_FORMAT = 409;           // 姓名格式错误
    public static final int ERROR_SMS_SEND_FAILED = 415;   // 短信发送失败
    public static final int ERROR_CODE_NOT_REQUESTED = 604;    // 未点击获取验证码
    public static final int ERROR_CODE_EMPTY = 605;            // 验证码为空
    public static final int ERROR_CODE_WRONG = 606;            // 验证码错误

    public TextView detailText;
    public TextView titleText;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private ViewGroup rootLayout;
    /**
     * Zero matches none of the codes, so a dialog shown without setErrorType falls through to the
     * unknown-error text.
     */
    private int errorType = 0;

    public ErrorPromptDialog(Context context) {
        this(context, -1);
    }

    /**
     * The theme argument is ignored in favour of the custom dialog style.
     */
    public ErrorPromptDialog(Context context, int theme) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_error_prompt);

        // Fill the whole display so the layout and background cover the screen.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = this.getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = this.getContext().getResources().getDisplayMetrics().heightPixels;
        this.getWindow().setAttributes(params);

        // 初始化views和点击事件
        initViews();

        // 绑定显示的文字
        bindContent();
    }

    // 初始化各种views
    private void initViews() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        rootLayout = (ViewGroup) findViewById(R.id.ll_dialog);
        titleText = (TextView) findViewById(R.id.tv_confim_title);
        detailText = (TextView) findViewById(R.id.withdraw_error_tv_detial);
        TextView cancelButton = (TextView) findViewById(R.id.withdraw_error_tv_cancel);
        // Empty listener consumes taps on the dialog body.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计打点
                if (errorType == ERROR_CODE_EMPTY || errorType == ERROR_CODE_WRONG || errorType == ERROR_CODE_NOT_REQUESTED || errorType == ERROR_SMS_SEND_FAILED) {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P11_L1_F00");
                } else {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P14_L122_F00");
                }
                dismiss();
            }
        });
    }

    /**
     * 进入动画
     */
    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so rootLayout is bound before this check.
        if (rootLayout != null) {
            rootLayout.clearAnimation();
            rootLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    /**
     * 退出动画
     */
    @Override
    public void dismiss() {
        if (rootLayout != null) {
            rootLayout.clearAnimation();
            rootLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            // The real close happens through dismissDirectly once the exit animation ends.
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
     * Closes immediately, with no exit animation.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundBitmap(Bitmap blurredBitmap) {
        if (blurredBitmap != null) {
            // Reached only for a non-null bitmap; a null one leaves the current background in
            // place.
            getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurredBitmap));
        }
    }

    /**
     * 设置错误类型
     */
    public void setErrorType(int errorType) {
        // Takes effect only if called before the first show, because bindContent reads it once, in
        // onCreate.
        this.errorType = errorType;
    }

    private void bindContent() {
        // Format errors get a 'submit failed' title, SMS and code prompts a 'notice' title, and
        // 606 a 'wrong code' title; the default branch sets only the detail text and keeps the
        // layout's title.
        switch (errorType) {
            case ERROR_ACCOUNT_FORMAT:
                titleText.setText("提交失败");
                detailText.setText("支付宝账号格式填写有误");
                break;
            case ERROR_NAME_FORMAT:
                titleText.setText("提交失败");
                detailText.setText("姓名格式填写有误");
                break;
            case ERROR_SMS_SEND_FAILED:
                titleText.setText("提示");
                detailText.setText("短信验证码发送失败");
                break;
            case ERROR_CODE_NOT_REQUESTED:
                titleText.setText("提示");
                detailText.setText("请先点击获取验证码");
                break;
            case ERROR_CODE_EMPTY:
                titleText.setText("提示");
                detailText.setText("请输入验证码");
                break;
            case ERROR_CODE_WRONG:
                titleText.setText("验证码错误");
                detailText.setText("请重新输入正确的验证码");
                break;
            default:
                detailText.setText("未知错误\n请重试");
                break;
        }
    }
}
