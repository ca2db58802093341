/*
 * Flip toolbar. It inflates two rows and gives each a shared click relay; the relays call the
 * static handlers here, which record the click, call MaterialPlug and bump a counter in
 * OutputTracker. With a false flag, onActivate starts the timer and calls initFlip, and
 * onDeactivate stops it and calls reportFlip, bracketing the flips made in between.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import frame.TimeRecord;

public class TurnLayout extends BaseLayout {

    @BindView(R.id.ll_horizontal_turn)
    LinearLayout llHorizontalTurn;
    @BindView(R.id.ll_vertical_turn)
    LinearLayout llVerticalTurn;

    private View rootView;
    private TimeRecord timeRecord = new TimeRecord("P320_B01_M02_P01_L153");

    public TurnLayout(Activity activity) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_turn, null);
        ButterKnife.bind(this, rootView);
        bindListeners();
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Both listeners are singletons, so these rows share instances with any other view that uses
     * them.
     */
    private void bindListeners() {
        llHorizontalTurn.setOnClickListener(FlipHorizontalClickListener.getInstance());
        llVerticalTurn.setOnClickListener(FlipVerticalClickListener.getInstance());
    }

    /**
     * Static so the singleton relay can call it without holding a layout; it tracks the click,
     * calls MaterialPlug with true, and then counts the flip for reportFlip.
     */
    static void onFlipHorizontalClick(View view) {
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L153_F01");
        MaterialPlug.getInstance().undo(true);
        OutputTracker.countFlipHorizontal();
    }

    /**
     * Same sequence as the horizontal handler, with its own click id, MaterialPlug call and
     * counter.
     */
    static void onFlipVerticalClick(View view) {
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L153_F02");
        MaterialPlug.getInstance().redo(true);
        OutputTracker.countFlipVertical();
    }

    @Override
    public void onActivate(boolean isActive) {
        super.onActivate(isActive);
        if (!isActive) {
            timeRecord.start();
            OutputTracker.initFlip();
        }
    }

    @Override
    public void onDeactivate(boolean isDeactivate) {
        super.onDeactivate(isDeactivate);
        if (!isDeactivate) {
            timeRecord.finish();
            OutputTracker.reportFlip();
        }
    }
}
