/*
 * Panel with a single seek bar that edits the alpha held by EffectPlug, on a 0 to 100 scale. The
 * bar starts at the current alpha, and user drags write progress divided by 100 back on every
 * change. Releasing the bar logs a click and sets RenderFlag. Activation and deactivation with
 * changed false start and finish a time record, and deactivation also reports the final progress
 * to OutputTracker.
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
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import frame.TimeRecord;

public class AlphaLayout extends BaseLayout {

    /**
     * 透明度progress的最大值
     */
    public static final int MAX_PROGRESS = 100;

    private View root;

    private TimeRecord pageStat = new TimeRecord("P320_B01_M02_P01_L151");

    @BindView(R.id.sb_alpha)
    SeekBar sbAlpha;

    public AlphaLayout(Activity activity) {
        root = LayoutInflater.from(activity).inflate(R.layout.layout_tool_alpha, null);
        // Binding must come before initProgress and bindListeners, because sbAlpha is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, root);
        initProgress();
        bindListeners();
    }

    private void initProgress() {
        sbAlpha.setMax(MAX_PROGRESS);
        float alpha = EffectPlug.getInstance().getAlpha();
        // Truncates the value, so an alpha of 0.37 shows as 37 and an alpha of 0.999 shows as 99.
        sbAlpha.setProgress((int) (alpha * MAX_PROGRESS));
    }

    private void bindListeners() {
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write back, so the setProgress call in initProgress does not
                // trigger a write. A progress of 45 becomes an alpha of 0.45.
                if (fromUser)
                    EffectPlug.getInstance().setAlpha((float) progress * 1.0f / MAX_PROGRESS, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            /**
             * 透明度：结束滑动的时候设置标志位
             * @see cn.garmevio.pMix.mix.gl.RenderFlag
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L151_F01");
                RenderFlag.getInstance().set();
            }
        });
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onActivate(boolean changed) {
        super.onActivate(changed);
        // Time tracking and reporting run only when changed is false, and onDeactivate follows the
        // same rule, so both ends of a tracked session are skipped together.
        if (!changed){
            pageStat.start();
        }
    }

    @Override
    public void onDeactivate(boolean changed) {
        super.onDeactivate(changed);
        if (!changed){
            pageStat.finish();
            OutputTracker.reportFrontAlpha(sbAlpha.getProgress());
        }
    }
}
