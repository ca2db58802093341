package cn.garmevio.pMix.material_center.helper;

/**
 * The list side of SimpleItemTouchHelperCallback: applies a drag move or a swipe dismiss.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
