/*
 * Adds item size, spacing, and first and last margins for expandable rows.
 */
package cn.garmevio.recycleview;

public abstract class ItemStyle extends ListStyle {
    public int itemWidth = 0;
    public int itemHeight = 0;
    public int itemSpacing = 0;
    public int firstExtraMargin;
    public int lastMargin;
}
