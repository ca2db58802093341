/*
 * Builds the mask toolbar. It fills a horizontal ChoseGroup with the shades from ShadeListAssist,
 * marks and scrolls to the shade EffectPlug currently holds, and on each selection asks EffectPlug
 * to re-render with the chosen shade at the GL frame size. The constructor's order matters:
 * dimensions and data must be loaded before initSelection reads itemWidth and selectedIndex.
 * Position 1 is the photo entry, filled from an image picked in the album. With a false flag,
 * onActivate switches GLTouchController to MASK touches; onDeactivate puts back the earlier type
 * and then reports the final mask.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.output.AlbumNavigator;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.GLTouchController;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.enumerate.TouchType;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ShadeListAssist;
import cn.garmevio.pMix.mix.output.data.MaskData;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import frame.TimeRecord;
import frame.util.BitmapUtils2;
import frame.view.choose.ChoseGroup;

import java.util.List;

public class MaskLayout extends BaseLayout {

    private View rootView;
    @BindView(R.id.hsv_tool_mask)
    MyHorizontalScrollView hsvToolMask;
    @BindView(R.id.cg_tool_mask)
    ChoseGroup cgToolMask;

    /**
     * Shades in ChoseGroup order; click handlers use a ChoseGroup position directly as an index
     * into this list, and position 1 holds the photo-backed entry.
     */
    private List<MaskData> maskList;

    /**
     * Pixel sizes truncated to int from dimension resources; both feed the scroll offset (index -
     * 2) * itemWidth + edgeMargin.
     */
    private int edgeMargin;
    private int itemWidth;
    private FrameActivity activity;
    private MaskData selectedMask;
    /**
     * Stays 0 when the list or EffectPlug's current config is null, and becomes -1 when that
     * config is not found in the list.
     */
    private int selectedIndex;
    /**
     * Saved on activation so deactivation can put it back; it is null until onActivate has run
     * with a false flag.
     */
    private TouchType lastTouchType;
    private TimeRecord timeRecord = new TimeRecord("P320_B01_M02_P01_L14");

    public MaskLayout(FrameActivity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_tool_mask, null);
        ButterKnife.bind(this, rootView);
        initDimens();
        loadMaskData();
        initSelection();
        bindListeners();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initDimens() {
        edgeMargin = (int) activity.getResources().getDimension(R.dimen.xx_60);
        itemWidth = (int) activity.getResources().getDimension(R.dimen.xx_240);
    }

    @Override
    public void onActivate(boolean isActive) {
        super.onActivate(isActive);
        // Only a false flag takes this path; the prior touch type is captured before switching to
        // MASK so onDeactivate can restore it.
        if (!isActive) {
            this.lastTouchType = GLTouchController.getInstance().getTouchType();
            GLTouchController.getInstance().setTouchType(TouchType.MASK);
            timeRecord.start();
        }
    }

    @Override
    public void onDeactivate(boolean isDeactivate) {
        super.onDeactivate(isDeactivate);
        // Mirrors onActivate. It restores the saved touch type and stops the timer, then reports
        // the name of the mask EffectPlug holds now, skipping the report when none is set.
        if (!isDeactivate) {
            GLTouchController.getInstance().setTouchType(lastTouchType);
            timeRecord.finish();
            MaskData mask = EffectPlug.getInstance().getOutputConfig();
            if (mask != null) {
                OutputTracker.reportMask(mask.getName());
            }
        }
    }

    public void loadMaskData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Ids and names are both built from this same list before being handed to the ChoseGroup.
        maskList = ShadeListAssist.getInstance().getShades();
        selectedMask = EffectPlug.getInstance().getOutputConfig();
        // The match uses indexOf, so it depends on MaskData.equals; with no list or no config,
        // selectedIndex keeps its earlier value.
        if (maskList != null && selectedMask != null) {
            selectedIndex = maskList.indexOf(selectedMask);
        }
        List<Integer> ids = ShadeListAssist.getInstance().getIds(maskList);
        List<String> names = ShadeListAssist.getInstance().getNames(maskList);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chosegroup_card_plays, options);
        cgToolMask.setItems(names, ids, null, bitmap);

        options.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    private void initSelection() {
        // The selected item is marked right away, but scrolling has to wait for the first layout
        // pass, because the item views have no positions before it.
        cgToolMask.setCurrentPosition(selectedIndex, false);

        cgToolMask.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once. Example: with itemWidth 200 and
                // edgeMargin 50, selectedIndex 5 gives (5 - 2) * 200 + 50 = 650, leaving two
                // items' width before the selected one; indices 0 and 1 give -350 and -150.
                cgToolMask.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hsvToolMask.scrollTo((selectedIndex - 2) * itemWidth + edgeMargin, 0);
            }
        });
        // Needs at least two shades. Slot 1 shows its saved image file if the file exists;
        // otherwise, when a path string is set, it shows a WebP built by compressToWebp from that
        // path with 200.
        if (maskList != null && maskList.size() > 1) {
            MaskData maskData = maskList.get(1);
            String previewPath = maskData.getImgPath();
            if (FileUtils.exists(maskData.getImgPath())) {
                cgToolMask.setItemPath(1, maskData.getImgPath());
            } else if (!TextUtils.isEmpty(previewPath)) {
                cgToolMask.setItemBitmap(1, BitmapUtils2.compressToWebp(previewPath, 200));
            }
        }
    }

    public void bindListeners() {
        cgToolMask.setOnChangedListener(new ChoseGroup.OnChangedListener() {
            @Override
            public void onItemClick(int position, boolean backwards) {
                // A tap on slot 1 with no photo yet opens the album instead of selecting; the
                // album callback selects the slot afterwards. Any other tap goes straight to
                // setPosition.
                if (maskList != null) {
                    MaskData maskData = maskList.get(position);
                    if (maskData != null) {
                        if (position == 1 && TextUtils.isEmpty(maskData.getImgPath())) {
                            chooseFromAlbum(maskData, position);
                        } else {
                            cgToolMask.setPosition(position, backwards);
                        }
                    }
                }
            }

            @Override
            public void onPositionChange(int position, boolean backwards) {
                // The shade is taken from ShadeListAssist.getShade rather than maskList.
                // RenderFlag is set just before updateOutput, in the same order chooseFromAlbum
                // uses.
                selectedIndex = position;
                selectedMask = ShadeListAssist.getInstance().getShade(position);
                if (position == 0) {
                    StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L14_F01");
                } else {
                    StatisticsManager.getInstance().trackClick("P320_B02_M02_P01_L14_F01");
                }
                if (selectedMask != null) {
                    int glWidth = GLSizeManager.getInstance().getFrameWidth();
                    int glHeight = GLSizeManager.getInstance().getFrameHeight();
                    RenderFlag.getInstance().set();
                    EffectPlug.getInstance().updateOutput(selectedMask, glWidth, glHeight, true);
                }
            }

            @Override
            public void onItemChecked(int position, boolean backwards) {
                // Animated counterpart of the initial scroll, using the same offset formula.
                hsvToolMask.animateScrollTo((position - 2) * itemWidth + edgeMargin);
            }

            @Override
            public void onItemStateChanged(int position, boolean mode) {

            }

            @Override
            public void onItemReselected(int position, boolean backwards) {
                // Reselecting slot 1 lets the user swap its photo; reselecting any other slot does
                // nothing.
                if (position == 1) {
                    chooseFromAlbum(selectedMask, position);
                }
            }
        });
    }

    /**
     * The picked path arrives in checkPermission. It is decoded and stored on maskData, shown in
     * slot 1 and rendered, and then the position is selected. A null maskData skips everything
     * except the selection.
     */
    private void chooseFromAlbum(final MaskData maskData, final int position) {
        Logger2.debug("MaskLayout", "chooseFromAlbum: maskData = " + maskData + " position = " + position);
        AlbumNavigator.getInstance().start(activity, new AlbumNavigator.ActivityCallback() {
            @Override
            public boolean checkPermission(String path, Activity activity) {
                StatisticsManager.getInstance().trackEventId(R.integer.遮罩_使用照片);
                if (maskData != null) {
                    maskData.setImgPath(path);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    maskData.setBitmap(bitmap);
                    cgToolMask.setItemBitmap(1, bitmap);
                    int frameWidth = GLSizeManager.getInstance().getFrameWidth();
                    int frameHeight = GLSizeManager.getInstance().getFrameHeight();
                    RenderFlag.getInstance().set();
                    EffectPlug.getInstance().updateOutput(maskData, frameWidth, frameHeight, true);
                }
                if (cgToolMask != null) {
                    cgToolMask.setPosition(position, true);
                }
                // The superclass result is returned unchanged, so this override only adds the mask
                // update before it.
                return super.checkPermission(path, activity);
            }
        });
    }
}
