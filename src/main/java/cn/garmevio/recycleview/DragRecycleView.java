/*
 * Horizontal RecyclerView wired to an ItemTouchHelper, where a drag begins through startDrag and
 * is reported to a DragCallBack. startDrag records dragView, which both enables movement flags and
 * gates every callback. onTouchEvent tracks the raw pointer position to report hovering over the
 * callback's drag bounds, and sets dragStarted when the pointer lifts inside them. clearView then
 * reports the end, tells the adapter and resets dragView, so the next drag needs another
 * startDrag.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

public class DragRecycleView extends RecyclerView {
    private static final String TAG = "DragRecycleView";
    protected AbsDragAdapter adapter;

    private ItemTouchHelper touchHelper;

    private View dragView;

    protected int lastX;
    protected int lastY;

    private boolean dragStarted;
    private boolean hovering;

    public DragRecycleView(@NonNull Context context, AbsDragAdapter adapter) {
        super(context);
        this.adapter = adapter;
        init();
    }

    private void init() {
        ListStyle style = adapter.layoutHelper;
        setPadding(style.paddingLeft,style.paddingTop,style.paddingRight,style.paddingBottom);
        // Lets dragged or scaled children draw beyond this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        addItemDecoration(new ListItemDecoration(style.dividerSize,ListItemDecoration.HORIZONTAL));
        setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        setAdapter(adapter);
        adapter.attachRecyclerView(this);

        touchHelper = new ItemTouchHelper(createCallback());
        touchHelper.attachToRecyclerView(this);
    }


    protected DragTouchCallback createCallback() {
        return new DragTouchCallback();
    }

    class DragTouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Nothing moves until startDrag has set dragView, and then only draggable items. Swipe
            // flags are always 0. Every adapter item must be a DraggableItem, or the cast throws.
            return dragView == null
                    ? 0
                    : ((AbsDragAdapter.DraggableItem) adapter.getItems().get(viewHolder.getAdapterPosition())).draggable
                            ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0)
                            : 0;
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // A drop inside the drag bounds skips the settle animation, so the view does not fly
            // back to its slot before the callback hears the drag ended.
            return dragStarted ? 0 : super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            return adapter.onItemMove(source,target);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press can start the helper's drag, but getMovementFlags still returns 0 unless
            // startDrag has set dragView.
            return adapter.dragEnabled;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // A draggable item can't be dropped over a non-draggable one, so fixed items keep
            // their slots.
            return ((AbsDragAdapter.DraggableItem) adapter.getItems().get(target.getAdapterPosition())).draggable
                    ? super.canDropOver(recyclerView, current, target)
                    : false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Acts only for drags started through startDrag; dragView is cleared last so the
            // callbacks above still receive the view.
            if(dragView != null){
                if(dragCallBack != null){
                    dragCallBack.onHover(false);
                    dragCallBack.onDragEnd(dragView,dragStarted);
                }
                adapter.onDragCleared(viewHolder);
                // dragStarted is true only if the pointer was released inside the drag bounds.
                if(dragStarted){
                    dragStarted = false;
                    adapter.onDragEnded(viewHolder);
                }
                dragView = null;
            }
        }
    }

    protected void startDrag(RecyclerView.ViewHolder viewHolder) {
        dragView = viewHolder.itemView;
        // For an expandable container only its group view is handed to the callback, so scaling
        // and hiding affect the group rather than the whole row.
        if(viewHolder.itemView instanceof BaseItemContainer){
            dragView = ((BaseItemContainer) viewHolder.itemView).group;
        }
        if(dragCallBack != null){
            dragCallBack.onDragStart(dragView);
        }
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with no drop and no hover.
                dragStarted = false;
                hovering = false;
                if(dragCallBack != null && dragView != null){
                    dragCallBack.onHover(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so getDragBounds must return a rectangle in screen
                // coordinates.
                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();
                if(dragCallBack != null && dragView != null){
                    dragCallBack.onDragMove(dragView);
                    if(dragCallBack.getDragBounds().contains(lastX,lastY)){
                        // onHover fires only on a change of state, not on every move.
                        if(!hovering){
                            hovering = true;
                            dragCallBack.onHover(true);
                        }
                    }else{
                        if(hovering){
                            hovering = false;
                            dragCallBack.onHover(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = (int) e.getRawX();
                lastY = (int) e.getRawY();
                if(dragCallBack != null && dragView != null) {
                    if (dragCallBack.getDragBounds().contains(lastX, lastY)) {
                        dragStarted = true;
                    }
                }
                break;
        }
        // Always passes the event on so RecyclerView and the touch helper still handle it.
        return super.onTouchEvent(e);
    }

    private DragCallBack dragCallBack;

    public interface DragCallBack{
        void onDragStart(View dragView);
        void onDragMove(View dragView);
        void onDragEnd(View dragView, boolean dragged);
        void onHover(boolean hovered);
        Rect getDragBounds();
    }

    /**
     * Only one callback is held; setting another replaces it.
     */
    public void setDragCallBack(DragCallBack dragCallBack) {
        this.dragCallBack = dragCallBack;
    }
}
