/*
 * Shows a paged list of the current user's credit-log entries, with the request's changeCreditType
 * field fixed to "1". Creating the view finds the widgets, wires the IRecyclerView to a
 * DetailIntegrationAdapter, and at once requests page 1. Later pages are requested when the list
 * asks for more. Both request paths build a signed JSON body from the shared page and pageLength
 * fields, so page must already hold the wanted page number when buildRequestParams runs. A
 * first-page reply fills the adapter or swaps in the empty or error layout, while later pages only
 * append rows and set the footer status.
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

import util.SignUtils;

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
 * 收入碎片
 */

public class IncomeFragment extends BaseFragment implements OnLoadMoreListener {

    private IRecyclerView recyclerView;
    private TextInteViewRegular emptyText;
    private FragmentActivity activity;
    private IntegrationFooterView footerView;
    private DetailIntegrationAdapter adapter;
    /**
     * Holds the body of the latest first-page reply; replies for later pages go to moreResponse
     * instead.
     */
    private DetailIntegrationBean response;
    private List<DetailIntegrationBean.DataBean> dataList;
    /**
     * One-based page number. loadNextPage raises it before the request and lowers it again if the
     * request fails, so after a failure it names the last page that loaded.
     */
    private int page = 1;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLayout;
    private DetailIntegrationBean moreResponse;
    /**
     * Rows asked for per page; sent as "length" and also used to judge whether the first page is
     * full enough to offer more.
     */
    private int pageLength = 7;


    @Override
    public void inflateView(LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.fragment_income, container, false));
        activity= getActivity();
        // initViews must run first because it creates footerView and adapter, which loadFirstPage,
        // reached through initEmptyText, uses at once.
        initViews();
        initEmptyText();
        bindListeners();
    }

    private void initViews() {
        recyclerView= (IRecyclerView) rootView.findViewById(R.id.rv_income);
        emptyLayout=(RelativeLayout)rootView.findViewById(R.id.rl_empty_expireintegration);
        errorLayout=(RelativeLayout)rootView.findViewById(R.id.rl_loading_err_integration);
        emptyText=(TextInteViewRegular)rootView.findViewById(R.id.tv_empty_integration);
        initRecyclerView();
    }

    private void initEmptyText() {
        emptyText.setText("无收入积分记录");
        // Loading starts here, right after the empty text is set, as part of view creation.
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets to page 1 and hides the footer until the reply shows a full page.
     */
    private void loadFirstPage() {
        page=1;
        footerView.setVisibility(View.GONE);
        IntegrationClient.getInstance().fetchCreditLog(buildRequestParams(), new IntegrationClient.ResponseCallback<DetailIntegrationBean>() {
            @Override
            public void onSuccess(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                IncomeFragment.this.response = response.body();
                // Both the HTTP status and the code in the body must be 200. Otherwise the error
                // view is shown.
                if (response.code() == 200&&IncomeFragment.this.response!=null&&IncomeFragment.this.response.getCode()==200){
                    dataList = IncomeFragment.this.response.getData();
                    if (dataList!=null&&dataList.size()>0){
                        // A full first page means more may follow, so only then is the footer
                        // shown: with pageLength 7, a reply of 7 rows shows it and a reply of 5
                        // leaves it hidden.
                        if (dataList.size()>=pageLength){
                            footerView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(dataList);
                    }else {
                        // A missing or empty list counts as success: the list is hidden and the
                        // empty layout shown, not the error layout.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);
                    }
                }else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call<DetailIntegrationBean> call, Throwable t) {
                // Network or parse failures end here and show the same error layout as a reply
                // that is not 200.
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the signed body for the credit-log request from the current page. The timestamp is
     * read once so the signed map and the JSON carry the same value; the sign is computed from
     * paramMap alone, so a field put only into the JSON is not covered by it.
     */
    private JSONObject buildRequestParams() {
        String timestamp=String.valueOf(System.currentTimeMillis());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId",String.valueOf(UserInfo.getUserId()));
        paramMap.put("page",String.valueOf(page));
        paramMap.put("length",String.valueOf(pageLength));
        paramMap.put("timestamps",timestamp);
        paramMap.put("changeCreditType","1");
        String sign= SignUtils.getSign(paramMap);
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("userId", UserInfo.getUserId());
            jsonObject.put("page", page);
            jsonObject.put("length", pageLength);
            jsonObject.put("timestamps", timestamp);
            jsonObject.put("sign", sign);
            jsonObject.put("changeCreditType", "1");
        }catch(JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The footer comes from the IRecyclerView and is cast, so the layout must supply an
        // IntegrationFooterView there.
        footerView = (IntegrationFooterView) recyclerView.getLoadMoreFooterView();
        // The adapter starts without data; setData fills it when the first page arrives.
        adapter=new DetailIntegrationAdapter(activity,null);
        recyclerView.setIAdapter(adapter);
    }

    private void bindListeners(){
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if(footerView.canLoadMore()&&adapter.getItemCount()>0){
            footerView.setStatus(IntegrationFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void loadNextPage() {
        // Raised before buildRequestParams so the body asks for the next page, e.g. from 1 to 2.
        page++;
        IntegrationClient.getInstance().fetchCreditLog(buildRequestParams(), new IntegrationClient.ResponseCallback<DetailIntegrationBean>() {
            @Override
            public void onSuccess(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                moreResponse = response.body();
                if (response.code() == 200&&moreResponse!=null&&moreResponse.getCode()==200){
                    List<DetailIntegrationBean.DataBean> data=moreResponse.getData();
                    if (data!=null&&data.size()>0){
                        footerView.setStatus(IntegrationFooterView.Status.GONE);
                        adapter.appendData(data);
                    }else {
                        // A successful but empty page marks the end of the list.
                        footerView.setStatus(IntegrationFooterView.Status.THE_END);
                    }
                }else {
                    // Undo the increment so the next attempt asks for the same page: a failed page
                    // 2 puts page back to 1, and the next load raises it to 2 again.
                    page--;
                    footerView.setStatus(IntegrationFooterView.Status.ERROR);
                }
            }

            @Override
            public void onError(Call<DetailIntegrationBean> call, Throwable t) {
                page--;
                footerView.setStatus(IntegrationFooterView.Status.ERROR);
            }
        });
    }
}
