/*
 * Holds the built-in filter catalog as a list of FilterData and tracks the selected entry.
 * loadDefault rebuilds the list and selects its first entry. clear drops both, and until
 * loadDefault runs again getFilters and getSelected return null. getIds, getValues and getNames
 * turn any filter list into parallel lists of image resource ids, icon resource ids and names, in
 * the same order, so index i in each refers to the same filter.
 */
package cn.garmevio.pMix.mix.output.assist;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.output.data.FilterData;

import java.util.ArrayList;
import java.util.List;

public class FilterListAssist {
    private volatile static FilterListAssist instance;
    /**
     * Null until loadDefault and again after clear.
     */
    private List<FilterData> filters;
    /**
     * Set only by loadDefault, to the first entry; this class has no setter for it.
     */
    private FilterData selectedFilter;

    public static FilterListAssist getInstance() {
        if (instance == null) {
            synchronized (FilterListAssist.class) {
                if (instance == null) {
                    instance = new FilterListAssist();
                }
            }
        }
        return instance;
    }

    private FilterListAssist() {
    }

    /**
     * 加载预设的列表
     */
    public void loadDefault() {
        // Each call assigns a new list, so a caller still holding the old list keeps the old
        // entries.
        buildFilters();
        // Index 0 is the entry whose image resource id is 0, so the default selection carries no
        // filter image.
        selectedFilter = filters.get(0);
    }

    public List<FilterData> getFilters() {
        // Returns the internal list itself rather than a copy, so a caller that changes it changes
        // the catalog.
        return filters;
    }

    /**
     * 获取图片id列表
     *
     * @return 图片id列表
     */
    public List<Integer> getIds(List<FilterData> list) {
        List<Integer> ids = new ArrayList<>();
        // A null list yields an empty result rather than null. The first catalog entry contributes
        // 0.
        if (list != null) {
            for (FilterData item : list) {
                ids.add(item.getImgResId());
            }
        }
        return ids;
    }

    /**
     * 获取缩略图id列表
     *
     * @return 图片id列表
     */
    public List<Integer> getValues(List<FilterData> list) {
        List<Integer> ids = new ArrayList<>();
        // Same traversal as getIds, but it collects the icon resource ids used as previews.
        if (list != null) {
            for (FilterData item : list) {
                ids.add(item.getIconResId());
            }
        }
        return ids;
    }

    /**
     * 获取滤镜名称列表
     */
    public List<String> getNames(List<FilterData> list) {
        List<String> titles = new ArrayList<>();
        // Keeps the input order, so each name lines up by index with getIds and getValues for the
        // same list.
        if (list != null) {
            for (FilterData filterData : list) {
                titles.add(filterData.getName());
            }
        }
        return titles;
    }

    /**
     * 获取已选中的滤镜
     */
    public FilterData getSelected() {
        // Null before loadDefault and after clear.
        return selectedFilter;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // After this, loadDefault must run before the getters return data again.
        filters = null;
        selectedFilter = null;
    }

    /**
     * 构建滤镜
     */
    private void buildFilters() {
        // Builds 27 entries, and their order sets the indices callers use: the plain entry at 0,
        // then groups of 2, 5, 5, 5, 6 and 3. Entries in the same group share one background
        // color.
        filters = new ArrayList<>();
        // An image id of 0 marks the entry that has no filter image. The colors are Android ARGB
        // ints with an alpha byte of ff, which means fully opaque.
        filters.add(createFilter("原图", 0,
                R.drawable.filter_pre_0normal, 0xff333333));
        filters.add(createFilter("Chok1", R.drawable.filter_1chok1,
                R.drawable.filter_pre_1chok1, 0xff4453e9));
        filters.add(createFilter("Chok2", R.drawable.filter_1chok2,
                R.drawable.filter_pre_1chok2, 0xff4453e9));
        filters.add(createFilter("Vert1", R.drawable.filter_2vert1,
                R.drawable.filter_pre_2vert1, 0xff1f786c));
        filters.add(createFilter("Vert2", R.drawable.filter_2vert2,
                R.drawable.filter_pre_2vert2, 0xff1f786c));
        filters.add(createFilter("Vert3", R.drawable.filter_2vert3,
                R.drawable.filter_pre_2vert3, 0xff1f786c));
        filters.add(createFilter("Vert4", R.drawable.filter_2vert4,
                R.drawable.filter_pre_2vert4, 0xff1f786c));
        filters.add(createFilter("Vert5", R.drawable.filter_2vert5,
                R.drawable.filter_pre_2vert5, 0xff1f786c));
        filters.add(createFilter("Salt1", R.drawable.filter_3salt1,
                R.drawable.filter_pre_3bleu1, 0xffa4b7cf));
        filters.add(createFilter("Salt2", R.drawable.filter_3salt2,
                R.drawable.filter_pre_3bleu2, 0xffa4b7cf));
        filters.add(createFilter("Salt3", R.drawable.filter_3salt3,
                R.drawable.filter_pre_3bleu3, 0xffa4b7cf));
        filters.add(createFilter("Salt4", R.drawable.filter_3salt4,
                R.drawable.filter_pre_3bleu4, 0xffa4b7cf));
        filters.add(createFilter("Salt5", R.drawable.filter_3salt5,
                R.drawable.filter_pre_3bleu5, 0xffa4b7cf));
        filters.add(createFilter("Bleu1", R.drawable.filter_4bleu1,
                R.drawable.filter_pre_4salt1, 0xff5a9ed3));
        filters.add(createFilter("Bleu2", R.drawable.filter_4bleu2,
                R.drawable.filter_pre_4salt2, 0xff5a9ed3));
        filters.add(createFilter("Bleu3", R.drawable.filter_4bleu3,
                R.drawable.filter_pre_4salt3, 0xff5a9ed3));
        filters.add(createFilter("Bleu4", R.drawable.filter_4bleu4,
                R.drawable.filter_pre_4salt4, 0xff5a9ed3));
        filters.add(createFilter("Bleu5", R.drawable.filter_4bleu5,
                R.drawable.filter_pre_4salt5, 0xff5a9ed3));
        filters.add(createFilter("Café1", R.drawable.filter_5cafe1,
                R.drawable.filter_pre_5cafe1, 0xffa9866c));
        filters.add(createFilter("Café2", R.drawable.filter_5cafe2,
                R.drawable.filter_pre_5cafe2, 0xffa9866c));
        filters.add(createFilter("Café3", R.drawable.filter_5cafe3,
                R.drawable.filter_pre_5cafe3, 0xffa9866c));
        filters.add(createFilter("Café4", R.drawable.filter_5cafe4,
                R.drawable.filter_pre_5cafe4, 0xffa9866c));
        filters.add(createFilter("Café5", R.drawable.filter_5cafe5,
                R.drawable.filter_pre_5cafe5, 0xffa9866c));
        filters.add(createFilter("Café6", R.drawable.filter_5cafe6,
                R.drawable.filter_pre_5cafe6, 0xffa9866c));
        filters.add(createFilter("Mono1", R.drawable.filter_6mono1,
                R.drawable.filter_pre_6mono1, 0xff504f4f));
        filters.add(createFilter("Mono2", R.drawable.filter_6mono2,
                R.drawable.filter_pre_6mono2, 0xff504f4f));
        filters.add(createFilter("Mono3", R.drawable.filter_6mono3,
                R.drawable.filter_pre_6mono3, 0xff504f4f));
    }

    /**
     * 构建具体的滤镜对象
     */
    private FilterData createFilter(String name, int id, int value, int color) {
        // The id parameter becomes the image resource and value becomes the icon resource, which
        // are the fields that getIds and getValues read back.
        FilterData filterData = new FilterData();
        filterData.setBackgroundColor(color);
        filterData.setImgResId(id);
        filterData.setIconResId(value);
        filterData.setName(name);
        return filterData;
    }
}
