/*
 * Drives the bottom brush panel: erase and recover buttons set the EraserPlug mode, and the shape
 * and adjust buttons open sub-layouts through ToolBarAssist. Every button does nothing while
 * LockManager is locked or while the plug has eraser content. Activation with a true flag builds a
 * new EraserFrameLayout, places it in the preview container and fades that container in;
 * deactivation with a true flag fades it out. Each fade holds a LockManager lock until it ends or
 * is cancelled, so the gated taps are blocked during the 160 ms animation.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

import com.elnenor.frame.activity.FrameActivity;

/**
 * 笔刷工具Layout
 */
public class EraserLayout extends BaseLayout {

	@BindView(R.id.ll_brush_eraser)
	CheckLinearLayout llBrushEraser;
	@BindView(R.id.ll_brush_recover)
	CheckLinearLayout llBrushRecover;
	@BindView(R.id.ll_brush_shade)
	LinearLayout llBrushShade;
	@BindView(R.id.ll_brush_adjust)
	LinearLayout llBrushAdjust;

	/**
	 * Mode values; the field mirrors the plug's boolean mode, true meaning MODE_ERASE.
	 */
	private static final int MODE_ERASE = 1;
	private static final int MODE_RECOVER = 2;

	private View rootView;
	private int mode = MODE_ERASE;

	private FrameActivity activity;
	private FrameLayout previewContainer;
	private FrameLayout frameContainer;

	/**
	 * 属性动画
	 */
	private ValueAnimator animator;

	public EraserLayout(FrameActivity activity, FrameLayout previewContainer, FrameLayout frameContainer) {
		this.activity = activity;
		this.previewContainer = previewContainer;
		this.frameContainer = frameContainer;

		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_eraser, null);
		ButterKnife.bind(this, rootView);

		initMode();
		bindListeners();
	}

	@Override
	public View getView() {
		return rootView;
	}

	private void initMode() {
		boolean erase = EraserPlug.getInstance().getEraserMode();
		// The plug is the source of truth here: true maps to MODE_ERASE, false to MODE_RECOVER.
		mode = erase ? MODE_ERASE : MODE_RECOVER;
		refreshModeCheckState();
	}

	private void bindListeners() {
		llBrushEraser.setOnClickListener(this::onEraseClick);
		llBrushRecover.setOnClickListener(this::onRecoverClick);
		llBrushShade.setOnClickListener(this::onShapeClick);
		llBrushAdjust.setOnClickListener(this::onAdjustClick);
	}

	final void onEraseClick(View view) {
		if (canOperate()) {
			setMode(MODE_ERASE);
			StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F01");
			OutputTracker.countErasePaint();
		}
	}

	private void onRecoverClick(View view) {
		if (canOperate()) {
			setMode(MODE_RECOVER);
			StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F02");
			OutputTracker.countFixPaint();
		}
	}

	private void onShapeClick(View view) {
		if (canOperate()) {
			ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_ERASER_SHAPE);
		}
	}

	private void onAdjustClick(View view) {
		if (canOperate()) {
			ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_ERASER_ADJUST);
		}
	}

	private boolean canOperate() {
		// Both conditions must hold: not locked, and no eraser content in the plug.
		return !LockManager.getInstance().isLocked() && !EraserPlug.getInstance().hasEraserContent();
	}

	/**
	 * 当前处于激活状态
	 *
	 * @param activated 是否激活
	 */
	@Override
	public void onActivate(boolean activated) {
		super.onActivate(activated);
		// A true flag shows the frame; a false flag only turns plug touch back on, and
		// onDeactivate with false turns it off.
		if (activated) {
			showEraserFrame(activity);
		} else {
			EraserPlug.getInstance().setTouchEnabled(true);
		}
	}

	@Override
	public void onDeactivate(boolean activated) {
		super.onDeactivate(activated);
		if (activated) {
			animateContent(false);
		} else {
			// Cancelling fires the listener's callbacks, which release the lock taken in
			// animateContent.
			if (animator != null && animator.isRunning()) {
				animator.cancel();
			}
			animator = null;
			EraserPlug.getInstance().setTouchEnabled(false);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
		refreshModeCheckState();
	}

	/**
	 * 展示笔刷固定frame
	 *
	 * @param activity activity
	 */
	private void showEraserFrame(FrameActivity activity) {
		// A fresh frame is built on each activation; it moves the preview container relative to
		// the frame container, and removeAllViews leaves only this one frame in the preview.
		EraserFrameLayout frameLayout = new EraserFrameLayout(activity);
		frameLayout.attachLayoutListener(previewContainer, frameContainer);
		previewContainer.removeAllViews();
		previewContainer.addView(frameLayout.getView());
		animateContent(true);
	}

	public void animateContent(final boolean fadeIn) {
		// A request made while a fade is still running is dropped, not queued, so a fade-out asked
		// for during a fade-in is lost.
		if (animator != null && animator.isRunning()) {
			return;
		}

		if (previewContainer == null) {
			return;
		}
		// Alpha goes 0 to 1 for fade-in and 1 to 0 for fade-out, linearly over 160 ms.
		animator = ValueAnimator.ofFloat(fadeIn ? 0 : 1, fadeIn ? 1 : 0);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(160);
		animator.addUpdateListener(this::onAnimationUpdate);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The container is made visible at the start so a fade-in can be seen; only a
				// fade-out hides it again at the end.
				previewContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (!fadeIn) {
					previewContainer.setVisibility(View.GONE);
				}
				LockManager.getInstance().removeLock();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				LockManager.getInstance().removeLock();
			}
		});
		// The lock is taken just before start and released in onAnimationEnd or onAnimationCancel.
		LockManager.getInstance().addLock();
		animator.start();
	}

	final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The animated float is used directly as the preview container's alpha.
		float alpha = (float) valueAnimator.getAnimatedValue();
		previewContainer.setAlpha(alpha);
	}

	private void refreshModeCheckState() {
		// Both buttons are cleared, then the matching one is checked and the plug's mode is set;
		// any value other than 1 or 2 leaves both unchecked and the plug unchanged.
		llBrushEraser.setCheck(false);
		llBrushRecover.setCheck(false);

		switch (mode) {
			case MODE_ERASE:
				EraserPlug.getInstance().setEraserMode(true);
				llBrushEraser.setCheck(true);
				break;
			case MODE_RECOVER:
				EraserPlug.getInstance().setEraserMode(false);
				llBrushRecover.setCheck(true);
				break;
			default:
				break;
		}
	}
}
