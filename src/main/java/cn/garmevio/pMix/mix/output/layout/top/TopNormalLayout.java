/*
 * Builds the main top bar, with back, tip and save buttons, over a FrameActivity. The back and tip
 * listeners hold this layout because their handlers use the activity and the optional listener,
 * while save uses one shared listener and a static handler. Every handler returns early while
 * LockManager is locked. Tip and save call lockBriefly first, so a quick second tap is ignored.
 * Back notifies the listener, then pops a fragment and finishes the activity when nothing was
 * popped.
 */
package cn.garmevio.pMix.mix.output.layout.top;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.OutputPageController;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.dialog.TipsDialog;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import com.elnenor.frame.activity.FrameActivity;

import frame.view.alpha.AlphaImageView;

public class TopNormalLayout extends BaseLayout {
    @BindView(R.id.iv_back)
    AlphaImageView ivBack;
    @BindView(R.id.iv_tip)
    AlphaImageView ivTip;
    @BindView(R.id.iv_save)
    AlphaImageView ivSave;

    private FrameActivity activity;

    private TopNormalListener listener;

    private boolean tipVisible = true;
    private boolean saveEnabled = true;

    private TipsDialog tipsDialog;

    private View rootView;

    public TopNormalLayout(FrameActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_top_main, null);
        ButterKnife.bind(this, rootView);
        updateViews();
        bindListeners();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void setTipVisible(boolean visible) {
        this.tipVisible = visible;
        ivTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSaveEnabled(boolean enabled) {
        this.saveEnabled = enabled;
        ivSave.setEnabled(enabled);
    }

    private void updateViews() {
        ivTip.setEnabled(tipVisible);
        ivSave.setEnabled(saveEnabled);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(TopNormalBackClickListener.of(this));
        ivTip.setOnClickListener(TopNormalTipClickListener.of(this));
        ivSave.setOnClickListener(TopNormalSaveClickListener.getInstance());
    }

    // view listeners

    void onBackClick(View v) {
        if (LockManager.getInstance().isLocked()) {
            return;
        }
        // The listener is optional and is told of the back press before any fragment is popped.
        if (listener != null) {
            listener.onBack();
        }
        // When popFragment reports false, the activity is closed instead.
        if (!ToolBarAssist.getInstance().popFragment(true)) {
            activity.finish();
        }
    }

    void onTipClick(View v) {
        if (LockManager.getInstance().isLocked()) {
            return;
        }
        // Locks before creating the dialog, so a second tap during the short lock returns at the
        // top check.
        LockManager.getInstance().lockBriefly();
        tipsDialog = new TipsDialog();
        if (!tipsDialog.isAdded()) {
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F04");
            // Shown through the activity's support fragment manager under a fixed tag; the click
            // is tracked just before showing.
            tipsDialog.show(activity.getSupportFragmentManager(), "mShowPlayDialog");
        }
    }

    static void onSaveClick(View v) {
        if (LockManager.getInstance().isLocked()) {
            return;
        }
        LockManager.getInstance().lockBriefly();
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L1_F05");
        // Output rendering is delegated to OutputPageController; this handler only locks, tracks
        // and triggers it.
        OutputPageController.getInstance().renderOutput();
    }

    public void setTopNormalListener(TopNormalListener l) {
        this.listener = l;
    }

    public interface TopNormalListener{
        void onBack();
        void onTip();
        void onSave();
    }

}
