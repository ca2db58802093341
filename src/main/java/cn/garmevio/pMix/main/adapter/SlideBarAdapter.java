/*
 * Shows the slide-bar menu entries as rows in a RecyclerView. Each bound row gets an icon chosen
 * by its title, its texts, a remind badge and a click listener. A click goes through
 * SlideBarClickListener to handleItemClick, which clears the badge on the in-memory item, redraws
 * that one row and writes the read state to SlideBarTable. The badge rule is the same in
 * updateRemindView and handleItemClick, so the two must be changed together.
 */
package cn.garmevio.pMix.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.cache.SlideBarTable;
import cn.garmevio.pMix.main.output.model.SlideBarItem;

import java.util.List;

public class SlideBarAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SlideBarItem> items;

    public SlideBarAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, and redraws every row.
     */
    public void setItems(List<SlideBarItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Inflated with attachToRoot false, because RecyclerView attaches the row itself.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_beauty_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder, position);
    }

    /**
     * The holder may have been recycled from another row, so every visible part is set again here.
     */
    public void bindItem(ViewHolder holder, int position) {
        SlideBarItem item = items.get(position);

        setIconByTitle(holder, item);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDescribe.setText(item.getDescribe());

        updateRemindView(holder, item);

        bindClickListener(holder, item, position);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListener(ViewHolder holder, SlideBarItem item, int position) {
        // The listener is built on every bind so that it carries the item and position of the
        // current row.
        holder.container.setOnClickListener(SlideBarClickListener.create(this, item, position));
    }

    /**
     * 点击事件处理
     */
    void handleItemClick(SlideBarItem item, int position, View v) {
        // Clicks do nothing until a listener has been set. The row is redrawn and the item is
        // saved even when no badge was shown.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);

            /*
            条件一：remindForceState == 0 且 updateTime 与 saveUpdateTime 不一致
            条件二：remindForceState == 1 且 isShowRemindForce 为 true
            满足任一条件时，点击后清除提醒
            */
            if (((item.getRemindForceState() == 0) && !TextUtils.equals(item.getUpdateTime(), item.getSaveUpdateTime())) ||
                    ((item.getRemindForceState() == 1) && item.isShowRemindForce())) {
                // Example: state 0 with updateTime "2" and saveUpdateTime "1" shows a badge.
                // Copying "2" over makes the two equal, so the next bind hides it. Clearing
                // showRemindForce and the message covers state 1.
                item.setSaveUpdateTime(item.getUpdateTime());
                item.setShowRemindForce(false);
                item.setMessageText(null);

            }
            notifyItemChanged(position);

            // Only the title, saveUpdateTime, messageText and showRemindForce of the item are used
            // by this update, so the cleared badge is still cleared after a reload.
            SlideBarTable.getInstance().updateMessage(item);
        }
    }


    /**
     * 提醒标记
     */
    private void updateRemindView(ViewHolder holder, SlideBarItem item) {
        /*
        条件一：remindForceState == 0 且 updateTime 与 saveUpdateTime 不一致
        条件二：remindForceState == 1 且 isShowRemindForce 为 true
        满足任一条件时显示提醒
        */
        if (((item.getRemindForceState() == 0) && !TextUtils.equals(item.getUpdateTime(), item.getSaveUpdateTime())) ||
                ((item.getRemindForceState() == 1) && item.isShowRemindForce())) {
            // A non-empty message is shown as text. Otherwise only the dot icon is shown. The two
            // are never visible together.
            if (!TextUtils.isEmpty(item.getMessageText())) {
                holder.tvRemind.setVisibility(View.VISIBLE);
                holder.tvRemind.setText(item.getMessageText());
                holder.ivRemind.setVisibility(View.GONE);
            } else {
                holder.ivRemind.setVisibility(View.VISIBLE);
                holder.tvRemind.setVisibility(View.GONE);
            }
        } else {
            // Any remindForceState other than 0 or 1 never shows a badge.
            holder.ivRemind.setVisibility(View.GONE);
            holder.tvRemind.setVisibility(View.GONE);
        }
    }

    /**
     * 前面icon
     */
    private void setIconByTitle(ViewHolder holder, SlideBarItem item) {
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // A title that matches no case leaves the ImageView with whatever drawable it already
            // had.
            switch (title) {
                case "聊天":
                    holder.ivIcon.setImageResource(R.drawable.ic_chat);
                    break;
                case "任务大厅":
                    holder.ivIcon.setImageResource(R.drawable.ic_mission_hall);
                    break;
                case "互动消息":
                    holder.ivIcon.setImageResource(R.drawable.ic_interact_message);
                    break;
                case "钱包":
                    holder.ivIcon.setImageResource(R.drawable.ic_my_wallet);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Optional. While it is null, handleItemClick does nothing at all.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(SlideBarItem item);
    }

    /**
     * container is the whole row view, and it receives the click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View container;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_remind)
        ImageView ivRemind;
        @BindView(R.id.tv_remind)
        TextView tvRemind;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_describe)
        TextView tvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
