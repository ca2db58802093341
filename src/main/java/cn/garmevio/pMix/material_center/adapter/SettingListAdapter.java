/*
 * Backs a reorderable settings list of play types. The constructor reads the play types from
 * MaterialManager, leaves out the one named 经典合成, orders the rest newest first by add time and
 * copies each into a SettingItem row. Each row shows a name and a preview image, and non-base
 * types also get a delete button. Touching the change handle asks the listener to start a drag,
 * and onItemMove swaps rows in place. saveOrder writes the current row order back as add times, so
 * the dragged order is persisted only when it is called.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material_center.helper.ItemTouchAdapter;
import cn.garmevio.pMix.material_center.helper.ItemTouchHelperViewHolder;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;

import frame.view.alpha.AlphaImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设置界面RecyclerView的适配器
 */

public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

    private static final String TAG = "SettingListAdapter";

    /**
     * Callbacks to the hosting screen: a delete tap passes the matching PlayType, a handle press
     * asks the host to start a drag, and select and clear pass the row's view.
     */
    public interface SettingActionListener {
        void onDeleteClick(PlayType playType);
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
        void onViewSelected(View view);
        void onViewCleared(View view);
    }

    /**
     * Rows in display order. Drag moves, dismissals and removeItem change this list, and saveOrder
     * reads its indices as the new order.
     */
    private List<SettingItem> items;
    private SettingActionListener listener;
    private Context context;

    public SettingListAdapter(Context context, SettingActionListener listener) {
        this.listener = listener;
        this.context = context;
        // Times and ids are kept as two parallel lists, so sortByTime can swap both at the same
        // index and keep each id next to its time.
        List<PlayType> playTypes = MaterialManager.getInstance().getPlayTypes();
        List<Long> times = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (PlayType playType : playTypes) {
            // The play type with this exact name is kept out of the rows, so it cannot be dragged
            // or deleted here; saveOrder handles it separately.
            if (!playType.getName().equals("经典合成")) {
                ids.add(playType.getMaterialId());
                times.add(playType.getAddTime());
                Logger2.debug(TAG, "load: name:" + playType.getName() + "   time:" + playType.getAddTime());
            }
        }

        sortByTime(times, ids);

        items = new ArrayList<>();
        SettingItem item;
        // Rebuilds the rows in sorted id order by scanning all play types for each id; each play
        // type whose id matches is copied into a new SettingItem.
        for (String id : ids) {
            for (PlayType playType : playTypes) {
                if (playType.getMaterialId().equals(id)) {
                    item = new SettingItem();
                    item.time = playType.getAddTime();
                    item.id = playType.getMaterialId();
                    item.name = playType.getName();
                    // The preview image is expected at a fixed file name inside the play type's
                    // directory; bindData loads it with Glide from this path.
                    item.path = playType.getDirPath() + File.separator + "preImage.img";
                    item.isDefault = playType.isBase();
                    Logger2.debug(TAG, "pic: " + item.path);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_material_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SettingViewHolder) holder).bindData(position);
    }

    /**
     * Removes the row at the given position; the index must be inside the current list, or
     * List.remove throws.
     */
    @Override
    public void onItemDismiss(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps the two positions in the backing list and tells RecyclerView the item moved; returning
     * true reports the move as accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        Logger2.debug(TAG, "fromPosition: " + fromPosition + "   ///    toPosition: " + toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row view holder. It reads items and listener from the enclosing adapter, and its select and
     * clear hooks hide and restore the top and bottom bar views.
     */
    private class SettingViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public AlphaImageView deleteButton;
        public ImageView previewImage;
        public TextView titleText;
        public ImageView changeButton;
        public View bottomBar;
        public View topBar;

        public SettingViewHolder(View itemView) {
            super(itemView);
            deleteButton = (AlphaImageView) itemView.findViewById(R.id.aiv_delete_material_setting);
            previewImage = (ImageView) itemView.findViewById(R.id.iv_pre_material_setting);
            titleText = (TextView) itemView.findViewById(R.id.tv_material_setting);
            changeButton = (ImageView) itemView.findViewById(R.id.aiv_change_material_setting);
            bottomBar = itemView.findViewById(R.id.v_bottom_material_setting);
            topBar = itemView.findViewById(R.id.v_top_material_setting);
        }

        /**
         * The item is captured as final, so the delete click looks up this row's PlayType when the
         * click happens; findMaterial returns null if MaterialManager no longer holds that id.
         */
        public void bindData(final int position) {
            final SettingItem item = items.get(position);
            titleText.setText(item.name);
            // Base play types hide the delete button and get no new click listener.
            if (item.isDefault) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            StatisticsManager.getInstance().trackClick("P320_B02_M03_P02_L1_F02");
                            listener.onDeleteClick(findMaterial(item));
                        }
                    }
                });
            }
            Glide.with(context).load(item.path).into(previewImage);
            // A touch listener rather than a click listener, so the drag starts on finger-down.
            // Returning false leaves the event unconsumed for other handlers.
            changeButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        StatisticsManager.getInstance().trackClick("P320_B02_M03_P02_L1_F01");
                        listener.onStartDrag(SettingViewHolder.this);
                    }
                    return false;
                }
            });
        }

        /**
         * Notifies the listener with the row view, then hides both bars while the row is selected.
         */
        @Override
        public void onItemSelected() {
            if (listener != null) {
                listener.onViewSelected(itemView);
            }
            bottomBar.setVisibility(View.INVISIBLE);
            topBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Reverses onItemSelected: it notifies the listener and makes both bars visible again.
         */
        @Override
        public void onItemClear() {
            if (listener != null) {
                listener.onViewCleared(itemView);
            }
            bottomBar.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshot of one PlayType taken at construction. The id links it back to MaterialManager
     * data, and time is the add time used for the initial sort.
     */
    public class SettingItem {
        long time;
        String id;
        String name;
        String path;
        boolean isDefault;
    }

    /**
     * Persists the on-screen order as add times: row i gets items.size() - i + 1, so three rows
     * get 4, 3 and 2 from top to bottom. The 经典合成 entry gets 1, which is below every row. Sorting
     * by time descending, as the constructor does, reproduces this order. Play types that have no
     * matching row are not added to newList, so savePlayTypes never receives them.
     */
    public void saveOrder() {
        List<PlayType> playTypes = MaterialManager.getInstance().getPlayTypes();
        List<PlayType> newList = new ArrayList<>();
        for (PlayType playType : playTypes) {
            if (playType.getName().equals("经典合成")) {
                playType.setAddTime(1);
                newList.add(playType);
                continue;
            }
            for (int i = 0; i < items.size(); i++) {
                SettingItem item = items.get(i);
                if (playType.getMaterialId().equals(item.id)) {
                    int newTime = items.size() - i + 1;
                    playType.setAddTime(newTime);
                    newList.add(playType);
                }
            }
        }
        MaterialManager.getInstance().savePlayTypes(newList);
    }

    /**
     * Removes rows whose id matches the given play type and notifies the adapter at each index it
     * removes.
     */
    public void removeItem(PlayType playType){

        for(int i =0;i<items.size();i++){
            SettingItem item = items.get(i);
            if(playType.getMaterialId().equals(item.id)){
                items.remove(i);
                notifyItemRemoved(i);
            }
        }

    }

    /**
     * Linear search of MaterialManager's current play types by material id; returns null when none
     * matches.
     */
    private PlayType findMaterial(SettingItem item) {
        List<PlayType> playTypes = MaterialManager.getInstance().getPlayTypes();
        for (PlayType playType : playTypes) {
            if (playType.getMaterialId().equals(item.id)) {
                return playType;
            }
        }
        return null;
    }

    /**
     * 对时间进行排序(时间从晚到早)
     * @param times 时间列表
     * @param ids 和时间对应的id列表
     */
    private void sortByTime(List<Long> times, List<String> ids) {
        //两两比较,小的排在后面
        for (int i = 0; i < times.size() - 1; i++) {
            // Bubble sort: after pass i, the i + 1 smallest times sit at the end. Times [5, 9, 7]
            // with ids [a, b, c] become [9, 7, 5] and [b, c, a]. Equal times are never swapped, so
            // they keep their relative order.
            for (int j = 0; j < times.size() - 1 - i; j++) {
                if (times.get(j) < times.get(j + 1)) {
                    Collections.swap(times, j, j + 1);
                    Collections.swap(ids, j, j + 1);
                }
            }
        }

    }
}
