/*
 * A RecyclerView adapter for the top level of the Location tree. Each row shows a Location's name,
 * and an arrow when it has child cities. The bound Location travels from bindViewHolder into a
 * CountryClickListener and back to onItemClick. onItemClick reports it to the
 * CountryItemClickListener with a flag that says whether there is nothing deeper to open.
 */
package cn.garmevio.pMix.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.bean.Location;

import java.util.List;

public class UserCountryAdapter extends RecyclerView.Adapter {

    private List<Location> items;

    private Context context;

    public UserCountryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Location> items) {
        this.items = items;
        // This redraws all rows each time the list is swapped, which is the only refresh this
        // adapter does.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAreaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail as long as createAreaViewHolder is the only factory used by
        // onCreateViewHolder.
        this.bindViewHolder((UserCountryAdapter.AreaViewHolder) holder, position);
    }


    public UserCountryAdapter.AreaViewHolder createAreaViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row gets its layout params from the parent, and the
        // RecyclerView adds it to the hierarchy later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location,parent,false );

        return new UserCountryAdapter.AreaViewHolder(view);
    }

    public void bindViewHolder(UserCountryAdapter.AreaViewHolder holder, int position) {
        Location mProvince = items.get(position);
        holder.tvItemTitle.setText(mProvince.getLocation_name());
        // A null or empty child list hides the arrow, but INVISIBLE keeps its space so the text
        // alignment stays the same across rows.
        if (mProvince.getChild() == null || mProvince.getChild().size() == 0) {
            holder.ivArrowChild.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrowChild.setVisibility(View.VISIBLE);
        }
        // Each bind makes a new listener holding this exact Location, so recycled rows never
        // report a stale item.
        holder.rlItemContent.setOnClickListener(CountryClickListener.create(this,mProvince));
    }

    void onItemClick(Location bean, View view) {
        boolean isLastChild;
        // A Location with a null or zero-size child list is a leaf (isLastChild true). One with at
        // least one child city gives false, so the caller can open the city level.
        if (bean.getChild() == null || bean.getChild().size() == 0) {
            isLastChild = true;
        } else {
            isLastChild = false;
        }
        if (clickListener != null) {
            clickListener.onItemSelected(bean, isLastChild);
        }
    }

    /**
     * Public, so it may also be assigned directly. With no listener set, clicks do nothing.
     */
    public UserCountryAdapter.CountryItemClickListener clickListener;


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setItemClickListener(UserCountryAdapter.CountryItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_content)
        RelativeLayout rlItemContent;
        @BindView(R.id.tv_item_title)
        TextView tvItemTitle;
        @BindView(R.id.iv_arrow_child)
        ImageView ivArrowChild;

        AreaViewHolder(View itemView) {
            super(itemView);
            // The bind call fills the three annotated fields through the matching ViewBinding
            // class, which writes them directly and so needs package access.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CountryItemClickListener {

        void onItemSelected(Location location, boolean isLastChild);
    }

}
