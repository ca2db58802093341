/*
 * Tool bar panel for the front layer with distortion, alpha, eraser and flip entries; distortion,
 * alpha and flip each open their own tool layout through ToolBarAssist, while the eraser first
 * captures the GL view. The eraser path runs through listener and runnable objects created for
 * this layout and leads to enterEraser, which starts EraserPlug, registers finishInterceptor and
 * switches to the eraser layout; exitEraser stops the eraser and removes the interceptor. Each
 * button handler returns early while LockManager is locked, and first activation sets GL touch
 * input to TouchType.FRONT.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.GLTouchController;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.LoadingManager;
import cn.garmevio.pMix.mix.gl.enumerate.TouchType;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;

import frame.TimeRecord;

import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cu;

public class FrontMainLayout extends BaseLayout {

	private View rootView;
	@BindView(R.id.ll_distortion) LinearLayout llDistortion;
	@BindView(R.id.ll_alpha) LinearLayout llAlpha;
	@BindView(R.id.ll_eraser) LinearLayout llEraser;
	@BindView(R.id.ll_turn) LinearLayout llTurn;

	private TimeRecord alphaTracker = new TimeRecord("P320_B01_M02_P01_L15");
	private TimeRecord eraserTracker = new TimeRecord("P320_B01_M02_P01_L152");
	/**
	 * One instance per layout, so the listener added in enterEraser is the same one removed in
	 * exitEraser.
	 */
	private ToolBarAssist.LayoutFinishInterceptListener finishInterceptor = FrontMainToolBarListener.create(this);

	public FrontMainLayout(Activity activity) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_front_main, null);
		ButterKnife.bind(this, rootView);

		updateDistortionVisibility();
		bindListeners();
	}

	/**
	 * Only FRONT_ERASER triggers exitEraser; the result is false for every tool.
	 */
	final boolean handleToolBar(ToolBarEnum tool) {
		if (tool == ToolBarEnum.FRONT_ERASER) {
			return exitEraser();
		}
		return false;
	}

	private void updateDistortionVisibility() {
		// Only play mode 2 makes the row visible; other modes keep the visibility set in the
		// layout XML.
		if (PlayTypeManager.getInstance().getPlayMode() == 2) {
			llDistortion.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		this.llDistortion.setOnClickListener(FrontMainClickListener.getInstance());
		this.llAlpha.setOnClickListener(FrontMainOtherClickListener.getInstance());
		this.llEraser.setOnClickListener(FrontMainSaveClickListener.create(this));
		this.llTurn.setOnClickListener(FrontMainCancelClickListener.getInstance());
	}

	//========== 变形按钮事件处理 ==========

	static void onDistortionClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L15_F04");
		ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_DISTORTION);
	}

	//========== 透明按钮事件处理 ==========

	static void onAlphaClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L15_F01");
		ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_ALPHA);
	}

	//========== 橡皮擦按钮事件处理 ==========

	final void onEraserClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L15_F02");
		openEraserFilter();
	}

	//========== 翻转按钮事件处理 ==========

	static void onTurnClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L15_F03");
		ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_TURN);
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	@Override
	public void onActivate(boolean reEnter) {
		super.onActivate(reEnter);
		if (!reEnter) {
			GLTouchController.getInstance().setTouchType(TouchType.FRONT);
			alphaTracker.start();
		}
	}

	@Override
	public void onDeactivate(boolean signOut) {
		super.onDeactivate(signOut);
		if (!signOut) {
			alphaTracker.finish();
		}
	}

	//========== 橡皮擦功能逻辑 ==========

	private boolean isEraserBlocked() {
		return false;
	}

	private void openEraserFilter() {
		// The captured frame is delivered through the listener created for this layout.
		GLViewManager.getInstance().capture(FrontMainBitmapListener.create(this), true);
	}

	final void applyBitmap(Bitmap renderBmp) {
		// Posts to the application's handler, so the bitmap is handled on that handler's thread
		// rather than the caller's.
		CoreApplication.getInstance().handler.post(FrontMainBitmapRunnable.create(this, renderBmp));
	}

	final void showEraserBitmap(Bitmap bitmap) {
		LoadingManager.getInstance().setPreview(bitmap);
		// Shows the captured frame as a preview, then schedules a refresh runnable 100 ms later.
		CoreApplication.getInstance().handler.postDelayed(FrontMainRefreshRunnable.create(this), 100);
	}

	final void onEnterEraser() {
		enterEraser();
	}

	private void enterEraser() {
		int playMode = PlayTypeManager.getInstance().getPlayMode();
		ci blend = MaterialPlug.getInstance().getBlendFilter();
		// Without a blend filter the eraser is not started, yet the panel still switches to the
		// eraser layout and the block view is shown.
		if (blend != null) {
			cu pos = blend.c();
			int width = MaterialPlug.getInstance().getWidth();
			int height = MaterialPlug.getInstance().getHeight();
			EraserPlug.getInstance().startEraser(playMode, width, height, pos);
		}
		// Registered before the layout switch and removed again in exitEraser.
		ToolBarAssist.getInstance().addLayoutFinishInterceptListener(finishInterceptor);
		ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FRONT_ERASER);
		LoadingManager.getInstance().showBlockView();
		eraserTracker.start();
		OutputTracker.init();
	}

	/**
	 * Stops the eraser, drops the interceptor, ends the eraser timer and sends the erase report;
	 * it returns false in every case.
	 */
	private boolean exitEraser() {
		EraserPlug.getInstance().stopEraser();
		ToolBarAssist.getInstance().removeLayoutFinishInterceptListener(finishInterceptor);
		eraserTracker.finish();
		OutputTracker.reportErase();
		return false;
	}
}
