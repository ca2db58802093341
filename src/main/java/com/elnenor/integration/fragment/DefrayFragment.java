/*
 * Shows the user's credit log entries requested with changeCreditType 2 in a paged IRecyclerView.
 * The first page loads when the view is inflated, and further pages load when the list's load-more
 * listener fires. Both loads share the page field: buildRequestParams reads it, loadFirstPage
 * resets it to 1, and loadNextPage raises it before the request and lowers it again on failure. A
 * reply is accepted only when the HTTP status and the body's own code are both 200. An accepted
 * first page then fills the adapter or shows the empty layout, while later pages append rows or
 * set the footer to THE_END or ERROR.
 */
package com.elnenor.integration.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import utils.SignUtils;

import base.fragment.BaseFragment;

import com.elnenor.integration.R;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.adapter.DetailIntegrationAdapter;
import com.elnenor.integration.api.IntegrationClient;
import com.elnenor.integration.bean.DetailIntegrationBean;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import view.IntegrationFooterView;
import view.TextInteViewRegular;

/**
 * Description:支出积分页面Fragemnt
 */
public class DefrayFragment extends BaseFragment implements OnLoadMoreListener {

    private FragmentActivity activity;
    private IRecyclerView recyclerView;
    private IntegrationFooterView footerView;
    private DetailIntegrationAdapter adapter;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLayout;
    private TextInteViewRegular emptyText;

    /**
     * Last first-page and last next-page bodies; each callback overwrites its own field and reads
     * it back only inside that callback.
     */
    private DetailIntegrationBean response;
    private DetailIntegrationBean moreResponse;
    /**
     * Rows of the first page only; later pages go straight to the adapter and are not added to
     * this list.
     */
    private List<DetailIntegrationBean.DataBean> dataList;

    /**
     * Page number sent to the server, starting at 1: it is the page being requested, or after a
     * failed load-more the last page that loaded.
     */
    private int page = 1;
    /**
     * Rows per request, sent as length; a first page with at least this many rows is taken to mean
     * that more may exist.
     */
    private int pageSize = 7;

    @Override
    public void inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The later steps look up views in rootView, so it has to be set first.
        setRootView(inflater.inflate(R.layout.fragment_defray, container, false));
        activity = getActivity();
        // initViews has to run before setupEmptyText, because loading the first page hides
        // footerView, which initRecyclerView assigns.
        initViews();
        setupEmptyText();
        initListeners();
    }


    /**
     * 控件初始化
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_defray);
        emptyLayout = rootView.findViewById(R.id.rl_empty_expireintegration);
        errorLayout = rootView.findViewById(R.id.rl_loading_err_integration);
        emptyText = rootView.findViewById(R.id.tv_empty_integration);
        //初始化RecyclerView
        initRecyclerView();
    }


    /**
     * 初始化空视图并加载第一页
     */
    private void setupEmptyText() {
        // The text is set before the request starts, so it is already in place if the empty layout
        // is shown.
        emptyText.setText("无支出积分记录");
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadFirstPage() {
        // Resets paging so that buildRequestParams asks for page 1 even after earlier load-more
        // calls.
        this.page = 1;
        // The footer stays hidden until the reply shows a full page.
        footerView.setVisibility(View.GONE);
        IntegrationClient.getInstance().fetchCreditLog(buildRequestParams(), new IntegrationClient.ResponseCallback<DetailIntegrationBean>() {
            @Override
            public void onSuccess(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                DefrayFragment.this.response = response.body();
                // Both the HTTP status and the body's own code must be 200; a 200 reply whose body
                // carries another code takes the same error branch as a transport failure.
                if (response.code() == 200 && DefrayFragment.this.response != null && DefrayFragment.this.response.getCode() == 200) {
                    dataList = DefrayFragment.this.response.getData();
                    if (dataList != null && dataList.size() > 0) {
                        // With pageSize 7, a first page of 7 rows shows the load-more footer,
                        // while 5 rows leave it hidden because no further page is expected.
                        if (DefrayFragment.this.dataList.size() >= pageSize ) {
                            footerView.setVisibility(View.VISIBLE);
                        }
                        // setData replaces whatever rows the adapter held before.
                        adapter.setData(dataList);

                    } else {
                        // An accepted reply with a null or empty list counts as having no records,
                        // not as an error.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);
                    }
                } else {
                    // The error layout is shown and the empty layout hidden, so the two never
                    // appear together.
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Call<DetailIntegrationBean> call, Throwable t) {
                // Same screen state as a rejected reply, so a network failure and a server error
                // code look alike to the user.
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }


    private JSONObject buildRequestParams() {
        // One timestamp feeds both the signed map and the JSON, so the signed value matches the
        // value that is sent.
        String timeStamps = String.valueOf(System.currentTimeMillis());
        // The map carries the same five fields as strings for SignUtils.getSign; the sign itself
        // is not part of what is signed.
        HashMap<String, String> params = new HashMap();
        params.put("userId", String.valueOf(UserInfo.getUserId()));
        params.put("page", String.valueOf(page));
        params.put("length", String.valueOf(pageSize));
        params.put("timestamps", timeStamps);
        // This is the only request field that sets this list apart from ExpireFragment, which
        // sends 3.
        params.put("changeCreditType", "2");

        String sign = SignUtils.getSign(params);

        JSONObject json = new JSONObject();
        try {
            // The body repeats the signed values, with userId, page and length as numbers rather
            // than strings, and adds the sign.
            json.put("userId", UserInfo.getUserId());
            json.put("page",page);
            json.put("length",pageSize);
            json.put("timestamps", timeStamps);
            json.put("sign", sign);
            json.put("changeCreditType", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void initRecyclerView() {
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // 获取加载更多的底部视图
        footerView = (IntegrationFooterView) recyclerView.getLoadMoreFooterView();
        // The adapter starts with no data; loadFirstPage supplies the rows through setData.
        adapter = new DetailIntegrationAdapter(this.activity, null);
        // 设置IRecyclerView的适配器
        recyclerView.setIAdapter(adapter);
    }

    private void initListeners() {
        recyclerView.setOnLoadMoreListener(this);


    }

    @Override
    public void onLoadMore() {
        // The event is ignored while the footer reports that it cannot load more, or while the
        // list has no rows, so no request is sent in those cases.
        if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
            footerView.setStatus(IntegrationFooterView.Status.LOADING);
            loadNextPage();
        }
    }


    private void loadNextPage() {

        // page is raised before the params are built so the request asks for the next page; for
        // example, after page 1 has loaded, this sends page 2.
        this.page += 1;
        IntegrationClient.getInstance().fetchCreditLog(buildRequestParams(), new IntegrationClient.ResponseCallback<DetailIntegrationBean>() {
            @Override
            public void onSuccess(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                moreResponse = response.body();
                if (response.code() == 200 && DefrayFragment.this.moreResponse != null && DefrayFragment.this.moreResponse.getCode() == 200) {

                    // 获取数据,追加到列表
                    List<DetailIntegrationBean.DataBean> dataBeans = DefrayFragment.this.moreResponse.getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        footerView.setStatus(IntegrationFooterView.Status.GONE);
                        // appendData keeps the earlier rows, unlike the setData call in
                        // loadFirstPage.
                        adapter.appendData(dataBeans);
                    } else {
                        // 加载完结,页面底部显示加载完结字样提示
                        footerView.setStatus(IntegrationFooterView.Status.THE_END);
                    }
                } else {
                    // Lowers page again so a retry asks for the same page; for example, a failed
                    // page 3 leaves page at 2, and the next load-more requests 3 again.
                    DefrayFragment.this.page -= 1;
                    footerView.setStatus(IntegrationFooterView.Status.ERROR);
                }

            }

            @Override
            public void onError(Call<DetailIntegrationBean> call, Throwable t) {
                // Same rollback as for a rejected reply, so a transport failure does not skip a
                // page.
                DefrayFragment.this.page -= 1;
                // 加载失败,底部显示错误状态
                footerView.setStatus(IntegrationFooterView.Status.ERROR);
            }
        });
    }
}
