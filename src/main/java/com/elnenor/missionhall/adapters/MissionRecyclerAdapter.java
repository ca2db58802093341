/*
 * Feeds a RecyclerView with mission rows built from a list of Task.Mission objects, plus an
 * optional footer row after the last mission when footerEnabled is set. onCreateViewHolder
 * inflates either the footer layout or the mission layout and records each mission view in
 * createdViews. onBindViewHolder fills the row's name, count, remaining days, award blocks and
 * recommendation badge, and ItemViewHolder.bind then loads the mission picture with Glide and sets
 * the click handler. Each holder looks up its subviews once and caches them, and a recycled row
 * has its image request cleared so a late load cannot paint a reused view. The adapter keeps the
 * list handed to it, or a new empty one, and replaceMissions and appendMissions change that list
 * in place before refreshing every row.
 */
package com.elnenor.missionhall.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.hall.ScrollParallaxImageView;
import com.elnenor.missionhall.model.mission_hall.Task;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.integration.adapter.JaneRecycleAdapter;
import com.elnenor.missionhall.utils.sp.SharePreferenceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionRecyclerAdapter extends JaneRecycleAdapter {
    /**
     * Milliseconds in one day, 86,400,000, which still fits in an int before being widened to
     * long.
     */
    public static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;
    private static final String TAG = MissionRecyclerAdapter.class.getSimpleName();
    /**
     * View type for a mission row; getItemViewType returns only this or TYPE_FOOT.
     */
    private static final int TYPE_ITEM = 100;//list数据
    private static final int TYPE_FOOT = 101;//底部foot
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list when one is given, so replaceMissions and appendMissions also
     * change the list the caller holds.
     */
    private List<Task.Mission> missions;
    /**
     * Every mission row view inflated by this adapter, in creation order; footer views are left
     * out.
     */
    private List<View> createdViews;
    private RecyclerView recyclerView;

    /**
     * When true, getItemCount adds one extra position at the end for the footer row.
     */
    private boolean footerEnabled;

    private MissionRecyclerAdapter.OnItemClickListener itemClickListener;
    private int displayMode;
    /**
     * Pointed at the current row's badge during each bind and then read by updateRecommendTip, so
     * the two steps must run in that order for the same holder.
     */
    ImageView missionTipView;


    /**
     * The listener is called from every bound row's click handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here is an ItemViewHolder, footer rows included; bindItemView leaves footer
        // positions untouched.
        bindItemView((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Releases the row's image loading before the view is reused for another position.
        clearHolder((ItemViewHolder) holder);
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public MissionRecyclerAdapter(Context context, List<Task.Mission> missions) {
        // A null list becomes an empty one, so later calls on missions need no null check.
        if (missions == null) {
            this.missions = new ArrayList<>();
        } else {
            this.missions = missions;
        }

        inflater = LayoutInflater.from(context);
        createdViews = new ArrayList<View>();

        this.context = context;

    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }


    public void replaceMissions(List<Task.Mission> missions) {
        if (missions != null) {
            // Clears and refills in place, then redraws every row; a null argument is ignored and
            // the current data stays.
            this.missions.clear();
            this.missions.addAll(missions);
            notifyDataSetChanged();
            Logger.i(TAG, "upData: ");
        }
    }

    public void appendMissions(List<Task.Mission> missions) {
        if (missions != null) {
            // Appends to the end, then refreshes all rows rather than only the inserted range; a
            // null argument is ignored.
            this.missions.addAll(missions);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy, so callers also see rows created later.
     */
    public List<View> getCreatedViews() {
        return createdViews;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        super.onAttachedToRecyclerView(recyclerView);
    }

    /*********************************** 创建ItemView holder **************************************/

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        // Footer rows are not clickable and are not recorded in createdViews.
        if (viewType == TYPE_FOOT) {//底部foot的itemview
            itemView = inflater.inflate(R.layout.item_hall_foot, parent, false);
            itemView.setClickable(false);
        } else {
            switch (viewType) {
                case TYPE_ITEM:
                    itemView = inflater.inflate(R.layout.item_recycler_fragment_mission_v21, parent, false);
                    break;
            }
            // Only mission rows reach this point, which is what getCreatedViews exposes.
            createdViews.add(itemView);
        }

        return new ItemViewHolder(itemView);
    }


    /*********************************** 绑定ItemView **************************************/

    @Override
    public int getItemViewType(int position) {
        //如果设置了footer，则foot的位置设为最后一条
        return footerEnabled && position + 1 == getItemCount() ? TYPE_FOOT : TYPE_ITEM;
    }

    //绑定数据
    //此处的position均为itemview的position
    public void bindItemView(ItemViewHolder holder, int position) {
        // Footer positions get no binding and keep their inflated layout as it is.
        if (getItemViewType(position) != TYPE_FOOT) {
            switch (getItemViewType(position)) {
                case TYPE_ITEM:

                    try {
                        //最后一条设置bottomMargin,适应底部foot
                        RecyclerView.LayoutParams lastParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                        // Only the last position gets the extra bottom margin, and with the footer
                        // on that position is the footer, so the margin applies only when
                        // footerEnabled is false. Example: five missions and no footer give a
                        // count of 5, so position 4 gets R.dimen.x1; with the footer the count is
                        // 6 and position 5 is the footer.
                        if (position == getItemCount() - 1) {
                            lastParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.x1);
                            holder.itemView.setLayoutParams(lastParams);
                        } else if (lastParams.bottomMargin != holder.defaultBottomMargin) {
                            lastParams.bottomMargin = holder.defaultBottomMargin;
                            holder.itemView.setLayoutParams(lastParams);
                        }
                        bindMissionFields(holder, position);

                        // Loads the picture and sets the click handler after the text fields have
                        // been filled.
                        holder.bind(missions, position);


                    } catch (Resources.NotFoundException e) {
                        // A missing dimension resource skips the rest of this row's binding.
                        e.printStackTrace();
                    }
                    break;
            }
        }


    }

    /**
     * 设置属性参数
     */
    private void bindMissionFields(final ItemViewHolder holder, int position) {
        TextView tvRemainCount = (TextView) holder.findCachedView(R.id.tv_remaincount);
        TextView tvRemainDays = (TextView) holder.findCachedView(R.id.tv_remaindays);
        TextView tvMissionName = (TextView) holder.findCachedView(R.id.tv_missionname);

        LinearLayout jfll = (LinearLayout) holder.findCachedView(R.id.mission_integration_linear);
        // Both award blocks start hidden so a recycled row does not keep badges from its previous
        // mission; updateAwardViews shows only blocks with a positive amount.
        jfll.setVisibility(View.GONE);

        TextView jfTxt = (TextView) holder.findCachedView(R.id.tv_integration_item);

        LinearLayout lxll = (LinearLayout) holder.findCachedView(R.id.mission_cash_linear);
        lxll.setVisibility(View.GONE);

        TextView lxTxt = (TextView) holder.findCachedView(R.id.tv_cash_item);


        // A null mission entry leaves the text fields with whatever the recycled view held, and
        // only the award blocks are hidden.
        if (missions != null && missions.get(position) != null) {
            final Task.Mission mission = missions.get(position);
            updateAwardViews(mission, jfll, jfTxt, lxll, lxTxt);

            // 任务名
            String name = mission.getMissionName();
            // An empty or null name is written as an empty string to overwrite text that a
            // recycled view may still show.
            if (!TextUtils.isEmpty(name)) {
                tvMissionName.setText(name);
            } else {
                tvMissionName.setText("");
            }
            // 数量
            tvRemainCount.setText("数量 " + mission.getAvailableCount() + "/" + mission.getTotalSnapshot());
            // 剩余天数
            updateDaysRemaining(mission, tvRemainDays);
            // 推荐 更新提示消息
            missionTipView = (ImageView) holder.findCachedView(R.id.iv_new_mission_hall);
            // Relies on missionTipView having just been pointed at this row's badge.
            updateRecommendTip(mission);
        }
    }

    private void updateRecommendTip(Task.Mission mission) {
        try {
            // Reads two preference entries keyed by mission id: a string under the id followed by
            // mission, and a long open time under the bare id, defaulting to 0.
            String missionStr = (String) SharePreferenceUtil.getData(context, mission.getId() + "mission", "");
            Logger.i(TAG, "setRecommendMissionTip: " + missionStr);
            long openTime = (long) SharePreferenceUtil.getData(context, mission.getId() + "" + "", (long) 0);
            long recommendTime = mission.getRecommendCreated();
            Logger.i(TAG, "setRecommendMissionTip: " + recommendTime);
            // 广场是否有更新
            if (recommendTime > 0) {
                // The badge shows when the mission has a recommendation time and either nothing is
                // stored under the id-plus-mission key or the recommendation is later than the
                // stored open time; e.g. recommendTime 2000 with stored 1500 shows it, with stored
                // 2000 hides it.
                if (!TextUtils.isEmpty(missionStr)) {
                    if (recommendTime > openTime) {
                        // 本地有记录，推荐时间晚于本地记录的时间，进行提示
                        missionTipView.setVisibility(View.VISIBLE);
                    } else {
                        // 推荐时间不晚于本地记录的时间，不进行提示
                        missionTipView.setVisibility(View.GONE);
                    }
                } else {
                    // 有任务更新但是本地不存在，进行提示
                    missionTipView.setVisibility(View.VISIBLE);
                }

            } else {
                // 广场无更新，不进行提示
                missionTipView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception from reading or casting the stored values leaves the badge visibility
            // as it was.
            e.printStackTrace();
        }
    }


    private void updateDaysRemaining(Task.Mission mission, TextView tvRemainDays) {
        Date date = new Date(System.currentTimeMillis());
        // Time left until the end in milliseconds; negative once the end time has passed.
        long i = mission.getEndTime() - date.getTime();
        Logger.e(TAG, "onBindViewHolder: " + i + "\t" + String.valueOf(i / MILLIS_PER_DAY) + "\t" + i % MILLIS_PER_DAY + "\t" + MILLIS_PER_DAY);
        // A mission that has not begun shows the not-started text in grey, normal weight, whatever
        // its end time.
        if (System.currentTimeMillis() < mission.getBeginTime()) {
            tvRemainDays.setText("尚未开始");
            tvRemainDays.setTextColor(Color.parseColor("#aaaaaa"));
            tvRemainDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            if (i > 0) {
                // Partial days round up: 1.5 days left gives 1 whole day plus a remainder, so the
                // text reads 2 days; exactly 2 days left also reads 2.
                if (i % MILLIS_PER_DAY == 0) {
                    tvRemainDays.setText("剩余" + String.valueOf(i / MILLIS_PER_DAY) + "天");
                } else {
                    tvRemainDays.setText("剩余" + String.valueOf(i / MILLIS_PER_DAY + 1 + "天"));

                }
            } else {
                // Missions that have ended, or end at this exact millisecond, show zero days.
                tvRemainDays.setText("剩余0天");
            }
        }
    }

    private void updateAwardViews(Task.Mission mission, LinearLayout jfll, TextView jfTxt, LinearLayout lxll, TextView lxTxt) {
        List<Task.Mission.AwardRuleBean> rules = mission.getAwardRule();
        if (rules != null) {
            // Rules are applied in list order, so when two rules share a type the later one
            // decides that block's text and visibility; other award types are ignored.
            for (int j = 0; j < rules.size(); j++) {
                switch (rules.get(j).getAwardType()) {
                    case 3://现金
                        if (rules.get(j).getAmount() > 0) {
                            lxll.setVisibility(View.VISIBLE);
                            lxTxt.setText(String.valueOf(rules.get(j).getAmount() + "元"));
                        } else {
                            lxll.setVisibility(View.GONE);
                        }
                        break;
                    case 2://积分

                        if (rules.get(j).getAmount() > 0) {
                            jfll.setVisibility(View.VISIBLE);
                            jfTxt.setText(String.valueOf(rules.get(j).getAmount() + "分"));
                        } else {
                            jfll.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        Logger.i(TAG, "getItemCount: " + missions.size());
        // With the footer on, the count is one more than the missions, e.g. 3 missions give 4
        // positions, the last one being the footer.
        return missions == null ? 0 : footerEnabled ? missions.size() + 1 : missions.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ScrollParallaxImageView imageView;
        private SimpleTarget<Bitmap> imageTarget;
        /**
         * Maps a view id to the view found in this row; a lookup that finds nothing caches null
         * and is not retried.
         */
        private Map<Integer, View> viewCache;
        /**
         * Bottom margin from the inflated layout, used to undo the last-row margin after
         * recycling.
         */
        private int defaultBottomMargin;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                defaultBottomMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin;
            }
            if (viewCache == null) {
                viewCache = new HashMap<>();
            }
            // imageView is null when the layout has no view with this id, and bind then skips
            // image loading and the click handler.
            ScrollParallaxImageView imgView = (ScrollParallaxImageView) itemView.findViewById(R.id.iv_item_hall);

            WeakReference<ScrollParallaxImageView> replace = new WeakReference<ScrollParallaxImageView>(imgView);
            imageView = replace.get();

        }

        /**
         * 从缓存中获取 view
         */
        public View findCachedView(int viewId) {

            View view;
            if (viewCache.containsKey(viewId)) {
                view = viewCache.get(viewId);
            } else {
                view = itemView.findViewById(viewId);
                viewCache.put(viewId, view);
            }

            return view;
        }


        public void bind(final List<Task.Mission> dataList, final int position) {
            if (imageView != null && dataList != null && dataList.get(position) != null) {
                // Cancels this holder's previous request so an image for an earlier mission cannot
                // arrive after rebinding.
                if (imageTarget != null) {
                    Glide.clear(imageTarget);
                }
                // Shows the placeholder at once, so a row without a picture URL never keeps a
                // previous mission's image.
                imageView.setImageResource(R.drawable.stand_missionhall_pic);
                if (context != null && !TextUtils.isEmpty(dataList.get(position).getPic())) {
                    // Loads through the application context so the request is tied to the
                    // application lifecycle; the target writes into imageView when the bitmap
                    // arrives.
                    imageTarget = Glide
                            .with(context.getApplicationContext())
                            .load(dataList.get(position).getPic())
                            .asBitmap()
                            .placeholder(R.drawable.stand_missionhall_pic)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                                    showBitmap(bitmap, anim);
                                }

                                public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });


                }
                // The handler captures this bind's position and list and calls itemClickListener,
                // so setOnItemClickListener must have been called before a row is clicked.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(position, dataList.get(position));
                    }
                });
            }
        }
    }


    /**
     * Clears Glide state on the image view and on the holder's stored target; any exception from
     * clearing is caught and printed so the base onViewRecycled still runs.
     */
    public void clearHolder(ItemViewHolder holder) {
        try {
            if (holder != null) {
                if (holder.imageView != null) {
                    Glide.clear(holder.imageView);
                    holder.imageTarget.getRequest().clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Asks the runtime for garbage collection once the adapter is detached.
        System.gc();
    }

    /**
     * Receives the clicked adapter position and the mission at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Task.Mission missions);

    }
}
