/*
 * Shows the filter choices from FilterListAssist in a horizontally scrolling ChoseGroup,
 * preselects the filter AlphaPlug currently outputs, and passes each new choice to AlphaPlug. The
 * constructor order matters: dimensions are read first, loadFilters then sets chosenIndex, and
 * scrollToChosen uses both. While the panel is active, GL touch input is set to TouchType.NULL and
 * the earlier type is restored on exit. Reselecting any item except the first opens the filter
 * strength panel.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.GLTouchController;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.enumerate.TouchType;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.output.assist.FilterListAssist;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ToolBarAssist;
import cn.garmevio.pMix.mix.output.data.FilterData;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;

import frame.TimeRecord;
import frame.view.choose.ChoseGroup;

import java.util.List;

public class FilterLayout extends BaseLayout {

	private FrameActivity activity;
	private View rootView;
	@BindView(R.id.cg_tool_filter) ChoseGroup cgToolFilter;
	@BindView(R.id.hsv_tool_filter) MyHorizontalScrollView hsvToolFilter;

	/**
	 * Touch type in force before activation, restored by onDeactivate.
	 */
	private TouchType lastTouchType;

	private List<FilterData> filters;
	private FilterData chosenFilter;
	/**
	 * Stays 0 when either the list or the chosen filter is null; indexOf gives -1 when the chosen
	 * filter is not in the list.
	 */
	private int chosenIndex;

	private int startPosition;
	private int itemWidth;

	private TimeRecord tracker = new TimeRecord("P320_B01_M02_P01_L13");

	public FilterLayout(FrameActivity activity) {
		this.activity = activity;
		rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_filter, null);
		ButterKnife.bind(this, rootView);

		initDimens();
		loadFilters();
		scrollToChosen();
		bindListeners();
	}

	private void initDimens() {
		startPosition = (int) activity.getResources().getDimension(R.dimen.xx_60);
		itemWidth = (int) activity.getResources().getDimension(R.dimen.xx_240);
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	@Override
	public void onActivate(boolean reEnter) {
		super.onActivate(reEnter);
		// Saves and replaces the touch type only on first entry, so a re-entry cannot overwrite
		// the saved type with NULL.
		if (!reEnter) {
			lastTouchType = GLTouchController.getInstance().getTouchType();
			GLTouchController.getInstance().setTouchType(TouchType.NULL);
			tracker.start();
		}
	}

	@Override
	public void onDeactivate(boolean signOut) {
		super.onDeactivate(signOut);
		if (!signOut) {
			Log.d("FilterLayout", "dismissAnim: lastTouchType = " + lastTouchType);
			GLTouchController.getInstance().setTouchType(lastTouchType);
			tracker.finish();

			FilterData data = AlphaPlug.getInstance().getOutputInfo();
			// Reports the filter name, or an empty string when none is set, with alpha as a whole
			// percentage: 0.75 gives 75.
			OutputTracker.reportFilter(data == null ? "" : data.getName(), (int)(AlphaPlug.getInstance().getAlpha() * 100));
		}
	}

	//========== 装载集合框滤镜图标 ==========

	public void loadFilters() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		filters = FilterListAssist.getInstance().getFilters();
		chosenFilter = AlphaPlug.getInstance().getOutputInfo();
		if (filters != null && chosenFilter != null) {
			chosenIndex = filters.indexOf(chosenFilter);
		}

		// ChoseGroup positions are later used as indexes into filters in onPositionChange, so
		// these lists are built from that same list.
		List<Integer> ids = FilterListAssist.getInstance().getIds(filters);
		List<Integer> values = FilterListAssist.getInstance().getValues(filters);
		List<String> names = FilterListAssist.getInstance().getNames(filters);
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chosegroup_card_filters, opt);
		cgToolFilter.setItems(names, ids, values, bmp);

		opt.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	//========== 滚动到选中的滤镜 ==========

	private void scrollToChosen() {
		// Sets the selection without animation; scrolling waits for the next global layout, when
		// the group has been laid out.
		cgToolFilter.setCurrentPosition(chosenIndex, false);
		cgToolFilter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed at once so the scroll runs a single time.
				cgToolFilter.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Leaves two item widths before the chosen item, shifted by startPosition: with
				// itemWidth 240, startPosition 60 and chosenIndex 5, posX is 3 * 240 + 60 = 780;
				// index 0 gives -420.
				int posX = (chosenIndex - 2) * itemWidth + startPosition;
				Logger2.log("FilterLayout", "onGlobalLayout: " + "choosePosition = " + chosenIndex + " itemWidth = " + itemWidth +" startPosition = " + startPosition + " posX = " + posX);
				hsvToolFilter.scrollTo(posX, 0);
			}
		});
	}

	//========== 按钮事件处理 ==========

	public void bindListeners() {
		cgToolFilter.setOnChangedListener(new ChoseGroup.OnChangedListener() {
			@Override
			public void onItemClick(int position, boolean selected) {
				cgToolFilter.setPosition(position, selected);
			}

			@Override
			public void onPositionChange(int position, boolean selected) {
				// Marks a render pending and hands the filter at this position to AlphaPlug.
				RenderFlag.getInstance().set();
				chosenFilter = filters.get(position);
				AlphaPlug.getInstance().updateOutput(chosenFilter, true);
				StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L13_F01");
			}

			@Override
			public void onItemChecked(int position, boolean selected) {
				chosenIndex = position;
				// Same offset formula as scrollToChosen, but animated.
				hsvToolFilter.animateScrollTo((chosenIndex - 2) * itemWidth + startPosition);
			}

			@Override
			public void onItemStateChanged(int position, boolean selected) {

			}

			@Override
			public void onItemReselected(int position, boolean selected) {
				Logger2.log("FilterLayout", "onDoubleClick: ");
				// Position 0 never opens the adjust panel.
				if (position != 0) {
					StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L13_F01");
					ToolBarAssist.getInstance().chooseToolLayout(ToolBarEnum.FILTERS_ADJUST);
				}
			}
		});
	}
}
