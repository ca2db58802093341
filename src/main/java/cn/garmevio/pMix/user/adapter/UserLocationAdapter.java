/*
 * A RecyclerView adapter for the deepest level of the Location tree (ChildBeanX.ChildBean
 * entries). Every row shows a name with its arrow hidden, since nothing lies below it. A click
 * flows through LocationClickListener to onItemClick and then to the LocationItemClickListener. No
 * leaf flag is passed, unlike the country and city adapters.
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

public class UserLocationAdapter extends RecyclerView.Adapter {

    private List<Location.ChildBeanX.ChildBean> items;

    private Context context;

    public UserLocationAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Location.ChildBeanX.ChildBean> items) {
        this.items = items;
        // Every swap of the list triggers a full redraw of all rows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createAreaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds AreaViewHolder.
        this.bindViewHolder((UserLocationAdapter.AreaViewHolder) holder, position);
    }

    public UserLocationAdapter.AreaViewHolder createAreaViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new UserLocationAdapter.AreaViewHolder(view);
    }

    public void bindViewHolder(UserLocationAdapter.AreaViewHolder holder, int position) {
        Location.ChildBeanX.ChildBean region = items.get(position);
        holder.tvItemTitle.setText(region.getLocation_name());
        // The arrow is always hidden here, but INVISIBLE keeps the same row layout as the upper
        // levels, which use the same item_location view.
        holder.ivArrowChild.setVisibility(View.INVISIBLE);
        // The listener holds the region object bound now, so a recycled row reports its current
        // entry.
        holder.rlItemContent.setOnClickListener(LocationClickListener.create(this, region));
    }

    void onItemClick(Location.ChildBeanX.ChildBean region, View view) {
        // A null listener means the click is dropped without any effect.
        if (clickListener != null) {
            clickListener.onItemSelected(region);
        }
    }

    public LocationItemClickListener clickListener;


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setItemClickListener(LocationItemClickListener clickListener) {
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
            // Fills the @BindView fields through UserLocationAdapter$AreaViewHolder_ViewBinding,
            // which writes them directly.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface LocationItemClickListener {
        void onItemSelected(Location.ChildBeanX.ChildBean region);
    }
}
