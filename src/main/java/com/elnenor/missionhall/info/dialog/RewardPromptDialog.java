/*
 * Shows a full-screen reward prompt with cash and score lines, with an enter animation when it is
 * created and an exit animation that runs before it really closes. A blurred screenshot, or a
 * translucent black fallback, is set as the background of the root layout. The confirm click and
 * the screen display are both reported to the statistics tracker. The layout views exist only
 * after the dialog is first shown, so applyBlurBitmap and showReward depend on onCreate having
 * run.
 */
package com.elnenor.missionhall.info.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.utils.newBlurUtil.BlurFactor;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;

public class RewardPromptDialog extends Dialog {

    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private Animation enterAnimation,exitAnimation;
    private TextView cashText;
    private TextView scoreText;

    public RewardPromptDialog(Context context) {
        this(context, -1);
    }

    public RewardPromptDialog(Context context, int themeId) {
        super(context, R.style.Theme_AppCompat_Dialog_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because its findViewById calls look inside
        // this layout.
        setContentView(R.layout.layout_reward_prompt_info);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        initViews();
    }

    private void initViews() {
        rootLayout = (LinearLayout)findViewById(R.id.ll_root);
        contentLayout = (LinearLayout)findViewById(R.id.ll_wrapper_content);

        TextView confirmText = (TextView)findViewById(R.id.textView_confirm_MissionInfo);
        cashText = (TextView) findViewById(R.id.textView_cash_MissionInfo);
        scoreText = (TextView) findViewById(R.id.textView_score_MissionInfo);

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.window_exit_customdialog_prompt);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MHStatisticsTracker.trackClick("P320_B01_M85_P10_L111_F00");
                RewardPromptDialog.this.dismiss();
            }
        });

        // The enter animation runs once, when the views are built on the first show, and the
        // screen is tracked at that same point.
        contentLayout.clearAnimation();
        contentLayout.setAnimation(enterAnimation);
        enterAnimation.start();

        MHStatisticsTracker.trackScreen("P320_B01_M85_P10_L111");

    }

    @Override
    public void dismiss() {
        contentLayout.clearAnimation();
        contentLayout.setAnimation(exitAnimation);
        exitAnimation.start();
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Calls Dialog.dismiss directly, because calling this class's dismiss would
                // restart the exit animation.
                RewardPromptDialog.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same blur as the photo dialog but with radius 80. The result goes to the root layout rather
     * than the window, so rootLayout must already exist.
     */
    public RewardPromptDialog applyBlur(@NonNull View view, @Nullable Context context){
        BlurFactor factor = new BlurFactor();
        factor.radius = 80;
        factor.sampling = 20;
        factor.color = 0x4D000000;
        Bitmap bitmap = NewBlurHelper.takeScreenShot(view);
        Bitmap finalBitmap = NewBlurHelper.blur(bitmap,context,factor);
        applyBlurBitmap(finalBitmap);
        return this;
    }

    public void applyBlurBitmap(Bitmap blurBitmap){
        if(blurBitmap != null){
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),blurBitmap));
        }else{
            // If the blur produced no bitmap, the background falls back to black at about 30%
            // opacity.
            rootLayout.setBackgroundColor(0x4D000000);
        }
    }

    /**
     * Shows a line only for a positive amount, and hides any line whose amount is zero or
     * negative. For example, cash 5 and score 0 shows only the cash line, and 0 and 0 hides both.
     * This method never makes a hidden line visible again.
     */
    public void showReward(int cash, int score){
        if(cash > 0){
            if(score > 0){
                cashText.setText("现金+"+cash+"元");
                scoreText.setText("积分+"+score+"分");
            }else if(score <= 0){
                cashText.setText("现金+"+cash+"元");
                scoreText.setVisibility(View.GONE);
            }
        }else if(cash <= 0){
            if(score > 0) {
                cashText.setVisibility(View.GONE);
                scoreText.setText("积分+"+score+"分");
            }else{
                cashText.setVisibility(View.GONE);
                scoreText.setVisibility(View.GONE);
            }
        }
    }
}
