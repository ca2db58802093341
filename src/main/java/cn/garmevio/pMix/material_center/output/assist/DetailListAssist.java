/*
 * Drives the vertical work list on the details page. setup must run first, because it finds the
 * RecyclerView, sets its layout manager and attaches the scroll listener. Two flags reconcile the
 * network answer with the moment the page asks for the list. refreshAdapter sets loadRequested and
 * picks loading, success or failure from dataReceived. The fetch callbacks set dataReceived and
 * swap the adapter only once loadRequested is set. Every state change builds a new
 * DetailListAdapter.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.adapter.DetailListAdapter;
import cn.garmevio.pMix.material_center.net.MaterialNetManager;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;

import com.elnenor.frame.utils.Logger2;

import java.util.List;

import frame.view.transition.ViewInfo;

/**
 * 作品列表辅助类
 */

public class DetailListAssist implements DetailListAdapter.DetailListener,
        MaterialNetManager.ArticleCallback {

    private static final String TAG = "DetailListAssist";

    private MaterialCenterDetailsActivity activity;
    private DetailListAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener();

    private ViewInfo viewInfo;
    private ArticleInfoBean articleInfo;
    private String materialId;
    private String keyword;
    private float itemHeight;
    private DetailItemCallback callback;
    /**
     * Set only by refreshAdapter; before that, fetch results are stored but not shown.
     */
    private boolean loadRequested = false;
    /**
     * Set by both fetch callbacks and never cleared, so after the first answer refreshAdapter no
     * longer shows loading; onRetry shows loading itself.
     */
    private boolean dataReceived = false;

    public DetailListAssist(MaterialCenterDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Must precede refreshAdapter, onRetry and the fetch callbacks, which all use recyclerView.
     */
    public void setup(final String materialId, String keyword, ViewInfo viewInfo) {
        this.materialId = materialId;
        this.keyword = keyword;
        this.viewInfo = viewInfo;
        itemHeight = activity.getResources().getDimension(R.dimen.yy_1920);
        recyclerView = (RecyclerView) activity.findViewById(R.id.rv_detail_material);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 发起作品详情请求
     */
    public void loadData() {
        MaterialNetManager.getInstance().fetchArticle(materialId, keyword, this);
    }

    /**
     * 根据请求状态设置列表适配器
     */
    public void refreshAdapter() {
        loadRequested = true;
        // Example: if the answer arrived before this call, the success or failed adapter is shown
        // at once; otherwise loading is shown and onArticleLoaded or onArticleFailed replaces it
        // later.
        if (dataReceived) {
            // articleInfo is assigned only by a successful answer, so null here selects the failed
            // state.
            if (articleInfo != null) {
                adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.SUCCESS, articleInfo, materialId, DetailListAssist.this, viewInfo);
                recyclerView.setAdapter(adapter);
            } else {
                adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.FAILED, articleInfo, materialId, DetailListAssist.this, viewInfo);
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.LOADING, articleInfo, materialId, DetailListAssist.this, viewInfo);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    public void onArticleLoaded(ArticleInfoBean info) {
        // The success list shows the first work, so an empty answer is shown as the failed state.
        if (info.getData().getRet_data().getList().isEmpty()) {
            onArticleFailed("作品详情 --> list Empty");
            return;
        }
        dataReceived = true;
        articleInfo = info;
        // If the page has not called refreshAdapter yet, the answer is only stored and
        // refreshAdapter shows it later.
        if (loadRequested) {
            adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.SUCCESS, articleInfo, materialId, DetailListAssist.this, viewInfo);
            recyclerView.setAdapter(adapter);
        }

        // Each work is logged field by field; only the first one is passed to onBeanChanged, and
        // only when a callback is set.
        List<ArticleInfoBean.DataBean.RetDataBean.ListBean> list = articleInfo.getData().getRet_data().getList();
        if (list.size() > 0) {
            for (ArticleInfoBean.DataBean.RetDataBean.ListBean listBean : list) {
                Logger2.log(TAG, "----------------------------");
                Logger2.log(TAG, "作品ID: " + listBean.getArt_id());
                Logger2.log(TAG, "封面图: " + listBean.getCover());
                Logger2.log(TAG, "作品名称: " + listBean.getName());
                Logger2.log(TAG, "作品描述: " + listBean.getDesc());
                Logger2.log(TAG, "下载地址: " + listBean.getMaterialURL());
                for (int i = 0; i < listBean.getExhibitArray().size(); i++) {
                    Logger2.log(TAG, "效果图" + i + ": " + listBean.getExhibitArray().get(i).getThumbURL());
                }
                Logger2.log(TAG, "分享标题: " + listBean.getShare_title());
                Logger2.log(TAG, "分享文案: " + listBean.getShare_content());
                Logger2.log(TAG, "分享URL: " + listBean.getShare_url());
                Logger2.log(TAG, "分享图: " + listBean.getShare_img());
                Logger2.log(TAG, "解锁方式: " + listBean.getUnlock_type());
                Logger2.log(TAG, "点击统计ID: " + listBean.getStat_enter_id());
                Logger2.log(TAG, "保存统计ID: " + listBean.getStat_save_id());
                Logger2.log(TAG, "分享统计ID: " + listBean.getStat_share_id());
            }
            if (null != callback)
                callback.onBeanChanged(list.get(0));
        }
    }

    @Override
    public void onArticleFailed(String cause) {
        Logger2.log(TAG, cause);
        // A failure also counts as an answer, so a later refreshAdapter shows the failed state
        // instead of loading.
        dataReceived = true;
        if (loadRequested) {
            adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.FAILED, articleInfo, materialId, DetailListAssist.this, viewInfo);
            recyclerView.setAdapter(adapter);
        } else {
            // Clearing the stored result makes the next refreshAdapter choose FAILED even after an
            // earlier fetch succeeded.
            articleInfo = null;
        }

    }

    @Override
    public void onAuthorClick(String linkURL) {

    }

    @Override
    public void onRetry() {
        // Shows loading directly because dataReceived stays true from the earlier answer; the new
        // answer then replaces it through the fetch callbacks.
        adapter = new DetailListAdapter(activity, DetailListAdapter.NetType.LOADING, articleInfo, materialId, DetailListAssist.this, viewInfo);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    public void release() {
        MaterialNetManager.getInstance().clearArticleCallback();
        activity = null;
    }

    public void setCallback(DetailItemCallback callback) {
        this.callback = callback;
    }

    public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The adapter exists only after refreshAdapter, onRetry or a fetch callback has set
            // one; each scroll then reports getBottomLocation to onPositionChanged.
            if (null != callback && adapter != null){
                Log.e(TAG, "onScrolled: "+adapter.getBottomLocation());
                callback.onPositionChanged(adapter.getBottomLocation());
            }

        }
    }

    /**
     * Set through setCallback. onPositionChanged receives getBottomLocation on every scroll event,
     * and onBeanChanged receives the first work of a successful answer.
     */
    public interface DetailItemCallback {

        void onPositionChanged(int position);

        void onBeanChanged(ArticleInfoBean.DataBean.RetDataBean.ListBean listBean);
    }
}
