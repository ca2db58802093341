package cn.garmevio.pMix.material_center.helper;

/**
 * A row told by SimpleItemTouchHelperCallback when its drag starts and ends.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
