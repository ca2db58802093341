/*
 * A ListView adapter that shows Area entries, each with a name and an area code. It puts a letter
 * header above any entry whose getPos() is 0. Rows are recycled through an AreaCodeViewHolder kept
 * in each row's tag. Clicking a row's content area goes through AreaCodeClickListener to
 * onItemClick, which looks up the Area at that position and hands it to the registered
 * OnItemClickListener.
 */
package cn.garmevio.pMix.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.Area;

import java.util.List;

public class AreaCodeAdapter extends BaseAdapter {

    private List<Area> items;

    private int selectedPosition = -1;

    private LayoutInflater inflater;

    public AreaCodeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Only the reference is stored and notifyDataSetChanged is not called, so after replacing the
     * list the caller must refresh the list view before new rows appear.
     */
    public void setItems(List<Area> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is ever
        // called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AreaCodeViewHolder holder;
        // The findViewById lookups run once per inflated row, and the holder is kept in the row's
        // tag. A recycled convertView reads the holder back and skips those lookups.
        if (convertView == null) {
            holder = new AreaCodeViewHolder();
            convertView = inflater.inflate(R.layout.item_area_code, null);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_top);
            holder.catalogText = (TextView) convertView.findViewById(R.id.area_catalog);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
            holder.nameText = (TextView) convertView.findViewById(R.id.area_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.area_number);
            convertView.setTag(holder);
        } else {
            holder = (AreaCodeViewHolder) convertView.getTag();
        }
        Area area = items.get(position);
        // Both branches set the header's visibility because rows are recycled. A row that last
        // showed a header (pos 0) must hide it again when it is rebound to a pos 1 entry.
        if (area.getPos() == 0) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.catalogText.setText(area.getLetter());
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        holder.nameText.setText(area.getName());
        holder.numberText.setText(area.getAreaCode());
        // A new listener is made on every bind, holding the position being bound now, so a
        // recycled row reports the entry it currently shows.
        holder.contentLayout.setOnClickListener(AreaCodeClickListener.create(this, position));
        return convertView;
    }

    /**
     * The Area is read from items at click time, so it is whatever the current list holds at that
     * index; nothing is sent when no listener is set.
     */
    final void onItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(items.get(position));
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemSelected(Area area);
    }


    /**
     * Holds the five row views found once per inflated row, so getView can fill them without
     * looking them up again.
     */
    public final class AreaCodeViewHolder {
        public LinearLayout topLayout;
        public TextView catalogText;
        public RelativeLayout contentLayout;
        public TextView nameText;
        public TextView numberText;
    }

}
