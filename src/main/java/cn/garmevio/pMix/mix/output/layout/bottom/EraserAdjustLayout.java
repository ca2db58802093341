/*
 * Adjusts the eraser through a panel with a back button and two seek bars, one for brush size and
 * one for alpha, each running from 0 to 100. Both bars start from the values held in the
 * EraserPlug singleton and write every progress change back to it. When the user lets go of a bar,
 * a click statistic and a tracked value are reported. Back pops the current tool fragment unless
 * LockManager is locked.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import com.elnenor.frame.activity.FrameActivity;

public class EraserAdjustLayout extends BaseLayout {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.sb_brush_size)
	SeekBar sbBrushSize;
	@BindView(R.id.sb_alpha_size)
	SeekBar sbAlphaSize;

	/**
	 * Shared upper bound for both bars; the plug's size and alpha are shown on this 0..100 scale.
	 */
	public static final int MAX_PROGRESS = 100;

	private View rootView;

	public EraserAdjustLayout(FrameActivity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_eraser_adjust, null);
		ButterKnife.bind(this, rootView);
		// initProgress runs before bindListeners, so the first setProgress calls fire no listener
		// and nothing is written back to the plug during setup.
		initProgress();
		bindListeners();
	}

	private void initProgress() {
		sbBrushSize.setMax(MAX_PROGRESS);
		int size = EraserPlug.getInstance().getEraserSize();
		sbBrushSize.setProgress(size);

		sbAlphaSize.setMax(MAX_PROGRESS);
		int alphaSize = EraserPlug.getInstance().getAlpha();
		sbAlphaSize.setProgress(alphaSize);
	}

	private void bindListeners() {
		ivBack.setOnClickListener(EraserAdjustLayout::onToolClick);

		sbBrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser flag is forwarded as is, so the plug also receives the changes made
				// by code.
				EraserPlug.getInstance().setEraserSize(progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Threshold is 40 on the 0..100 scale: a release at 39 counts a magnifier use, one
				// at 40 does not.
				if (seekBar.getProgress() < (MAX_PROGRESS * 0.4f)) {
					OutputTracker.countMagnifier();
				}
				StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F06");
				// Maps progress 0..100 onto 5..100 as p*0.95+5 truncated to int: 0 gives 5, 50
				// gives 52, 100 gives 100.
				OutputTracker.reportEraseSize((int) (sbBrushSize.getProgress() * (1 - 0.05f) + 5));
			}
		});

		sbAlphaSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				EraserPlug.getInstance().setAlpha(progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F07");
				// Alpha is reported on the raw 0..100 scale, with no mapping.
				OutputTracker.reportEraseAlpha(sbAlphaSize.getProgress());
			}
		});
	}

	/**
	 * Static because it uses no instance state.
	 */
	static void onToolClick(View view) {
		if (LockManager.getInstance().isLocked()) {
			return;
		}
		ToolBarAssist.getInstance().popFragment(true);
	}

	@Override
	public View getView() {
		return rootView;
	}
}
