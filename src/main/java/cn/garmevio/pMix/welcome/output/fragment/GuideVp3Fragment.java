/*
 * The last guide page, whose start button leads into MainActivity. A click checks whether
 * MaterialManager's service is ready. If it is, the guide flag is cleared and MainActivity starts
 * at once. If not, an init listener is registered and a frame animation plays, and each progress
 * report is posted through the application handler and shown as a percentage. A report of exactly
 * 100 then enters the main screen.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.welcome.guide.GuideFlagStore;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;

public class GuideVp3Fragment extends FrameFragment {

    @BindView(R.id.iv_page_img) ImageView ivPageImg;
    @BindView(R.id.btn_start) ImageView btnStart;
    /**
     * Bound as a TextView even though it is named like an image, so the layout view must be a
     * TextView.
     */
    @BindView(R.id.iv_wait) TextView ivWait;
    @BindView(R.id.rl_load_anim) RelativeLayout rlLoadAnim;
    @BindView(R.id.iv_load_img) ImageView ivLoadImg;
    @BindView(R.id.tv_progress) TextView tvProgress;

    @Override
    protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_guide_vp3, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);

        // The click listener is attached only after binding, because btnStart is null before
        // ButterKnife.bind.
        setupListeners();
    }

    public void loadImage(@IdRes int resId) {
        Glide.with(getContext())
                .load(resId)
                .into(ivPageImg);
    }

    private void setupListeners() {
        btnStart.setOnClickListener(GuideVp3ClickListener.create(this));
    }

    void onStartClicked(View view) {
        // Readiness is checked on every click, so a click after init has finished skips the
        // progress path.
        boolean isMaterialInit = MaterialManager.getInstance().isServiceReady();
        Logger2.log("GuideActivity", "initListener: isMaterialInit = " + isMaterialInit);
        if (isMaterialInit) {
            enterMainActivity();
        } else {
            // A listener is registered only when the service is not ready yet; its callbacks come
            // back through onMaterialInitProgress.
            MaterialManager.getInstance().setOnInitListener(GuideVp3InitListener.create(this));

            // 加载动画
            setLoadAnimating(true);
        }
    }

    final void onMaterialInitProgress(int progress) {
        // The update is posted to the application's handler instead of touching views on the
        // caller's thread, and each runnable carries its own progress value.
        CoreApplication.getInstance().handler.post(GuideVp3ProgressRunnable.create(this, progress));
    }

    final void showInitProgress(int progress) {
        Logger2.log("GuideActivity", "onClick: onInitProgress progress = " + progress);
        tvProgress.setText("初始化加载：" + progress + "%");
        // Only the exact value 100 finishes: 99 only updates the text, and a value that skips 100
        // never triggers navigation.
        if (progress == 100) {
            // 初始化完成
            enterMainActivity();
        }
    }

    private void setLoadAnimating(boolean add) {
        if (add) {
            rlLoadAnim.setVisibility(View.VISIBLE);
            // The cast needs the drawable of ivLoadImg to be an AnimationDrawable, or it throws
            // ClassCastException.
            AnimationDrawable drawableUp = (AnimationDrawable) ivLoadImg.getDrawable();
            drawableUp.start();
        } else {
            rlLoadAnim.setVisibility(View.VISIBLE);
            AnimationDrawable drawableUp = (AnimationDrawable) ivLoadImg.getDrawable();
            drawableUp.stop();
        }
    }

    private void startWaitAnimation() {
        // 显示正在准备显示
        ivWait.setVisibility(View.VISIBLE);
        // 准备显示动画
        Logger2.log("GuideVp3Fragment", "waitTextAnimator: ");
        int jumpHeight = (int) getResources().getDimension(R.dimen.xx_150);
        // Keyframes for an overshoot that settles back: with jumpHeight 150 px they are 0, 150,
        // 100, 130, 140, 150. The fractions use integer division, so they are truncated.
        ValueAnimator waitAlphaAnimator = ValueAnimator.ofInt(0, jumpHeight, jumpHeight * 2 / 3, jumpHeight * 13 / 15, jumpHeight * 14/ 15, jumpHeight);
        // The six values give five intervals of equal fraction across the 1000 ms run.
        waitAlphaAnimator.setDuration(1000);
        waitAlphaAnimator.addUpdateListener(GuideVp3AnimatorListener.create(this));
        waitAlphaAnimator.start();
    }

    void onWaitAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt animators report Integer values, so the cast unboxes safely.
        int value = (int) valueAnimator.getAnimatedValue();
        Logger2.log("GuideVp3Fragment", "waitTextAnimator:value = " + value);
        ivWait.setTranslationY(value);
    }

    private void enterMainActivity() {
        // The guide flag is switched off before navigating, so it is stored even though this page
        // is about to be left.
        GuideFlagStore.getInstance().setShowGuide(false);
        ((FrameActivity)getActivity()).startActivity(MainActivity.class, true);
    }

}
