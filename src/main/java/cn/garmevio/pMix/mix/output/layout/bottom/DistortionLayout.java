/*
 * Drives the bottom panel for distortion editing: three checkable buttons choose the move, side or
 * point edit type, which is written to the DistortionPlug singleton and shown as a checked state.
 * On activation it enters distortion mode on the plug, reads back the current type, enables the
 * top bar's done button if there are pending changes, binds the click listeners and registers an
 * interceptor with ToolBarAssist. Deactivation unregisters that interceptor and ends the page
 * timing record. Button taps are dropped while LockManager is locked, and each accepted tap takes
 * a brief lock.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.distortion.bean.DistortionEditType;
import cn.garmevio.pMix.mix.gl.plug.DistortionPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.ExitConfirmAssist;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist.LayoutFinishInterceptListener;
import cn.garmevio.pMix.mix.output.assist.TopBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

import com.elnenor.frame.activity.FrameActivity;

import frame.TimeRecord;

/**
 * 扭曲工具Layout
 */
public class DistortionLayout extends BaseLayout {

	@BindView(R.id.ll_distortion_move)
	CheckLinearLayout llMove;
	@BindView(R.id.ll_stretch)
	CheckLinearLayout llStretch;
	@BindView(R.id.ll_distortion)
	CheckLinearLayout llDistortion;

	private View rootView;
	private DistortionEditType distortionType;

	private FrameActivity activity;

	/**
	 * Timing record started in onActivate and finished in onDeactivate, so it covers the time this
	 * panel is active.
	 */
	private TimeRecord pageStatistics = new TimeRecord("P320_B03_M02_P04_L1");
	/**
	 * Kept in a field so the exact same instance is passed to both the add and the remove calls on
	 * ToolBarAssist, which lets the removal find it.
	 */
	private LayoutFinishInterceptListener layoutFinishInterceptor = this::canEnterDistortion;

	public DistortionLayout(FrameActivity activity) {
		this.activity = activity;

		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_distortion, null);
		// Fills the three CheckLinearLayout fields through the generated
		// DistortionLayout_ViewBinding; they are null until this runs.
		ButterKnife.bind(this, rootView);
	}

	/**
	 * Acts only for FRONT_DISTORTION, and returns true only when the plug has pending changes;
	 * every other toolbar value returns false without touching the plug.
	 */
	final boolean canEnterDistortion(ToolBarEnum toolBarEnum) {
		boolean allow = false;
		if (toolBarEnum == ToolBarEnum.FRONT_DISTORTION) {
			allow = checkAndApply();
		}

		return allow;
	}

	@Override
	public View getView() {
		return rootView;
	}

	public void setDistortionType(DistortionEditType type) {
		this.distortionType = type;
		DistortionPlug.getInstance().setEditType(type);
		// Keeps the field, the plug and the checked buttons in step; the click handlers all go
		// through here.
		refreshCheckedState();
	}

	/**
	 * 当前处于激活状态
	 *
	 * @param activated 是否激活
	 */
	@Override
	public void onActivate(boolean activated) {
		super.onActivate(activated);
		// The work runs only when the flag is true; a false flag just passes through to the base
		// class.
		if (activated) {
			restoreState();
			bindListeners();

			// 注册在Layout渲染前的拦截事件
			ToolBarAssist.getInstance().addLayoutFinishInterceptListener(layoutFinishInterceptor);

			// 埋点开始
			pageStatistics.start();
		}
	}


	@Override
	public void onDeactivate(boolean activated) {
		super.onDeactivate(activated);
		// Mirrors onActivate: the interceptor and the timing record are released only on the same
		// true flag that set them up.
		if (activated) {
			// 取消注册在Layout渲染前的拦截事件
			ToolBarAssist.getInstance().removeLayoutFinishInterceptListener(layoutFinishInterceptor);

			// 埋点结束
			pageStatistics.finish();
		}
	}

	private void restoreState() {
		// Distortion mode is entered first, and the edit type and change flag are read from the
		// plug afterwards, so the buttons and the done button reflect the plug's state rather than
		// this field's old value.
		DistortionPlug.getInstance().enterDistortion();
		distortionType = DistortionPlug.getInstance().getEditType();
		refreshCheckedState();

		// 刷新渲染完成按钮状态
		boolean hasChanges = DistortionPlug.getInstance().hasChanges();
		TopBarAssist.getInstance().setEditLayoutEnabled(hasChanges);
	}

	private void bindListeners() {
		llMove.setOnClickListener(this::onMoveClick);
		llStretch.setOnClickListener(this::onSideClick);
		llDistortion.setOnClickListener(this::onPointClick);

		// From now on the plug reports action changes through the static updateRenderState, which
		// toggles the top bar's done button.
		DistortionPlug.getInstance().setOnActionChangeListener(DistortionLayout::updateRenderState);
	}

	final void onMoveClick(View view) {
		// A tap during a lock, such as another quick tap, is ignored; otherwise a short lock is
		// taken before the type is switched.
		if (LockManager.getInstance().isLocked()) {
			return;
		}
		LockManager.getInstance().lockBriefly();
		setDistortionType(DistortionEditType.MOVE);
		StatisticsManager.getInstance().trackClick("P320_B03_M02_P04_L1_F02");
	}

	final void onSideClick(View view) {
		if (LockManager.getInstance().isLocked()) {
			return;
		}
		LockManager.getInstance().lockBriefly();
		setDistortionType(DistortionEditType.SIDE);
		StatisticsManager.getInstance().trackClick("P320_B03_M02_P04_L1_F03");
	}

	final void onPointClick(View view) {
		if (LockManager.getInstance().isLocked()) {
			return;
		}
		LockManager.getInstance().lockBriefly();
		setDistortionType(DistortionEditType.POINT);
		StatisticsManager.getInstance().trackClick("P320_B03_M02_P04_L1_F04");
	}

	static void updateRenderState(boolean enabled) {
		TopBarAssist.getInstance().setEditLayoutEnabled(enabled);
	}

	private void refreshCheckedState() {
		// All three are cleared first, then the one matching the type is checked; a type outside
		// the three cases leaves none checked.
		llMove.setCheck(false);
		llStretch.setCheck(false);
		llDistortion.setCheck(false);

		switch (distortionType) {
			case MOVE:
				llMove.setCheck(true);
				break;
			case POINT:
				llDistortion.setCheck(true);
				break;
			case SIDE:
				llStretch.setCheck(true);
				break;
			default:
				break;
		}
	}

	private boolean checkAndApply() {
		// With changes, the exit dialog is shown and the plug stays in distortion mode; without
		// them, the plug leaves distortion at once with a false argument. The result tells the
		// caller which path ran.
		boolean hasChanges = DistortionPlug.getInstance().hasChanges();
		if (hasChanges) {
			ExitConfirmAssist.getInstance().showExitDialog(activity);
		} else {
			DistortionPlug.getInstance().exitDistortion(false);
		}

		return hasChanges;
	}
}
