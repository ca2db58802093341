/*
 * Shows a user's wallet records as a list with a header, one row per record and a trailing
 * container, and reports row taps and load-more requests. Position 0 is the header, positions 1 to
 * n map to beans[position-1], and position n+1 holds headerContainer, which shows whichever view
 * was last passed to setHeaderView or setFooterView. When attached to a RecyclerView with a
 * LinearLayoutManager, it adds a scroll listener and a touch listener. The scroll listener asks
 * for the next page when scrolling stops at the end. The touch listener hands long downward pulls
 * at the top to the pull-to-refresh layout. The caller feeds data through refreshData and
 * appendData and must call resetLoadingMore after each page arrives.
 */
package com.elnenor.missionhall.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.loadmore.LoadMoreListener;
import com.elnenor.missionhall.model.wallet.WalletTraceBean;
import com.elnenor.missionhall.ui.fragments.BillListFragment;
import com.elnenor.missionhall.utils.MoneyUtils;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.ui.InflateViewUtil;
import com.elnenor.missionhall.viewholder.CommonViewHolder;
import com.elnenor.missionhall.views.PTRRelativeLayout_Bill;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账单界面的适配器
 */
public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used only as the log tag in the touch handler.
     */
    public static final String TAG = "BillListAdapter";

    public final int HEADER_TYPE = 100;
    public final int ITEM_TYPE = 101;
    private final int FOOTER_TYPE = 102;

    /**
     * These values are compared with the record's trace type and status. Types other than these
     * three leave the money and description text untouched.
     */
    private static final String MISSION_TYPE = "MISSION";
    private static final String REFUND_TYPE = "REFUND";
    private static final String WITHDRAW_TYPE = "WITHDRAW";
    //##### 完成标识 #####
    private static final String SUCCESS_STATUS = "SUCCESS";
    //##### 待审核标识 #####
    private static final String RUNNING_STATUS = "RUNNING";
    //##### 失败标识 #####
    private static final String FAILED_STATUS = "FAILED";

    private RecyclerView recyclerView;
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the same list object the constructor received when that list was non-null, so clear
     * and addAll here also change the caller's list.
     */
    private List<WalletTraceBean.DataBeanX.DataBean> beans;

    private String currentWalletTraceId;

    private RelativeLayout headerContainer;
    private View headerView;
    private View footerView;
    /**
     * These three values are taken from the last onScrolled call and read by hideHeaderIfNeeded.
     * All are 0 before the first scroll.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private int totalItemCount;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The total number of trades shown in the header. It is set only by refreshData and is
     * independent of how many beans are loaded.
     */
    private int recordCount;

    private LoadMoreListener loadMoreListener;
    /**
     * Once true, it blocks further idle-scroll load requests until resetLoadingMore is called.
     */
    private boolean loadingMore = false;

    private boolean loadMoreEnabled = true;

    private boolean pendingLoadMore = false;

    private OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, String tag);
    }

    private PTRRelativeLayout_Bill ptrLayout;
    private LinearLayoutManager layoutManager;

    /**
     * A null list is replaced with an empty one, so the other methods can use beans without null
     * checks. ptrLayout must be non-null because bindFragment uses it immediately.
     */
    public BillListAdapter(List<WalletTraceBean.DataBeanX.DataBean> beans, Context context, PTRRelativeLayout_Bill ptrLayout, BillListFragment activity) {
        this.inflater = LayoutInflater.from(context);
        if (beans != null) {
            this.beans = beans;
        } else {
            this.beans = new ArrayList<WalletTraceBean.DataBeanX.DataBean>();
        }
        this.context = context;
        this.ptrLayout = ptrLayout;
        bindFragment(activity);
    }

    private void bindFragment(BillListFragment activity) {
        ptrLayout.setFragment(activity);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // setupListeners only wires listeners when a LinearLayoutManager is already set at attach
        // time. Setting the layout manager after the adapter means no load-more and no pull
        // handling.
        this.recyclerView = recyclerView;

        super.onAttachedToRecyclerView(recyclerView);
        setupListeners(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 beans: position 0 is the header, positions 1 to 3 are items, and position
        // 4 is the footer. This matches getItemCount returning 5.
        int type = -1;
        if (position == 0) {
            type = HEADER_TYPE;
        } else if (position == beans.size() + 1) {
            type = FOOTER_TYPE;
        } else {
            type = ITEM_TYPE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The header is wrapped in an ItemViewHolder, so onBindViewHolder can set its record-count
        // text.
        if (viewType == HEADER_TYPE) {
            view = inflater.inflate(R.layout.item_bill_header, parent, false);


        } else if (viewType == ITEM_TYPE) {
            view = inflater.inflate(R.layout.item_bill_list, parent, false);
            // Only record rows get the click listener; the header and the footer container are not
            // clickable through onClick.
            view.setOnClickListener(this);


        } else if (viewType == FOOTER_TYPE) {

            // The same RelativeLayout instance is reused for the footer position, so any views
            // already placed in it by setHeaderView or setFooterView appear there.
            if (headerContainer == null) {
                headerContainer = new RelativeLayout(context);
            }
            return CommonViewHolder.wrap(headerContainer);
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders come from CommonViewHolder.wrap, so this check skips them and only header
        // and item holders are bound.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder MholderItem = (ItemViewHolder) holder;
            if (getItemViewType(position) == ITEM_TYPE) {
                bindItem(position, MholderItem);
            } else if (getItemViewType(position) == HEADER_TYPE) {
                TextView mHeader = (TextView) MholderItem.findViewCached(R.id.billlist_header);
                mHeader.setText("收支记录：" + recordCount + "笔");
            }
        }
    }


    private void bindItem(int position, ItemViewHolder holderItem) {
        // The index is shifted by one because position 0 is taken by the header.
        if (beans != null && beans.get(position - 1) != null) {
            WalletTraceBean.DataBeanX.DataBean item = beans.get(position - 1);
            currentWalletTraceId = item.getWalletTraceId() + "";

            TextView money = (TextView) holderItem.findViewCached(R.id.tv_money_billlist);
            TextView desc = (TextView) holderItem.findViewCached(R.id.item_desc_billlist);
            TextView time = (TextView) holderItem.findViewCached(R.id.withdraw_time_billlist);
            TextView status = (TextView) holderItem.findViewCached(R.id.trace_state_billlist);


            // The trace id is stored as a tag on the row, so onClick can report which record was
            // tapped without keeping a position.
            holderItem.itemView.setTag(R.id._walletTraceId, currentWalletTraceId);

            setDateText(item, time);
            String describe = item.getTraceDesc();
            String type = item.getTraceType();
            double count = item.getWalletCount();
            String result = item.getStatus();

            if (!TextUtils.isEmpty(type)) {
                if (TextUtils.equals(type, MISSION_TYPE)) {

                    //##########设置text##############
                    money.setText("+" + MoneyUtils.dealMoney(count));
                    desc.setText("收入-" + describe);
                    status.setVisibility(View.GONE);

                } else if (TextUtils.equals(type, REFUND_TYPE)) {

                    //##########设置text##############
                    money.setText("+" + MoneyUtils.dealMoney(count));
                    desc.setText("退款-" + describe);
                    status.setVisibility(View.GONE);

                } else if (TextUtils.equals(type, WITHDRAW_TYPE)) {

                    //##########设置text##############
                    money.setText("-" + MoneyUtils.dealMoney(count));
                    desc.setText(describe);
                    status.setVisibility(View.VISIBLE);
                    // The text is cleared first, because a recycled row may still show the
                    // previous record's status when the new status matches none of the three known
                    // values.
                    status.setText("");
                    if(!TextUtils.isEmpty(result)) {
                        if (TextUtils.equals(result, SUCCESS_STATUS)) {
                            status.setText("提现成功");
                            status.setTextColor(0xFFAAAAAA);
                        } else if (TextUtils.equals(result, RUNNING_STATUS)) {
                            status.setText("待审核");
                            status.setTextColor(0xFFAAAAAA);
                        } else if (TextUtils.equals(result, FAILED_STATUS)) {
                            status.setText("提现失败");
                            status.setTextColor(0xFFFA5656);
                        }
                    }

                }
            }

        }
    }

    //########设置提现时间
    private void setDateText(WalletTraceBean.DataBeanX.DataBean item, TextView time) {
        // gmtCreated is treated as epoch milliseconds and formatted as month and day in the
        // device's default time zone. For example, 0 ms gives "01-01" when the zone is UTC.
        long gmtCreated = item.getGmtCreated();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String timeText = formatter.format(new Date(gmtCreated));
        time.setText(timeText);
    }


    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the header. Otherwise, two extra slots are counted
        // for the header and the footer container.
        return beans == null || beans.size() == 0 ? 0 : beans.size() + 2;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<WalletTraceBean.DataBeanX.DataBean> updatedData, int allTrades) {
        // The pull-to-refresh content is moved back to position 0 even when updatedData is null. A
        // null list leaves the beans and recordCount unchanged.
        ptrLayout.moveContent(0, false);
        if (updatedData != null) {
            recordCount = allTrades;
            beans.clear();
            beans.addAll(updatedData);
            notifyDataSetChanged();
            hideHeaderIfNeeded();
        }
    }


    /**
     * Unlike refreshData, this leaves recordCount as it is, so the header keeps the total from the
     * last refresh.
     */
    public void appendData(List<WalletTraceBean.DataBeanX.DataBean> moreData) {
        if (moreData != null) {
            beans.addAll(moreData);
            notifyDataSetChanged();
            hideHeaderIfNeeded();
        }
    }

    public void clearData() {
        beans.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // String.valueOf turns a missing tag into "null" instead of throwing.
            itemClickListener.onItemClick(v, String.valueOf(v.getTag(R.id._walletTraceId)));
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The map caches findViewById results by id, including null results. A missing id is
         * therefore looked up only once per holder.
         */
        private Map<Integer, View> views;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (views == null) {
                views = new HashMap<>();
            }
        }

        /**
         * 按id查找子View并缓存
         */
        public View findViewCached(int id) {
            View view = null;
            // containsKey is checked rather than testing get() for null, so a cached null is
            // returned without searching again.
            if (views.containsKey(id)) {
                view = views.get(id);
            } else {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    //region ################ 设置分页加载更多的接口监听 #################
    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private void setupListeners(final RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loading is triggered only when scrolling has settled, not while it is in
                    // progress, and is blocked while a previous request is outstanding.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore) {
                        // Example with 3 beans: getItemCount is 5, so a request is made once
                        // position 4 (the footer) is the last visible item.
                        if (linearLayoutManager.findLastVisibleItemPosition() + 1 == getItemCount()) {
                            Logger.i("BillListAdapterBillListAdapter", "loadmorelinearLayoutManager.findLastVisibleItemPosition() + 1 == getItemCount()");
                            // loadingMore is set only when a request is actually made. A disabled
                            // adapter or a missing listener leaves it false, so the next idle stop
                            // checks again.
                            if (loadMoreListener != null && loadMoreEnabled) {
                                loadMoreListener.onLoadMore();
                                loadingMore = true;
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // Running this on every scroll lets the footer container be emptied as soon as
                    // all rows fit on screen.
                    hideHeaderIfNeeded();

                    if (pendingLoadMore) {
                        if (linearLayoutManager.findLastVisibleItemPosition() + 1 == getItemCount()) {

                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                                loadingMore = true;
                            }
                        } else {
                            pendingLoadMore = false;
                        }

                    }
                }
            });

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            float moveRawY = event.getRawY();
                            // The pull distance is measured from the press point recorded by the
                            // pull-to-refresh layout. A positive value means the finger moved
                            // down.
                            float quality = moveRawY - ptrLayout.getDownRawY();

                            // The layout manager is cached lazily on the first move event.
                            if (layoutManager == null) {
                                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                Logger.e(TAG, "onTouch: moveRawY = " + moveRawY + " ; downRawY = " + ptrLayout.getDownRawY());
                            }

                            float enableThreshold = context.getResources().getDimension(R.dimen.threshold_show_enable);

                            // 列表在顶部且下拉距离超过阈值时交给下拉刷新布局处理
                            if (layoutManager.findFirstVisibleItemPosition() == 0 && quality > enableThreshold) {
                                ptrLayout.moveContent(1, true);
                                ptrLayout.setInitRawY(moveRawY);

                            }
                            break;

                    }

                    // Returning false leaves the event to the RecyclerView, so normal scrolling
                    // continues alongside the pull handling.
                    return false;
                }
            });
        }

    }

    //########### 隐藏header
    public void hideHeaderIfNeeded() {
        // This is true when every item is visible at once. For example, with 5 items, first=0 and
        // last=4 gives 4 == 4, so the container is emptied. Before any scroll all three values are
        // 0, giving 0 == -1, so nothing is removed.
        if (lastVisiblePosition - firstVisiblePosition == totalItemCount - 1) {
            if (headerContainer != null) {
                headerContainer.removeAllViews();
            }
        }
    }

    /**
     * The caller must call this after each page has loaded or failed; otherwise idle-scroll
     * loading stays blocked.
     */
    public void resetLoadingMore() {
        this.loadingMore = false;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }
    //endregion

    //region ####################  设置headerView和footerView ###########################
    private void clearContainer() {
        // This assumes headerContainer exists. Its only caller creates the container first.
        headerContainer.removeAllViews();
    }

    private void setContainerView(View view) {

        // A null view is ignored, so the current content stays. Any earlier view is removed before
        // the new one is added with full width and the x88 dimension as its height.
        if (view != null) {
            if (headerContainer == null) {
                headerContainer = new RelativeLayout(context);
            }
            clearContainer();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.x88));
            headerContainer.addView(view, params);
        }
    }

    /**
     * Header and footer views share one container, so whichever of setHeaderView and setFooterView
     * runs last replaces the other. The result is shown at the footer position, not at position 0.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        setContainerView(headerView);
    }

    /**
     * The layout resource is inflated with the adapter's context and then goes through the same
     * container path as setHeaderView.
     */
    public void setHeaderLayout(int res) {
        setHeaderView(InflateViewUtil.inflate(context, res));
    }

    public void setFooterView(View view) {
        this.footerView = view;
        setContainerView(footerView);
    }

    public void setFooterLayout(int res) {
        setFooterView(InflateViewUtil.inflate(context, res));
    }
    //endregion


    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passing null turns row click reporting off.
        this.itemClickListener = listener;
    }


}
