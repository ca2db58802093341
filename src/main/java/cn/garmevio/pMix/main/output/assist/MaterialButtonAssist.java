/*
 * Shares one reminder marker state across several material center buttons. On the first bind it
 * looks up the slide bar entry of type 1 with a fixed title, and it shows each bound marker when
 * that entry's saved update time differs from its update time. A button click opens the material
 * center, stores the update time as seen and hides all bound markers. reset clears everything so
 * the next bind reads the table again.
 */
package cn.garmevio.pMix.main.output.assist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.output.model.SlideBarItem;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MaterialButtonAssist {

    private static final String TAG = "MaterialButtonAssist";

    private static MaterialButtonAssist instance;

    private Activity activity;
    /**
     * Every marker bound since the last reset; a click hides all of them together.
     */
    private List<ImageView> remindViews;
    private SlideBarItem materialSlide;
    /**
     * Set by findMaterialSlide even when nothing matches, so the table is queried at most once per
     * reset.
     */
    private boolean slideLoaded;

    public static MaterialButtonAssist getInstance() {
        if (instance == null) {
            synchronized (MaterialButtonAssist.class) {
                if (instance == null) {
                    instance = new MaterialButtonAssist();
                }
            }
        }
        return instance;
    }

    private MaterialButtonAssist() {
    }

    /**
     * Only the first activity bound after a reset is kept and used for clicks; later calls just
     * add their marker and attach the click handler.
     */
    public void bindRemindView(Activity activity, View materialBtn, ImageView remindIv,
                               int position) {
        if (this.activity == null) {
            this.activity = activity;
        }
        if (remindViews == null) {
            remindViews = new ArrayList<>();
        }
        remindViews.add(remindIv);

        if (!slideLoaded) {
            this.materialSlide = findMaterialSlide();
        }
        Logger2.debug(TAG, "bindRemindView: materialSlideBar = " + materialSlide);
        updateRemindVisibility(remindIv);

        bindClick(materialBtn, position);
    }

    /**
     * With no matching slide entry the marker's visibility is left as it is.
     */
    private void updateRemindVisibility(ImageView remindIv) {
        // 根据有无标志位显示
        if (materialSlide != null) {
            if (TextUtils.equals(materialSlide.getSaveUpdateTime(),
                    materialSlide.getUpdateTime())) {
                remindIv.setVisibility(View.GONE);
            } else {
                remindIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the marker so later clicks no longer change it; unknown or already removed views are
     * ignored.
     */
    public void unbindRemindView(ImageView remindIv) {
        if (remindViews != null) {
            remindViews.remove(remindIv);
        }
    }

    /**
     * Leaves the singleton unbound: clicks do nothing until bindRemindView runs again.
     */
    public void reset() {
        remindViews = null;
        activity = null;
        slideLoaded = false;
        materialSlide = null;
    }

    private void bindClick(View materialBtn, int position) {
        materialBtn.setOnClickListener(v -> onRemindClick(position, v));
    }

    /**
     * Positions 0 and 1 send different click ids and other positions send none; the material
     * center opens on every click as long as an activity is bound.
     */
    private void onRemindClick(int position, View v) {
        if (position == 0) {
            StatisticsManager.getInstance().trackClick("P320_B02_M01_P01_L1_F04");
        } else if (position == 1) {
            StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F02");
        }
        if (activity != null) {
            MaterialManager.getInstance().openMaterialCenter(activity);

            if (materialSlide != null && !TextUtils
                    .equals(materialSlide.getUpdateTime(), materialSlide.getSaveUpdateTime())) {

                // The update time is saved to the table, so after a reset or restart the times
                // match and the markers stay hidden.
                materialSlide.setSaveUpdateTime(materialSlide.getUpdateTime());
                SlideBarTable.getInstance().updateMessage(materialSlide);

                // 清除标志位
                for (ImageView remindView : remindViews) {
                    remindView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the first type-1 entry whose title matches exactly, or null.
     */
    private SlideBarItem findMaterialSlide() {
        slideLoaded = true;
        List<SlideBarItem> items = SlideBarTable.getInstance()
                .findByType(1);
        for (SlideBarItem item : items) {
            if (TextUtils.equals(item.getTitle(), "素材中心")) {
                return item;
            }
        }
        return null;
    }
}
