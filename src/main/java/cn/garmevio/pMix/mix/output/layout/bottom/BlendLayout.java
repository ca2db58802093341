/*
 * Panel that lists the blend modes from BlendManager in a ChoseGroup inside a horizontal scroller.
 * The constructor binds views, reads pixel sizes, loads the items and marks the blend currently
 * applied by MixFilterManager, then scrolls to it after the first layout. When the selected
 * position changes, RenderFlag is set, that blend is applied through MixFilterManager and a click
 * is logged. While the panel is active with changed false, GL touch handling is set to NULL. The
 * previous touch type is restored on deactivation, which also reports the applied blend's name.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;
import cn.garmevio.pMix.mix.output.assist.BlendManager;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.data.BlendData;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import com.elnenor.frame.activity.FrameActivity;

import frame.TimeRecord;
import frame.view.choose.ChoseGroup;

import java.util.List;

public class BlendLayout extends BaseLayout {

    private View root;
    private BlendData selectedItem;
    //当前选中的混合模式索引
    private int selectedIndex;
    private FrameActivity activity;
    private List<BlendData> items;
    /**
     * Touch type saved on activation and put back on deactivation; it is only meaningful between
     * those two calls.
     */
    private TouchType savedTouchType;

    private TimeRecord pageStat = new TimeRecord("P320_B01_M02_P01_L12");

    @BindView(R.id.cg_blend)
    ChoseGroup cgBlend;
    @BindView(R.id.hsv_blend)
    MyHorizontalScrollView hsvBlend;

    /**
     * Pixel sizes used by both scroll calculations; they must be loaded before scrollToSelected
     * runs.
     */
    private int leftPadding;
    private int itemWidth;

    public BlendLayout(FrameActivity activity) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(R.layout.layout_tool_blend, null);

        ButterKnife.bind(this, root);
        loadDimens();

        //加载混合模式数据
        loadBlends();
        //滚动到选中的混合模式
        scrollToSelected();

        bindListeners();
    }

    private void loadDimens() {
        leftPadding = (int) activity.getResources().getDimension(R.dimen.xx_60);
        itemWidth = (int) activity.getResources().getDimension(R.dimen.xx_240);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onActivate(boolean changed) {
        super.onActivate(changed);
        if (!changed) {
            savedTouchType = GLTouchController.getInstance().getTouchType();
            GLTouchController.getInstance().setTouchType(TouchType.NULL);

            pageStat.start();
        }
    }

    @Override
    public void onDeactivate(boolean changed) {
        super.onDeactivate(changed);
        if (!changed) {
            GLTouchController.getInstance().setTouchType(savedTouchType);

            pageStat.finish();

            BlendData current = MixFilterManager.getInstance().getOutputData();
            if (current != null) {
                OutputTracker.reportBlend(current.getName());
            }
        }
    }

    public void loadBlends() {
        items = BlendManager.getInstance().getItems();
        selectedItem = MixFilterManager.getInstance().getOutputData();
        if (items != null && selectedItem != null) {
            // If either value is null, selectedIndex stays at 0. If the current blend is not in
            // the list, indexOf yields -1.
            selectedIndex = items.indexOf(selectedItem);
        }
        List<Integer> imgIds = BlendManager.getInstance().toIdList(items);
        List<String> names = BlendManager.getInstance().toNameList(items);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The decoded card bitmap is passed to the group together with the names and image ids.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chosegroup_card_plays, opt);
        cgBlend.setItems(names, imgIds, null, bitmap);

    }

    private void scrollToSelected() {
        cgBlend.setCurrentPosition(selectedIndex, false);
        final ViewTreeObserver viewTreeObserver = cgBlend.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the scroll happens only once, after the
                // first layout pass, when widths are known.
                cgBlend.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Scroll offset example: with selectedIndex 5, itemWidth 240 and leftPadding 60,
                // the offset is 3 × 240 + 60 = 780.
                hsvBlend.scrollTo((selectedIndex - 2) * itemWidth + leftPadding, 0);
            }
        });
    }

    /**
     * 混合模式列表的选择事件
     */
    public void bindListeners() {
        cgBlend.setOnChangedListener(new ChoseGroup.OnChangedListener() {
            @Override
            public void onItemClick(int position, boolean isFromUser) {
                // A click is only passed back to the group through setPosition; applying the blend
                // is left to onPositionChange.
                cgBlend.setPosition(position, isFromUser);
            }

            @Override
            public void onItemChecked(int position, boolean isFromUser) {
                // The stored index is updated so that later scrolls use the newly checked item,
                // with the same offset formula animated.
                selectedIndex = position;
                hsvBlend.animateScrollTo((selectedIndex - 2) * itemWidth + leftPadding);
            }

            @Override
            public void onItemReselected(int position, boolean isFromUser) {

            }

            @Override
            public void onItemStateChanged(int position, boolean isFromUser) {

            }

            //混合模式：选择了一个新的混合模式，设置标志位
            //@see cn.garmevio.pMix.mix.gl.RenderFlag
            @Override
            public void onPositionChange(int position, boolean isFromUser) {
                RenderFlag.getInstance().set();

                //选中的BlendData
                selectedItem = items.get(position);
                //应用的效果
                MixFilterManager.getInstance().applyOutput(selectedItem, true);

                StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L12_F01");
            }
        });
    }
}
