/*
 * Lists the user's wallet records page by page in a RecyclerView inside a pull-to-refresh layout,
 * and opens BillDetailFragment when a row is tapped. requestData posts a signed JSON body for the
 * current pageNumber and passes the result to handleTraceResult. That method either replaces the
 * adapter data after a computed delay (em_Down) or appends it (em_UP). The paging paths share
 * pageNumber, loadedCount and totalCount: load-more increments pageNumber, while
 * loadCachedBlurBitmap and the offline retry reset it to 1. An animated loading view, an empty
 * view or an offline view is layered on the refresh layout depending on the outcome.
 */
package com.elnenor.missionhall.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.adapters.BillListAdapter;
import com.elnenor.missionhall.callback.loadmore.LoadMoreListener;
import com.elnenor.missionhall.model.wallet.BillListJson;
import com.elnenor.missionhall.model.wallet.WalletTraceBean;
import com.elnenor.missionhall.ui.activities.HallActivity;
import com.elnenor.missionhall.ui.activities.WalletActivity;
import com.elnenor.missionhall.utils.TimeManager;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.http.OkHttpManager;
import com.elnenor.missionhall.utils.http.OkHttpUICallback;
import com.elnenor.missionhall.utils.http.UrlEncryption;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.ui.DividerLine;
import com.elnenor.missionhall.views.PTRRelativeLayout_Bill;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BillListFragment extends HallBaseFragment {
    private PTRRelativeLayout_Bill refreshLayout;
    private TextView toolbarTitle;
    private ImageView backButton;
    private View loadingView;
    private View netOffView;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;

    private String userId;
    private String appName;
    //UI
    private RecyclerView recyclerView;
    private BillListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView emptyButton;
    private View emptyView;
    public static final String TAG = BillListFragment.class.getSimpleName();
    /**
     * pageNumber is 1-based and is sent as the page field. loadedCount is the running number of
     * rows received since the last reset; it is compared with the server's totalCount to stop
     * paging.
     */
    public int pageNumber = 1;
    private int pageSize = 20;
    private int totalCount;
    private int loadedCount;

    /**
     * viewRestored tells onViewCreated whether contentView was reused; firstLoad lets the first
     * em_Down result skip the refresh delay.
     */
    private boolean viewRestored = true;
    private boolean firstLoad = true;
    /**
     * Minimum time in milliseconds, counted from TimeManager.ptr_bill_record, before a refreshed
     * first page replaces the list.
     */
    private int refreshDelayMs = 1000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both casts require the host activity to be a WalletActivity; any other host throws
        // ClassCastException when the view is created.
        userId = ((WalletActivity) getActivity()).getUserId_2();
        appName = ((WalletActivity) getActivity()).getAppName();
        // A cached contentView is returned as is and flagged as restored, so onViewCreated leaves
        // its views, adapter and loaded rows untouched.
        if (contentView == null) {
            viewRestored = false;
            //缓存布局
            contentView = inflater.inflate(R.layout.fragment_bill_list_v2, container, false);
        } else {
            viewRestored = true;
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible is inherited state; onUserInvisible is called only on the transition to
        // hidden, never on becoming visible.
        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (created) {
            created = false;
        }
        // Setup order matters. initViews finds refreshLayout and recyclerView, which
        // setupRecyclerView and the request path use, and setContainerBackground runs last because
        // it starts the first request.
        if (!viewRestored) {
            initViews();
            initListeners();
            setupRecyclerView();
            setContainerBackground();
        }
    }
    private void setContainerBackground() {
        // With a connection, page 1 is requested as em_Down after 400 ms; without one, the offline
        // view appears after 300 ms. The check repeats on every offline retry.
        if(NetWorkUtils.isNetworkAvailable(getContext()))
        {
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   requestData(CurrentOperateOrientationEm.em_Down);
               }
           }, 400);
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetError();
                }
            }, 300);
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) contentView.findViewById(R.id.hall_toolbar_back);
        toolbarTitle = (TextView) contentView.findViewById(R.id.hall_toolbar_title);
        toolbarTitle.setText("账单记录");

        refreshLayout = (PTRRelativeLayout_Bill) contentView.findViewById(R.id.ptr_bill);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_bill_wallet);

        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.item_loaddata_before, null, false);
        loadingImage = (ImageView) loadingView.findViewById(R.id.iv_drawablelist);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading view covers the list at match-parent size and stays until the first success,
        // or until an error or the offline view removes it.
        refreshLayout.addView(loadingView, loadingParams);
        showLoading();

        // This local shadows the field and takes the first iv_drawablelist found under
        // contentView. Its background is cast to AnimationDrawable and started only when it is
        // non-null.
        ImageView loadingImage = (ImageView) contentView.findViewById(R.id.iv_drawablelist);//初始化等待布局

        Drawable drawable = loadingImage.getBackground();
        if (drawable != null) {
            ((AnimationDrawable) drawable).start();
        }
        MHStatisticsTracker.trackScreen("P320_B01_M84_P16_L11");

    }

    //加载动画
    private void showLoading() {
        loadingImage.setImageResource(R.drawable.drawablelist_loading);
        // As in the detail screen, drawablelist_loading must resolve to an AnimationDrawable or
        // this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }


    @Override
    protected void loadData() {

    }


    private void setupRecyclerView()  {
        // The null check keeps one adapter for the fragment's lifetime. A retry calls this again
        // without adding a second divider or replacing the listeners and the data list.
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            DividerLine line = new DividerLine(1);
            line.setSize(1);
            // An ARGB color: white with alpha 0x10, so the divider is nearly transparent.
            line.setColor(0x10ffffff);
            recyclerView.addItemDecoration(line);

            ArrayList data = new ArrayList<>();
            // The adapter receives the refresh layout and this fragment, and starts with an empty
            // list that refreshData and appendData fill later.
            adapter = new BillListAdapter(data, getActivity(), refreshLayout, this);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(adapter);
            adapter.setHeaderLayout(R.layout.view_loadmore);
            adapter.setLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            adapter.setOnItemClickListener(new BillListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, String walletTraceId) {
                    MHStatisticsTracker.trackClick("P320_B01_M84_P16_L11_F01");
                    BillDetailFragment fragment_fag = new BillDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("walletTraceId", walletTraceId);
                    fragment_fag.setArguments(bundle);
                    fragment_fag.setPreFragmentTag(getTag());
                    replaceFragmentInContainer(R.id.fl_fragment_container, fragment_fag, 6661, "BillDetailFragment");
                }
            });
        }

    }

    private void loadNextPage() {
        // pageNumber is advanced before the request so that buildRequestJson sends the next page;
        // after page 1, the first load-more asks for page 2. An error leaves it advanced until an
        // offline retry resets it.
        pageNumber++;
        requestData(CurrentOperateOrientationEm.em_UP);
    }

    private void showNoMoreData() {
        // Stops further load-more calls and swaps in the no-more-data footer; loadCachedBlurBitmap
        // can turn load-more back on.
        adapter.setLoadMoreEnabled(false);
        adapter.setFooterLayout(R.layout.view_nomoredata);
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MHStatisticsTracker.trackClick("P320_B01_M84_P16_L11_F00");
                // Pops the back stack when it has entries; otherwise it replaces this screen with
                // a new WalletHomepageFragment.
                int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    replaceFragmentAnimated(new WalletHomepageFragment());
                }
            }
        });
    }


    public void loadCachedBlurBitmap() {
        try {
            Logger.i(TAG, "doPullToRefresh: " + layoutManager.findFirstVisibleItemPosition() + "    last  :" + layoutManager.findLastVisibleItemPosition() + "   total:  " + adapter.getItemCount());
            // When the visible span equals itemCount - 1, every item is on screen, so load-more is
            // turned off; for example, first 0, last 4 and itemCount 5 gives 4 == 4. Otherwise
            // load-more is re-enabled with its footer, undoing showNoMoreData. Exceptions here,
            // such as a null layoutManager before setup, are printed and the reload still runs.
            if (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() == adapter.getItemCount() - 1) {
                adapter.setLoadMoreEnabled(false);
            } else {
                adapter.setLoadMoreEnabled(true);
                adapter.setFooterLayout(R.layout.view_loadmore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paging restarts at page 1 as em_Down, and loadedCount goes back to zero so the new first
        // page's size starts a fresh running total.
        pageNumber = 1;
        requestData(CurrentOperateOrientationEm.em_Down);
        loadedCount = 0;
    }


    //调Http接口
    public void requestData(final CurrentOperateOrientationEm em_should) {
            String json = buildRequestJson();
            Logger.i("setupView", "setupView" + json);
            try {
                OkHttpManager.getInstance().postAsyncJson(HttpConstant.WALLET_TRACE, json, new OkHttpUICallback.ResultCallback<WalletTraceBean>() {
                    @Override
                    public void onError(Call request, IOException e) {
                        onRequestError();
                    }

                                        public void onSuccess(final WalletTraceBean bean) {
                        // Only a response that arrives while the loading view is still attached
                        // removes it; later responses skip this step. onSuccess also runs with a
                        // null body, which handleTraceResult ignores.
                        if (refreshLayout.indexOfChild(loadingView) != -1) {
                            loadingAnimation.stop();
                            refreshLayout.removeView(loadingView);
                        }
                        handleTraceResult(bean, em_should);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    private void handleTraceResult(WalletTraceBean bean, CurrentOperateOrientationEm em_should) {
        if (bean != null && bean.getData() != null) {
            // A totalCount of 0 shows the empty view in either direction; any other total first
            // removes a previous empty view.
            if (bean.getData().getTotalCount() == 0) {
                showEmptyView();
            } else {
                if (emptyView != null) {
                    refreshLayout.removeView(emptyView);
                    emptyView = null;
                }
                if (bean.getData().getData() != null) {
                    final List items = bean.getData().getData();
                    totalCount = bean.getData().getTotalCount();
                    // loadedCount grows by the number of rows actually received, not by pageSize.
                    loadedCount = loadedCount + items.size();
                    if (em_should == CurrentOperateOrientationEm.em_Down) {
                        // Page 1 or a refresh replaces the adapter contents after the delay from
                        // computeRefreshDelay, posted on the main looper; the runnable reads the
                        // totalCount field when it runs.
                        long delayTime = computeRefreshDelay();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.refreshData(items,totalCount);
                            }
                        }, delayTime);
                    } else if (em_should == CurrentOperateOrientationEm.em_UP) {
                        adapter.resetLoadingMore();
                        // Paging stops only on exact equality. With totalCount 45 and pageSize 20,
                        // the running totals are 20, 40, then 45, so the second load-more response
                        // shows the no-more-data footer.
                        if (loadedCount == totalCount) {
                            showNoMoreData();
                        }
                        adapter.appendData(items);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 on the first call and clears firstLoad. Later calls return refreshDelayMs minus
     * the time since TimeManager.ptr_bill_record, floored at 0: 300 ms elapsed gives 700 ms, and
     * 1500 ms elapsed gives 0.
     */
    private long computeRefreshDelay() {
        long delayDuration = 0;
        if (firstLoad) {
            firstLoad = false;
        } else {
            long currentTime = System.currentTimeMillis();
            long intervalTime = currentTime - TimeManager.ptr_bill_record;
            long requestIntervalTime = refreshDelayMs - intervalTime;
            if (requestIntervalTime >= 0) {
                delayDuration = requestIntervalTime;
            } else {
                delayDuration = 0;
            }
        }
        return delayDuration;
    }

    private void onRequestError() {
        // Clears the adapter's load-more state and asks the refresh layout to move its content to
        // offset 0, then shows the offline view.
        adapter.resetLoadingMore();
        refreshLayout.moveContent(0, false);

        showNetError();
    }

    private void showEmptyView() {
        // Removing any previous empty view keeps at most one attached. Inflating with
        // refreshLayout as parent but attachToRoot false only supplies layout parameters.
        if (emptyView != null) {
            refreshLayout.removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_empty_billlist, refreshLayout, false);
        FrameLayout.LayoutParams emptyPrams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addView(emptyView, emptyPrams);
        emptyButton = (TextView) emptyView.findViewById(R.id.id_btn_findmission_account);
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button opens HallActivity with the user id, app name, app version and a tag
                // bundled under bill_to_hall, then finishes the current activity; the version
                // comes from another WalletActivity cast.
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("appName", appName);
                bundle.putString("appVersion", ((WalletActivity) getActivity()).getAppVersion());
                bundle.putString("mission_activity_tag", "mission_wallet_activity");
                Intent intent = new Intent(getActivity(), HallActivity.class);
                intent.putExtra("bill_to_hall", bundle);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @NonNull
    private String buildRequestJson() {
        // The sign is computed over userId, page, size and timestamp, and the JSON body carries
        // the same values plus the sign; for example, the first load-more sends page 2 and size
        // 20.
        String timestamp = String.valueOf(System.currentTimeMillis());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("page", String.valueOf(pageNumber));
        hashMap.put("size", String.valueOf(pageSize));
        hashMap.put(HttpConstant.TIMESTAMP, timestamp);
        String sign = UrlEncryption.getUrl(hashMap);
        BillListJson json = new BillListJson(userId, String.valueOf(pageNumber), String.valueOf(pageSize), sign, timestamp);
        return JSON.toJSONString(json);
    }

    private void showNetError() {
        // The loading view is removed only if it is still attached, since this method is reached
        // both before and after the first success.
        if (refreshLayout.indexOfChild(loadingView) != -1) {
            loadingAnimation.stop();
            refreshLayout.removeView(loadingView);
        }

        netOffView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_net_off, null, false);
        FrameLayout.LayoutParams netOffParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.addView(netOffView, netOffParams);

        // Old rows are cleared behind the offline view. A retry rebuilds views and reloads from
        // page 1, and setupRecyclerView keeps the existing adapter.
        adapter.clearData();

        netOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resets paging and reruns the full setup. initViews adds a fresh loading
                // view, initListeners sets the back listener again, setupRecyclerView keeps the
                // existing adapter, and the network check runs again.
                refreshLayout.removeView(netOffView);
                pageNumber = 1;
                loadedCount = 0;
                initViews();
                initListeners();
                setupRecyclerView();
                setContainerBackground();
            }
        });
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for non-negative values: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The inverse, rounded the same way: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to
     * 3 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * em_UP appends the next page; em_Down replaces the list with page 1.
     */
    enum CurrentOperateOrientationEm {
        em_UP, em_Down;
    }
}
