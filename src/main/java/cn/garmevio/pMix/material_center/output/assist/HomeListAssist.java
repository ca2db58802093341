/*
 * Runs the home list and links it to the shared MaterialListCache. init must run first: it binds
 * the RecyclerView to an adapter built from default data and the cache's item IDs, registers as a
 * cache listener, and sets up pull-to-refresh so that a refresh calls loadData. Loaded data
 * reaches the adapter through onHomeLoaded, and cache changes through onDataChanged. Item clicks
 * capture the tapped view's bounds and snapshot and open the details page. A scroll listener
 * reports a running offset to the HomeScrollCallback.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.adapter.HomeListAdapter;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.MaterialCenterHomeActivity;
import cn.garmevio.pMix.material_center.output.MaterialCenterMoreActivity;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListAllBean;
import cn.garmevio.pMix.material_center.view.MixRefreshHeader;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.utils.Logger2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import frame.toast.ToastHelper;
import frame.util.BitmapUtils2;
import frame.view.transition.ViewInfo;

/**
 * 首页列表辅助类
 */

public class HomeListAssist implements HomeListAdapter.ItemClickListener,
        MaterialListCache.DataChangeListener,
        MaterialListCache.HomeLoadCallback {

    private static final String TAG = "HomeListAssist";

    private MaterialCenterHomeActivity activity;
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    private RefreshLayout refreshLayout;
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener();
    private HomeScrollCallback callback;
    /**
     * Set when onItemClick starts; cleared at once when the item cannot be opened, or after the
     * delayed reset once the details page starts.
     */
    private boolean clickLocked = false;

    public void init(MaterialCenterHomeActivity activity) {
        this.activity = activity;
        this.recyclerView = (RecyclerView) this.activity.findViewById(R.id.rv_list_material);
        this.recyclerView.addOnScrollListener(scrollListener);
        // Starts the offset at 0 and, if setCallback has already run, reports 0 to the callback.
        scrollListener.reset();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        initAdapter();
        MaterialListCache.getInstance().addListener(this);

        this.refreshLayout = (RefreshLayout) this.activity.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used: load-more is off, and the header height comes from a
        // dimension resource.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setRefreshHeader(new MixRefreshHeader(this.activity));
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setHeaderHeight((int) this.activity.getResources().getDimension(R.dimen.xx_118));
        this.refreshLayout.setOnRefreshListener(HomeRefreshListener.of(this));
    }

    private void initAdapter() {
        HomeDataBean homeDataBean = new HomeDataBean();
        homeDataBean.initDefaultData();
        // The adapter starts with a HomeDataBean filled by initDefaultData; onHomeLoaded later
        // swaps in loaded data.
        adapter = new HomeListAdapter(activity, homeDataBean, MaterialListCache.getInstance().getItemIds(), this);
        recyclerView.setAdapter(adapter);
    }

    void onRefresh(RefreshLayout refreshlayout) {
        loadData();
    }

    public void loadData() {
        MaterialListCache.getInstance().loadHome(this);
    }

    public void finishRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * Clears the cache's load callback and listener registration and drops the activity, so the
     * shared cache stops calling into this page.
     */
    public void release() {
        MaterialListCache.getInstance().clearCallback();
        MaterialListCache.getInstance().removeListener(this);
        activity = null;
    }

    public void setCallback(HomeScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(View view, String id) {
        if (clickLocked) return;
        clickLocked = true;
        // With no home data, or no entry for the ID, the lock is released at once and nothing
        // opens.
        if (null != MaterialListCache.getInstance().getHomeData()) {
            TemplateListAllBean.DataBean.RetDataBean.ListBean listBean = MaterialListCache.getInstance().getHomeData().getDetailById(id);
            if (null != listBean) {
                int[] window = new int[2];
                // Without an activity, window stays {0, 0}, and the position becomes absolute
                // screen coordinates.
                if (null != activity) {
                    activity.getRootLayout().getLocationOnScreen(window);
                }
                int[] screen = new int[2];
                view.getLocationOnScreen(screen);
                // Size, root-relative position and a bitmap of the tapped view go to the details
                // page with the ID.
                ViewInfo viewInfo = new ViewInfo();
                viewInfo.width = view.getWidth();
                viewInfo.height = view.getHeight();
                // The position is relative to the root layout. For example, a view at screen (100,
                // 500) with the root at (0, 72) gives left = 100 and top = 428.
                viewInfo.left = screen[0] - window[0];
                viewInfo.top = screen[1] - window[1];
                viewInfo.bitmap = BitmapUtils2.captureView(view);
                // 点击统计
                StatisticsManager.getInstance().trackClick("P320_B02_M03_P01_L1_F03");
                MaterialCenterDetailsActivity.start(activity, id, listBean.getSearch_key(), MixChannel.NORMAL, viewInfo);

                // 延时解锁，防止重复点击
                CoreApplication.getInstance().handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 350);
            } else {
                clickLocked = false;
            }
        } else {
            clickLocked = false;
        }
    }

    @Override
    public void onMoreClick(String id) {
        // Opens the more page only for a non-empty ID once home data exists; otherwise the click
        // is ignored and nothing is tracked.
        if (!TextUtils.isEmpty(id)
                && null != MaterialListCache.getInstance().getHomeData()) {
            StatisticsManager.getInstance().trackClick("P320_B02_M03_P01_L1_F02");
            MaterialCenterMoreActivity.start(activity, id);
        }
    }

    @Override
    public void onHomeLoaded(HomeDataBean homeDataBean) {
        // The refresh indicator stops on both outcomes; an empty template list keeps the current
        // adapter data instead of clearing it.
        refreshLayout.finishRefresh();
        if (homeDataBean.getTemplateListBean().getData().getRet_data().getList().size() > 0) {
            adapter.setHomeData(homeDataBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHomeError(String cause) {
        refreshLayout.finishRefresh();
        // The toast is shifted down by half of this dimension; if it is 1920 px, the offset is
        // 960.
        float dimension = activity.getResources().getDimension(R.dimen.yy_1920);
        ToastHelper.showWithOffset(activity, "哎呀失败了，请再次刷新", 0, (int) (dimension / 2));
    }

    @Override
    public void onDataChanged(String ids) {
        Logger2.log(TAG, "onIdsChanged: " + ids);
        // The IDs string is only logged; the whole list is redrawn whatever changed.
        adapter.notifyDataSetChanged();
    }

    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Running offset that falls as the list scrolls down. Example: dy 30 then 20 gives -30
         * then -50, and scrolling back up by 50 returns it to 0.
         */
        public int offset = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            offset = offset - dy;
            if (null != callback) {
                callback.onScrollOffset(offset);
            }
        }

        public void reset() {
            offset = 0;
            if (null != callback) {
                callback.onScrollOffset(offset);
            }
        }
    }

    /**
     * Receives the running offset after every scroll event and after reset.
     */
    public interface HomeScrollCallback {

        void onScrollOffset(int offset);
    }

}
