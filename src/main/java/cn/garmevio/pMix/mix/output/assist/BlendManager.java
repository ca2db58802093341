/*
 * Supplies the fixed list of blend modes for the output page and tracks which one is selected.
 * setup chooses between the sky and regular BlendType variants, builds a new list of fourteen
 * entries, each with a display name and icon, and looks up the selection by name. getItems and
 * getSelected return null until setup runs, and again after reset. toIdList and toNameList turn a
 * list into parallel icon and name lists in the same order.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.text.TextUtils;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.output.data.BlendData;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

public class BlendManager {

    private static volatile BlendManager instance;

    /**
     * When true, every entry uses the matching _SKY BlendType.
     */
    private boolean skyMode;
    private List<BlendData> items;
    private BlendData selected;

    private BlendManager() {
    }

    public static BlendManager getInstance() {
        if (instance == null) {
            synchronized (BlendManager.class) {
                if (instance == null) {
                    instance = new BlendManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the list, so lists returned earlier keep their old entries.
     */
    public void setup(boolean skyMode, String blendName) {
        this.skyMode = skyMode;
        // The items must exist before findByName iterates them.
        buildItems();
        selected = findByName(blendName);
    }

    public List<BlendData> getItems() {
        return items;
    }

    public void reset() {
        skyMode = false;
        items = null;
        selected = null;
    }

    public List<Integer> toIdList(List<BlendData> blendDataList){
        // A null input gives an empty list; the same holds in toNameList.
        List<Integer> list = new ArrayList<>();
        if (null != blendDataList) {
            for (BlendData blendData : blendDataList) {
                list.add(blendData.getIconResId());
            }
        }
        return list;
    }

    public List<String> toNameList(List<BlendData> blendDataList){
        List<String> list = new ArrayList<>();
        if (null != blendDataList) {
            for (BlendData blendData : blendDataList) {
                list.add(blendData.getName());
            }
        }
        return list;
    }

    public BlendData getSelected() {
        return selected;
    }

    //region INTERNAL
    private void buildItems() {
        // List order is display order and matches icons plays_pre_1 to plays_pre_14; index 0 is
        // the default that findByName falls back to.
        items = new ArrayList<>();
        items.add(createItem(skyMode ? BlendType.NORMAL_BLEND_SKY : BlendType.NORMAL_BLEND, "正常", R.drawable.plays_pre_1));
        items.add(createItem(skyMode ? BlendType.MULTIPLY_BLEND_SKY : BlendType.MULTIPLY_BLEND, "正片叠底", R.drawable.plays_pre_2));
        items.add(createItem(skyMode ? BlendType.SCREEN_BLEND_SKY : BlendType.SCREEN_BLEND, "滤色", R.drawable.plays_pre_3));
        items.add(createItem(skyMode ? BlendType.HARDLIGHT_BLEND_SKY : BlendType.HARDLIGHT_BLEND, "强光", R.drawable.plays_pre_4));
        items.add(createItem(skyMode ? BlendType.LIGHTEN_BLEND_SKY : BlendType.LIGHTEN_BLEND, "变亮", R.drawable.plays_pre_5));
        items.add(createItem(skyMode ? BlendType.LINEARLIGHTBURN_BLEND_SKY : BlendType.LINEARLIGHTBURN_BLEND, "线性光", R.drawable.plays_pre_6));
        items.add(createItem(skyMode ? BlendType.COLORDODGE_BLEND_SKY : BlendType.COLORDODGE_BLEND, "颜色减淡", R.drawable.plays_pre_7));
        items.add(createItem(skyMode ? BlendType.SOFTLIGHT_BLEND_SKY : BlendType.SOFTLIGHT_BLEND, "柔光", R.drawable.plays_pre_8));
        items.add(createItem(skyMode ? BlendType.VIVIDLIGHT_BLEND_SKY : BlendType.VIVIDLIGHT_BLEND, "亮光", R.drawable.plays_pre_9));

        items.add(createItem(skyMode ? BlendType.LINEARBURN_BLEND_SKY : BlendType.LINEARBURN_BLEND, "线性加深", R.drawable.plays_pre_10));
        items.add(createItem(skyMode ? BlendType.COLORBURN_BLEND_SKY : BlendType.COLORBURN_BLEND, "颜色加深", R.drawable.plays_pre_11));
        items.add(createItem(skyMode ? BlendType.DARKEN_BLEND_SKY : BlendType.DARKEN_BLEND, "变暗", R.drawable.plays_pre_12));
        items.add(createItem(skyMode ? BlendType.DIFFERENCE_BLEND_SKY : BlendType.DIFFERENCE_BLEND, "差值", R.drawable.plays_pre_13));
        items.add(createItem(skyMode ? BlendType.EXCLUSION_BLEND_SKY : BlendType.EXCLUSION_BLEND, "排除", R.drawable.plays_pre_14));
    }

    private BlendData findByName(String name) {
        for (BlendData item : items) {
            // TextUtils.equals tolerates a null name, which simply matches no entry here.
            if (TextUtils.equals(name, item.getName())) {
                return item;
            }
        }
        // An unknown or null name selects the first entry. Example: setup(false, null) selects 正常
        // with NORMAL_BLEND, while setup(true, "滤色") selects the third entry with
        // SCREEN_BLEND_SKY.
        return items.get(0);
    }

    private BlendData createItem(BlendType type, String name, int res) {
        BlendData blendData = new BlendData();
        blendData.setBlendType(type);
        blendData.setName(name);
        blendData.setIconResId(res);
        return blendData;
    }
    //endregion
}
