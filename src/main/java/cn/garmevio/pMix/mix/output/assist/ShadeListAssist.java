/*
 * Holds the built-in mask catalog as a list of MaskData and tracks the selected mask. loadDefault
 * builds the list and selects the first entry, and clear drops both. getIds and getNames turn a
 * list into image resource ids and names, in the same order. getShade returns one entry by index,
 * or null when the index is out of range.
 */
package cn.garmevio.pMix.mix.output.assist;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.output.data.MaskData;

import java.util.ArrayList;
import java.util.List;

public class ShadeListAssist {
    private volatile static ShadeListAssist instance;
    /**
     * Null until loadDefault and again after clear.
     */
    private List<MaskData> shades;
    private MaskData selectedShade;

    public static ShadeListAssist getInstance() {
        if (instance == null) {
            synchronized (ShadeListAssist.class) {
                if (instance == null) {
                    instance = new ShadeListAssist();
                }
            }
        }
        return instance;
    }

    private ShadeListAssist() {
    }

    /**
     * 加载默认的列表
     */
    public void loadDefault() {
        buildShades();
        // The first entry is the "无" mask, whose image resource id is 0.
        selectedShade = shades.get(0);
    }


    /**
     * 获取所有的蒙版列表
     */
    public List<MaskData> getShades() {
        // Returns the internal list itself, or null before loadDefault.
        return shades;
    }

    public void clear() {
        shades = null;
        selectedShade = null;
    }

    /**
     * 获取菜单项id列表
     *
     * @param list 要查找id的列表
     */
    public List<Integer> getIds(List<MaskData> list) {
        List<Integer> ids = new ArrayList<>();
        // A null list yields an empty result. The first two catalog entries both contribute 0.
        if (list != null) {
            for (MaskData maskData : list) {
                ids.add(maskData.getImgResId());
            }
        }
        return ids;
    }

    /**
     * 获取蒙版列表名称
     */
    public List<String> getNames(List<MaskData> list) {
        List<String> titles = new ArrayList<>();
        // Keeps the input order, so each name lines up by index with getIds for the same list.
        if (list != null) {
            for (MaskData maskData : list) {
                titles.add(maskData.getName());
            }
        }
        return titles;
    }

    /**
     * 获取具体的蒙版
     *
     * @param index 在集合中的下标
     */
    public MaskData getShade(int index) {
        // Returns null for an unloaded list or an out-of-range index: with 20 entries, index 20 or
        // -1 gives null, while index 19 returns the last entry.
        if (shades != null && index >= 0 && index < shades.size()) {
            return shades.get(index);
        }
        return null;
    }

    /**
     * 获取当前选中蒙版
     */
    public MaskData getSelected() {
        // Null before loadDefault; this class has no setter, so it stays the first entry until
        // clear.
        return selectedShade;
    }


    /**
     * 构建所有蒙版列表
     */
    private void buildShades() {
        // Builds 20 entries: two without an image, then 18 masks from shade_s1 to shade_s18, in
        // this order.
        shades = new ArrayList<>();
        shades.add(createShade("无", 0, R.drawable.shade_pre_null));
        // Like entry 0, this entry has image id 0, so only its name and preview icon set it apart.
        shades.add(createShade("使用照片", 0, R.drawable.shade_pre_album));
        shades.add(createShade("羽化-方", R.drawable.shade_s1, R.drawable.shade_pre_1));
        shades.add(createShade("羽化-三角", R.drawable.shade_s2, R.drawable.shade_pre_2));
        shades.add(createShade("羽化-圆", R.drawable.shade_s3, R.drawable.shade_pre_3));
        shades.add(createShade("半虚半实-方", R.drawable.shade_s4, R.drawable.shade_pre_4));
        shades.add(createShade("半虚半实-三角", R.drawable.shade_s5, R.drawable.shade_pre_5));
        shades.add(createShade("半虚半实-圆", R.drawable.shade_s6, R.drawable.shade_pre_6));
        shades.add(createShade("实底-方", R.drawable.shade_s7, R.drawable.shade_pre_7));
        shades.add(createShade("实底-六边形", R.drawable.shade_s8, R.drawable.shade_pre_8));
        shades.add(createShade("实底-三角", R.drawable.shade_s9, R.drawable.shade_pre_9));
        shades.add(createShade("实底-圆", R.drawable.shade_s10, R.drawable.shade_pre_10));
        shades.add(createShade("细框线-方", R.drawable.shade_s11, R.drawable.shade_pre_11));
        shades.add(createShade("细框线-六边", R.drawable.shade_s12, R.drawable.shade_pre_12));
        shades.add(createShade("细框线-三角", R.drawable.shade_s13, R.drawable.shade_pre_13));
        shades.add(createShade("细框线-圆", R.drawable.shade_s14, R.drawable.shade_pre_14));
        shades.add(createShade("粗框线-方", R.drawable.shade_s15, R.drawable.shade_pre_15));
        shades.add(createShade("粗框线-六边", R.drawable.shade_s16, R.drawable.shade_pre_16));
        shades.add(createShade("粗框线-三角", R.drawable.shade_s17, R.drawable.shade_pre_17));
        shades.add(createShade("粗框线-圆", R.drawable.shade_s18, R.drawable.shade_pre_18));
    }

    /**
     * The id parameter becomes the image resource and preview becomes the icon resource.
     */
    private MaskData createShade(String name, int id, int preview) {
        MaskData shade = new MaskData();
        shade.setName(name);
        shade.setImgResId(id);
        shade.setIconResId(preview);
        return shade;
    }
}
