/*
 * Full-screen dialog confirming a successful submission. When it closes, it swaps the wallet
 * activity's fragment container to either a new account screen or the balance screen. The caller
 * must supply the activity with setWalletActivity and may name the target with
 * setTargetFragmentName before dismissal. Tapping the submit text logs a click event and calls
 * dismiss, which replaces the fragment first and then plays the exit animation, closing the window
 * when it ends.
 */
package com.elnenor.missionhall.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.ui.fragments.AccountFragment;
import com.elnenor.missionhall.ui.fragments.RemainingFragment;

/**
 * 提交成功弹出框
 */

public class SubmitSuccessDialog extends Dialog {

    private Animation enterAnimation;
    private Animation exitAnimation;
    private RelativeLayout rootLayout;
    private TextView submitText;
    private LinearLayout confirmLayout;

    /**
     * Required by dismiss, which uses its fragment manager for the replacement.
     */
    private WalletActivity walletActivity;
    // 执行关闭操作后 要跳回到的fragment的类名
    private String targetFragmentName;

    public SubmitSuccessDialog(Context context) {
        this(context, -1);
    }

    /**
     * The theme argument is ignored; the custom dialog style is always used.
     */
    public SubmitSuccessDialog(Context context, int theme) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_submit_success);
        // Cover the full display width and height.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(layoutParams);

        // 初始化views
        initViews();
        // 绑定点击事件
        bindClickListeners();
    }

    // 初始化各种views
    private void initViews() {
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
        submitText = (TextView) findViewById(R.id.tv_submit);
        // The screen event is logged when onCreate builds the views, not on each show.
        MHStatisticsTracker.trackScreen("P320_B01_M84_P13_L121");
    }

    /**
     * 进入动画
     */
    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so confirmLayout is bound here.
        if (confirmLayout != null) {
            confirmLayout.clearAnimation();
            confirmLayout.setAnimation(enterAnimation);
            enterAnimation.start();
        }
    }

    /**
     * 退出动画
     */
    @Override
    public void dismiss() {
        // 要跳回账户界面时 需要重新创建账户界面
        if (TextUtils.equals(targetFragmentName, AccountFragment.class.getSimpleName())) {
            //创建账户界面 并跳转
            walletActivity.getSupportFragmentManager().beginTransaction().replace(
                    R.id.fl_fragment_container,
                    new AccountFragment()
            ).commit();
        } else {
            //返回余额界面
            walletActivity.getSupportFragmentManager().beginTransaction().replace(
                    R.id.fl_fragment_container,
                    new RemainingFragment()
            ).commit();
        }

        // By this point the fragment replacement is already committed, so it happens even before
        // the exit animation starts; each call to dismiss commits a new replacement.
        if (confirmLayout != null) {
            confirmLayout.clearAnimation();
            confirmLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            // The window closes in onAnimationEnd, through dismissDirectly.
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
     * Closes immediately, skipping both the fragment replacement and the exit animation.
     */
    public void dismissDirectly() {
        super.dismiss();
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundBitmap(Bitmap blurredBitmap) {
        // A null bitmap leaves the current window background in place.
        if (blurredBitmap != null) {
            // 设置背景
            getWindow(). setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurredBitmap));
        }
    }

    // 各种点击事件
    private void bindClickListeners() {
        // Empty listener consumes taps on the dialog body.
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The submit text is the close control, so tracking and the fragment switch both follow
        // from this tap.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P13_L121_F00");
                dismiss();
            }
        });
    }

    /**
     * Must be set before dismiss, which dereferences it unconditionally.
     */
    public void setWalletActivity(WalletActivity walletActivity) {
        this.walletActivity = walletActivity;
    }

    /**
     * Compared with TextUtils.equals against AccountFragment's simple name; for example,
     * "AccountFragment" returns to a new account screen, while null or any other name goes to the
     * balance screen.
     */
    public void setTargetFragmentName(String className) {
        this.targetFragmentName = className;
    }
}
