/*
 * Builds the overlay shown while erasing, with an undo (back step) toggle and a highlight toggle,
 * both kept in step with the EraserPlug singleton. The plug's eraser listener updates the undo
 * check as history appears or clears, and hides the overlay while a stroke is being drawn.
 * attachLayoutListener separately places a caller-supplied view by translation relative to an icon
 * container, and moves it again whenever the container's top or bottom shifts.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.eraser.AbsEraserView;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import com.elnenor.frame.utils.Logger2;

import frame.view.check.CheckImageView;

public class EraserFrameLayout extends BaseLayout {
	/**
	 * Set as the root view's tag and also used as the log tag.
	 */
	public static final String TAG = "EraserFrameLayout";
	@BindView(R.id.iv_eraser_back_step)
	CheckImageView ivEraserBackStep;
	@BindView(R.id.iv_eraser_history)
	CheckImageView ivEraserHistory;

	private View rootView;

	private int iconOffsetY;
	/**
	 * Pixel sizes read from dimension resources in loadDimens; the width is a fixed resource
	 * value, not one measured from the display.
	 */
	private int screenWidth;

	public EraserFrameLayout(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_frame_eraser, null);
		rootView.setTag(TAG);
		ButterKnife.bind(this, rootView);
		loadDimens(activity);
		initCheckStates();
		bindListeners();
	}

	private void loadDimens(Activity activity) {
		screenWidth = (int) activity.getResources().getDimension(R.dimen.xx_1080);
		iconOffsetY = (int) activity.getResources().getDimension(R.dimen.xx_180);
	}

	private void initCheckStates() {
		// The plug's keep-original flag serves as the has-history state, so the undo toggle starts
		// checked when it is true.
		boolean hasHistory = EraserPlug.getInstance().getKeepOriginal();
		ivEraserBackStep.setCheck(hasHistory);

		boolean isHighLight = EraserPlug.getInstance().isHighLight();
		ivEraserHistory.setCheck(isHighLight);
	}

	public void attachLayoutListener(View backStep, View iconContainer) {
		iconContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
				onIconLayoutChanged(backStep, iconContainer, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
		// Positions the view once right away, so it is placed before any later layout change
		// arrives.
		updatePosition(backStep, iconContainer);
	}

	final void onIconLayoutChanged(View backStep, View iconContainer, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		Logger2.log(TAG, "setIconPosition: ");
		// Only vertical changes trigger a move; a change in left or right alone does not.
		if ((bottom != oldBottom || top != oldTop) && backStep != null) {
			updatePosition(backStep, iconContainer);
		}
	}

	private void updatePosition(View backStep, View iconContainer) {
		int containerHeight = iconContainer.getHeight();
		int containerWidth = iconContainer.getWidth();
		int containerTop = iconContainer.getTop();

		// Centers horizontally and places the view iconOffsetY above the container's bottom: width
		// 1080 and container width 600 give x=240; top 1000, height 300 and offset 180 give
		// y=1120.
		int x = (screenWidth - containerWidth) / 2;
		int y = containerTop + containerHeight - iconOffsetY;
		backStep.setTranslationX(x);
		backStep.setTranslationY(y);
	}

	private void bindListeners() {
		// Installing this listener replaces any eraser listener set on the plug before, if the
		// plug keeps only one.
		EraserPlug.getInstance().setEraserViewListener(new AbsEraserView.EraserListener() {
			@Override
			public void onHistoryChanged(boolean hasHistory) {
				EraserPlug.getInstance().setKeepOriginal(hasHistory);
				ivEraserBackStep.setCheck(hasHistory);

				if (hasHistory) {
					// The render flag is raised only when history appears; clearing history does
					// not raise it.
					RenderFlag.getInstance().set();
				}
			}

			@Override
			public void onDrawingChanged(boolean isDrawing) {
				// The overlay is hidden for the whole stroke and shown again when drawing stops.
				rootView.setVisibility(isDrawing ? View.GONE : View.VISIBLE);
			}
		});


		ivEraserBackStep.setOnClickListener(this::onBackStepClick);
		ivEraserHistory.setOnClickListener(this::onHistoryClick);
	}

	final void onBackStepClick(View view) {
		// Undo acts only while the toggle is checked, which onHistoryChanged keeps equal to
		// has-history.
		if (ivEraserBackStep.isChecked()) {
			EraserPlug.getInstance().finishEraser();
			StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F08");
			OutputTracker.countUndo();
		}
	}

	final void onHistoryClick(View view) {
		// Toggles: the new highlight state is the inverse of the current check, written to the
		// plug and then to the view.
		boolean isHighLight = !ivEraserHistory.isChecked();
		EraserPlug.getInstance().setHighLight(isHighLight);
		ivEraserHistory.setCheck(isHighLight);
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F09");
		OutputTracker.countHighlight();
	}

	@Override
	public View getView() {
		return rootView;
	}

}
