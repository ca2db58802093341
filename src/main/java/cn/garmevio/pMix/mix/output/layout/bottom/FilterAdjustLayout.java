/*
 * Inflates a single seek bar that edits the filter strength held by AlphaPlug, mapping alpha 0..1
 * onto progress 0..MAX_PROGRESS. The bar is seeded from AlphaPlug before its listener is attached,
 * user drags write alpha back live, and releasing the bar raises the render flag and logs a click.
 * A TimeRecord times the panel from first activation until a deactivation that is not a sign-out.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import frame.TimeRecord;

public class FilterAdjustLayout extends BaseLayout {

	public static final int MAX_PROGRESS = 100;

	private View rootView;
	@BindView(R.id.sb_filter) SeekBar sbFilter;

	private TimeRecord timeRecord = new TimeRecord("P320_B01_M02_P01_L131");

	public FilterAdjustLayout(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_filter_adjust, null);
		ButterKnife.bind(this, rootView);

		initProgress();
		bindSeekBar();
	}

	private void initProgress() {
		sbFilter.setMax(MAX_PROGRESS);
		float alpha = AlphaPlug.getInstance().getAlpha();
		// The cast truncates: alpha 0.456 gives progress 45.
		sbFilter.setProgress((int) (alpha * MAX_PROGRESS));
	}

	private void bindSeekBar() {
		sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Skips programmatic changes such as the initial setProgress, so only user drags
				// update AlphaPlug.
				if (!fromUser) return;
				// Progress 45 becomes alpha 0.45.
				AlphaPlug.getInstance().setAlpha(progress * 1.0f / MAX_PROGRESS, true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				RenderFlag.getInstance().set();
				StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L131_F01");
			}
		});
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	@Override
	public void onActivate(boolean reEnter) {
		super.onActivate(reEnter);
		// A re-entry does not restart the timer.
		if (!reEnter) {
			timeRecord.start();
		}
	}

	@Override
	public void onDeactivate(boolean signOut) {
		super.onDeactivate(signOut);
		if (!signOut) {
			timeRecord.finish();
		}
	}
}
