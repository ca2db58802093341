/*
 * Feeds a RecyclerView from a flat list of ParentOfRecord rows, each either a date title or a
 * mission entry, and appends one footer row whose single RelativeLayout container is refilled with
 * a header, empty or load-more view. The constructor installs a scroll listener that calls
 * LoadMoreListener when scrolling stops with the footer on screen. That call is gated by
 * loadingMore and hasMore, so callers must reset them through setLoadingMore, setHasMore,
 * showLoadMore or showNoMoreData after each page. A touch listener on the same RecyclerView nudges
 * its top margin to work with PTRRelativeLayout's pull gesture.
 */
package com.elnenor.missionhall.adapters;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.b.ItemClickCallback;
import com.elnenor.missionhall.callback.loadmore.LoadMoreListener;
import com.elnenor.missionhall.model.record_mission.ParentOfRecord;
import com.elnenor.missionhall.model.record_mission.RecordData;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.ui.InflateViewUtil;
import com.elnenor.missionhall.viewholder.CommonViewHolder;
import com.elnenor.missionhall.views.PTRRelativeLayout;

import java.util.ArrayList;

public class MissionRecordAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MissionRecordAdapter";
    private View headerView;
    private View emptyView;
    private View footerView;
    private RecyclerView recyclerView;
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private RelativeLayout footerContainer;
    /**
     * View type ids compared in onCreateViewHolder; only the footer type comes from position
     * rather than from a record's isTitle flag.
     */
    private int TYPE_FOOTER = 101;
    private int TYPE_TITLE = 102;
    private int TYPE_ITEM = 103;
    private AppCompatActivity activity;

    /**
     * Holds the caller's list by reference (constructor and setRecords assign it directly), so
     * clearRecords empties the caller's list too.
     */
    ArrayList<ParentOfRecord> records = new ArrayList<>();
    private LoadMoreListener loadMoreListener;
    /**
     * These three values are snapshots taken in onScrolled and read later by
     * updateFooterVisibility; they are all zero until the first scroll callback.
     */
    private int totalItemCount;
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private boolean pendingLoadMore = false;
    private float downRawY;
    /**
     * Last state reported by onScrollStateChanged; the touch listener compares it with 1, the
     * value of RecyclerView.SCROLL_STATE_DRAGGING.
     */
    private double scrollState;
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout.LayoutParams containerLayoutParams;
    private float rawY;
    private PTRRelativeLayout ptrLayout;
    private float disY;
    private ItemClickCallback itemClickListener;


    public MissionRecordAdapter(AppCompatActivity activity, ArrayList<ParentOfRecord> records, RecyclerView recyclerView, PTRRelativeLayout ptrLayout) {
        this.activity = activity;
        // ptrLayout is not checked here but is dereferenced right away in bindPtrActivity, so it
        // must be non-null as well.
        if (records == null || recyclerView == null) throw new RuntimeException(
                "构造参数不能为null");

        this.ptrLayout = ptrLayout;
        this.records = records;
        this.recyclerView = recyclerView;
        bindPtrActivity();
        // Listeners are attached only if the RecyclerView already has a LinearLayoutManager, so
        // the layout manager must be set before this adapter is built.
        setupListeners(recyclerView);

    }

    private void bindPtrActivity() {
        ptrLayout.setActivity(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // Created lazily and reused, because the list has exactly one footer row and
            // showFooter may already have built it.
            if (footerContainer == null) {
                footerContainer = new RelativeLayout(activity);
            }
            holder = CommonViewHolder.wrap(footerContainer);
        } else if (viewType == TYPE_TITLE) {
            View titleView = LayoutInflater.from(activity).inflate(R.layout.item_record_title, parent, false);
            holder = new TitleViewHolder(titleView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_record_mission, parent,
                    false);
            // Width is fixed once per inflated view, so recycled item views keep the width
            // computed here.
            setMissionItemViewLayout(itemView);

            holder = new MissionItemViewHolder(itemView);
        }
        return holder;
    }

    // Gives the mission name the screen width left over by margins, state text and arrow.
    private void setMissionItemViewLayout(View itemView) {
        LinearLayout linearContainer = (LinearLayout) itemView.findViewById(R.id.ll_missionItem_adapter);
        RelativeLayout.LayoutParams containerMarginParams = (RelativeLayout.LayoutParams) linearContainer.getLayoutParams();
        int linearContainerMarginHorizontalValue = containerMarginParams.leftMargin + containerMarginParams.rightMargin;
        Logger.e(TAG, "setMissionItemViewLayout: parentWidthMargin = " + linearContainerMarginHorizontalValue);

        TextView tvstate = (TextView) itemView.findViewById(R.id.id_tv_record_state);
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, which yields the text's
        // natural width as laid out in XML before any data is bound.
        tvstate.measure(0, 0);
        int tvstatewidth = tvstate.getMeasuredWidth();
        Logger.e(TAG, "setMissionItemViewLayout: tvstatewidth = " + tvstatewidth);
        ImageView iv_Arrow = (ImageView) itemView.findViewById(R.id.iv_arrow_missionRecordItem);
        iv_Arrow.measure(0, 0);
        int imageViewArrowHorizotalvalue = iv_Arrow.getMeasuredWidth();
        LinearLayout.LayoutParams arrowMarginParams = (LinearLayout.LayoutParams) iv_Arrow.getLayoutParams();
        imageViewArrowHorizotalvalue = imageViewArrowHorizotalvalue + arrowMarginParams.leftMargin;
        TextView tv_content = (TextView) itemView.findViewById(R.id.id_tv_record_name);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
        // Example: a 1080 px screen, container margins 40+40, state text 150, arrow 30 plus 20
        // margin and name margin 20 give 300, so the name gets 780 px.
        int contentMarginHorizonalValue = linearContainerMarginHorizontalValue + tvstatewidth + imageViewArrowHorizotalvalue + contentParams.leftMargin;
        contentParams.width = activity.getResources().getDisplayMetrics
                ().widthPixels - contentMarginHorizonalValue;
        tv_content.setLayoutParams(contentParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // The footer position would be out of range for records.get, but its holder is neither
            // title nor item type, so neither branch reaches it.
            if (records != null && records.get(position) != null) {
                String date = records.get(position).title;
                titleHolder.dateText.setText(date);
            }
        }

        if (holder instanceof MissionItemViewHolder) {
            final MissionItemViewHolder itemHolder = (MissionItemViewHolder) holder;
            if (records != null && records.get(position) != null) {
                if (records.get(position).bean != null) {
                    final RecordData.DataBeanX.DataBean bean = records.get(position).bean;
                    itemHolder.nameText.setText(bean.getMissionName());
                    String statusDesc = getStatusDesc(bean, itemHolder.stateText);
                    itemHolder.stateText.setText(statusDesc);

                    boolean existNeedReward = bean.isHasLog();
                    Logger.i("missionRecordActivity", "isExist" + existNeedReward);
                    itemHolder.awardIcon.setVisibility(existNeedReward ? View.VISIBLE : View.INVISIBLE);

                    // The divider is hidden when the previous row has a different type, so the
                    // first mission under a date title has no line above it.
                    int lastItemType = getItemViewType(position - 1);
                    int currentItemType = getItemViewType(position);
                    if (currentItemType != lastItemType) {
                        itemHolder.divider.setVisibility(View.INVISIBLE);
                    } else {
                        itemHolder.divider.setVisibility(View.VISIBLE);
                    }

                    // A new listener is set on every bind, so the bean and position reported are
                    // always those of the latest binding.
                    itemHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(bean, position, itemHolder.awardIcon);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Besides returning the label, it recolors the passed TextView; an unknown or null status
     * returns "error" and leaves the view's current color, which on a recycled view is the last
     * row's color.
     */
    private String getStatusDesc(RecordData.DataBeanX.DataBean bean, TextView textView) {
        String desc = "error";
        String status = bean.getStatus();
        Logger.i("status>>>", "getStatusDesc: " + status);
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a missing status
        // falls through every branch.
        if (TextUtils.equals(status, "RUNNING")) {
            desc = "进行中";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "WAITING")) {
            desc = "待审核";
            textView.setTextColor(Color.parseColor("#ffc433"));
        } else if (TextUtils.equals(status, "AWARD")) {
            desc = "任务成功";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "SUCCESS")) {
            desc = "任务成功";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "FAIL")) {
            desc = "任务失败";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "EXCEPTION")) {
            desc = "任务失败";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "ABANDON")) {
            desc = "任务失败";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        } else if (TextUtils.equals(status, "OFFLINE")) {
            desc = "任务失败";
            textView.setTextColor(Color.parseColor("#aaaaaa"));
        }
        return desc;
    }

    static class MissionItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView stateText;
        LinearLayout itemContainer;
        ImageView awardIcon;
        View divider;

        MissionItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.id_tv_record_name);
            stateText = (TextView) itemView.findViewById(R.id.id_tv_record_state);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.id_rl_container_mission_recordmission);
            awardIcon = (ImageView) itemView.findViewById(R.id.id_iv_record_award);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        TitleViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.id_tv_record_date);
        }
    }

    @Override
    public int getItemCount() {
        // The footer row is added only when there are records. Example: 5 records give 6 rows with
        // the footer at position 5. An empty list shows nothing, not even the footer.
        int size = records.size() == 0 ? 0 : records.size() + 1;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The one position past the last record is the footer; every other position indexes
        // records directly.
        if (position == records.size()) {
            type = TYPE_FOOTER;

        } else {
            if (records.get(position).isTitle) {
                type = TYPE_TITLE;
            } else {
                type = TYPE_ITEM;
            }
        }

        return type;
    }

    /**
     * A null list is ignored and the current records stay; otherwise the reference is stored and
     * the footer is checked again with the last scroll snapshot.
     */
    public void setRecords(ArrayList<ParentOfRecord> parentList) {
        if (parentList != null) {
            this.records = parentList;
            notifyDataSetChanged();
            updateFooterVisibility();
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadmoreListener) {
        this.loadMoreListener = loadmoreListener;
    }

    public void setRecordOnItemClickListener(ItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void setupListeners(RecyclerView recyclerView) {
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    scrollState = newState;
                    // last visible + 1 == item count means the footer row is on screen. Setting
                    // loadingMore afterwards stops repeated idle events from firing again until
                    // setLoadingMore(false) is called.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !loadingMore
                            && (layoutManager.findLastVisibleItemPosition() + 1 == getItemCount())
                            && loadMoreListener != null
                            && hasMore
                            ) {
                        loadMoreListener.onLoadMore();
                        setLoadingMore(true);
                    }

                }


                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // These snapshots feed updateFooterVisibility right below and on later
                    // setRecords calls.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    Logger.i(TAG, "totalItemCount =" + totalItemCount + "-----lastVisibleItemPosition =" +
                            lastVisiblePosition + "-----firstVisibleItemPosition = " + firstVisiblePosition);
                    updateFooterVisibility();

                    if (pendingLoadMore && (layoutManager.findLastVisibleItemPosition() + 1 == getItemCount())) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                            loadingMore = true;
                        }
                    } else if (pendingLoadMore) {
                        pendingLoadMore = false;
                    }

                }
            });

            // Returning false lets the RecyclerView still handle the touch and scroll normally;
            // this listener only observes it.
            this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downRawY = event.getRawY();
                            Logger.i(TAG, "onTouch: mDownRawY = " + downRawY);
                            break;
                        case MotionEvent.ACTION_UP:
                            Logger.i(TAG, "RecyclerView.setOnTouchListener UP ");
                            setPtrTopMargin(0);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            rawY = event.getRawY();
                            // Distance is measured from the press point that ptrLayout recorded,
                            // not from this adapter's downRawY.
                            disY = rawY - ptrLayout.getDownRawY();
                            Logger.i(TAG, "onTouch: disY = " + disY);
                            if (linearLayoutManager == null) {
                                linearLayoutManager = (LinearLayoutManager) MissionRecordAdapter.this.recyclerView.getLayoutManager();
                            }
                            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                            // The margin shifts only when the first row is on screen, the user is
                            // dragging, and the pull exceeds the threshold_show_enable dimension.
                            // ptrLayout's start point is then reset to the current Y, and
                            // ACTION_UP puts the margin back to 0.
                            if (firstVisibleItemPosition == 0 && scrollState == 1.0 &&
                                    disY > activity.getResources().getDimension(R.dimen.threshold_show_enable)) {
                                Logger.i(TAG, "onTouch: start show progressbar");

                                setPtrTopMargin(1);
                                ptrLayout.setInitDownRawY(rawY);
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Reads the RecyclerView's RelativeLayout params once and then mutates and reapplies that same
     * object, so the RecyclerView must sit inside a RelativeLayout.
     */
    private void setPtrTopMargin(int topMargin) {
        if (containerLayoutParams == null) {
            containerLayoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        }
        containerLayoutParams.topMargin = topMargin;
        recyclerView.setLayoutParams(containerLayoutParams);
    }

    public void updateFooterVisibility() {
        // True when every item fits on screen. Example: 6 items with first visible 0 and last
        // visible 5 gives 5 == 5, so the footer content is removed because there is nothing to
        // scroll toward.
        if ((lastVisiblePosition - firstVisiblePosition) == (totalItemCount - 1)) {
            if (footerContainer != null) {
                footerContainer.removeAllViews();
            }
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    /**
     * Expects footerContainer to exist; its only caller, showFooter, creates it first.
     */
    private void clearFooter() {
        footerContainer.removeAllViews();
    }

    /**
     * A null view is ignored and the current footer content stays. Otherwise the container is
     * emptied and holds just this view, full width and as tall as the x88 dimension.
     */
    private void showFooter(View view) {
        if (view != null) {
            if (footerContainer == null) {
                footerContainer = new RelativeLayout(activity);
            }
            clearFooter();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.x88));
            footerContainer.addView(view, params);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        showFooter(this.headerView);
    }

    public void setHeaderLayout(int resId) {
        setHeaderView(InflateViewUtil.inflate(activity, resId));
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        showFooter(this.emptyView);
    }

    public void setEmptyLayout(int resId) {
        setEmptyView(InflateViewUtil.inflate(activity, resId));
    }

    public void setLoadMoreView(final View loadMoreView) {
        if (loadMoreView != null) {
            this.footerView = loadMoreView;
            showFooter(this.footerView);
            // Tapping the load-more view swaps headerView into the footer and requests the next
            // page, marking loadingMore so the scroll listener does not request it again.
            this.footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFooter(headerView);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                        loadingMore = true;
                    }
                }
            });
        }
    }

    public void setLoadMoreLayout(int resId) {
        setLoadMoreView(InflateViewUtil.inflate(activity, resId));
    }

    public void clearRecords() {
        records.clear();
        notifyDataSetChanged();
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    /**
     * Replaces every child of ptrLayout with the given view, while addPtrContent below stacks
     * another full-size child on top of the existing ones.
     */
    public void setPtrContent(View contentView) {
        ptrLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ptrLayout.addView(contentView, layoutParams);
    }

    public void addPtrContent(View contentView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ptrLayout.addView(contentView, layoutParams);
    }

    /**
     * Re-enables paging and fills the footer with view_loadmore through the header slot.
     */
    public void showLoadMore() {
        setHasMore(true);
        setHeaderLayout(R.layout.view_loadmore);
    }

    /**
     * Fills the footer with view_nomoredata and turns paging off, so the scroll listener stops
     * calling onLoadMore.
     */
    public void showNoMoreData() {
        setEmptyLayout(R.layout.view_nomoredata);
        setHasMore(false);
    }

}
