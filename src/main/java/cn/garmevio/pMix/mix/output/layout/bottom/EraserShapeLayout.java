/*
 * Inflates the eraser brush-shape panel, checks the shape currently stored in EraserPlug, and on a
 * tap stores a new shape and its tip bitmap back into EraserPlug. Shapes are held here as SHAPE_*
 * codes and in EraserPlug as pen positions 0, 1 and 2; loadBrushState and applyBrush translate
 * between the two. The constructor binds views before loadBrushState because applyBrush toggles
 * the bound check views. Each click handler returns early while LockManager reports a lock.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.CheckLinearLayout;

import com.elnenor.frame.activity.FrameActivity;

import frame.view.alpha.AlphaImageView;

public class EraserShapeLayout extends BaseLayout {

	//========== 笔刷类型 ==========
	public static final int SHAPE_CIRCLE = 1;
	public static final int SHAPE_SOFT = 2;
	public static final int SHAPE_SQUARE = 3;

	/**
	 * Starts as SHAPE_CIRCLE, so a stored pen position other than 0, 1 or 2 leaves the circle
	 * shape selected.
	 */
	private int brushType = SHAPE_CIRCLE;
	private FrameActivity activity;
	private View rootView;

	@BindView(R.id.iv_back) AlphaImageView ivBack;
	@BindView(R.id.ll_brush_circle) CheckLinearLayout llBrushCircle;
	@BindView(R.id.ll_brush_soft) CheckLinearLayout llBrushSoft;
	@BindView(R.id.ll_brush_square) CheckLinearLayout llBrushSquare;

	public EraserShapeLayout(FrameActivity activity) {
		this.activity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_eraser_shape, null);
		ButterKnife.bind(this, rootView);

		// Must run after ButterKnife.bind, since applyBrush sets the check state on the bound
		// rows.
		loadBrushState();
		bindListeners();
	}

	private void loadBrushState() {
		switch (EraserPlug.getInstance().getPenPosition()) {
			case 0:
				brushType = SHAPE_CIRCLE;
				break;
			case 1:
				brushType = SHAPE_SOFT;
				break;
			case 2:
				brushType = SHAPE_SQUARE;
				break;
		}
		// Passes refresh as false when restoring the stored shape at construction, whereas
		// setBrushType passes true.
		applyBrush(false);
	}

	private void bindListeners() {
		this.ivBack.setOnClickListener(EraserShapeSelectListener.getInstance());
		this.llBrushCircle.setOnClickListener(EraserShapeClickListener.create(this));
		this.llBrushSoft.setOnClickListener(EraserShapeAdjustClickListener.create(this));
		this.llBrushSquare.setOnClickListener(EraserShapeResetClickListener.create(this));
	}

	//========== 返回按钮事件处理 ==========

	static void onBackClick(View v) {
		// Ignored while locked; otherwise asks ToolBarAssist to pop the current fragment.
		if (LockManager.getInstance().isLocked()) return;
		ToolBarAssist.getInstance().popFragment(true);
	}

	//========== 笔刷按钮事件处理 ==========

	final void onCircleClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		setBrushType(SHAPE_CIRCLE);
		// Tracking and counting run only after the new shape has been applied.
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F03");
		OutputTracker.countCirclePaint();
	}

	final void onSoftClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		setBrushType(SHAPE_SOFT);
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F04");
		OutputTracker.countGradualPaint();
	}

	final void onSquareClick(View v) {
		if (LockManager.getInstance().isLocked()) return;
		setBrushType(SHAPE_SQUARE);
		StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L152_F05");
		OutputTracker.countSquarePaint();
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	/**
	 * Public entry for changing the shape; unlike the initial load it always passes refresh as
	 * true.
	 */
	public void setBrushType(int type) {
		this.brushType = type;
		applyBrush(true);
	}

	/**
	 * Clears all three check marks first so that only the matching row ends up checked, then sends
	 * the pen position and a freshly decoded tip bitmap to EraserPlug. For example, SHAPE_SOFT
	 * sends position 1 with the soft tip drawable and checks llBrushSoft. A type outside the three
	 * codes leaves every row unchecked and EraserPlug untouched.
	 */
	private void applyBrush(boolean refresh) {
		llBrushCircle.setCheck(false);
		llBrushSoft.setCheck(false);
		llBrushSquare.setCheck(false);

		switch (this.brushType) {
			case SHAPE_CIRCLE:
				EraserPlug.getInstance().setPenPosition(0,
						BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_circle_tip), refresh);
				llBrushCircle.setCheck(true);
				break;
			case SHAPE_SOFT:
				EraserPlug.getInstance().setPenPosition(1,
						BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_soft_tip), refresh);
				llBrushSoft.setCheck(true);
				break;
			case SHAPE_SQUARE:
				EraserPlug.getInstance().setPenPosition(2,
						BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ic_square_tip), refresh);
				llBrushSquare.setCheck(true);
				break;
		}
	}
}
