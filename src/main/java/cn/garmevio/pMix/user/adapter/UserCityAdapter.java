/*
 * A RecyclerView adapter that lists the cities (Location.ChildBeanX) inside one Location. Each row
 * shows the city name, and an arrow only when the city has children of its own. A row click goes
 * through CityClickListener to onItemClick. onItemClick decides whether the city is a leaf and
 * tells the registered CityItemClickListener, so the caller can either drill down or finish the
 * choice.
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

public class UserCityAdapter extends RecyclerView.Adapter {

    private List<Location.ChildBeanX> items;

    private Context context;

    public UserCityAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Location.ChildBeanX> items) {
        this.items = items;
        // Replacing the list redraws every row. There is no diffing, so any scroll-related
        // animation state is lost.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAreaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AreaViewHolder.
        bindViewHolder((UserCityAdapter.AreaViewHolder) holder, position);
    }


    public AreaViewHolder createAreaViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout params from the RecyclerView
        // without attaching the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent, false);
        return new AreaViewHolder(view);
    }

    public void bindViewHolder(AreaViewHolder holder, int position) {
        Location.ChildBeanX cityChild = items.get(position);
        holder.tvItemTitle.setText(cityChild.getLocation_name());
        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or not a
        // row has children.
        if (cityChild.getChild() == null || cityChild.getChild().size() == 0) {
            holder.ivArrowChild.setVisibility(View.INVISIBLE);
        } else {
            holder.ivArrowChild.setVisibility(View.VISIBLE);
        }
        // The listener holds the city object itself, so the click reports the item bound at that
        // moment.
        holder.rlItemContent.setOnClickListener(CityClickListener.create(this,cityChild));
    }

    void onItemClick(Location.ChildBeanX cityChild, View view) {
        boolean isLastChild = false;
        // A city counts as a leaf when its child list is null or empty. For example, a city with
        // an empty list gives isLastChild true, and one with two districts gives false.
        if (cityChild.getChild() == null || cityChild.getChild().size() == 0) {
            isLastChild = true;
        }
        if (clickListener != null) {
            clickListener.onItemSelected(cityChild, isLastChild);
        }
    }

    /**
     * Public, so it can be set directly as well as through setItemClickListener. A null listener
     * means clicks are ignored.
     */
    public CityItemClickListener clickListener;


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public void setItemClickListener(CityItemClickListener clickListener) {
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
            // ButterKnife.bind fills the @BindView fields through
            // UserCityAdapter$AreaViewHolder_ViewBinding, so the fields must stay non-private.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface CityItemClickListener {
        void onItemSelected(Location.ChildBeanX cityChild, boolean isLastChild);
    }

}
