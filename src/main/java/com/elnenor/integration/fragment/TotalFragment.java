/*
 * Shows a paged list of all of the current user's credit-log entries; unlike the filtered lists,
 * its request carries no type field. Creating the view finds the widgets, sets up the
 * IRecyclerView with a DetailIntegrationAdapter, and requests page 1 straight away. Further pages
 * are requested when the list asks for more. The page and pageLength fields feed every signed
 * request body, so page must hold the wanted page number before buildRequestParams runs. The first
 * reply decides between rows, the empty layout and the error layout, while later replies only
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

import util.DebugLog;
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

public class TotalFragment extends BaseFragment implements OnLoadMoreListener{

    private IRecyclerView recyclerView;
    private TextInteViewRegular emptyText;
    private FragmentActivity activity;
    private IntegrationFooterView footerView;
    private DetailIntegrationAdapter adapter;
    /**
     * Holds the body of the latest first-page reply; later pages use moreResponse.
     */
    private DetailIntegrationBean response;
    private List<DetailIntegrationBean.DataBean> dataList;
    /**
     * One-based page number, raised before each load-more request and lowered again when that
     * request fails.
     */
    private int page = 1;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLayout;
    private DetailIntegrationBean moreResponse;
    /**
     * Rows per page; sent as "length" and used to judge whether the first page may have a
     * successor.
     */
    private int pageLength = 7;
    private boolean hasMore=true;

    private static final String TAG = "TotalFragment";

    @Override
    public void inflateView(LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.fragment_total, container, false));
        activity= getActivity();
        // initViews has to come before initEmptyText, which starts loading and needs the
        // footerView and adapter that initViews creates.
        initViews();
        initEmptyText();
        bindListeners();
    }

    private void initViews() {
        recyclerView= (IRecyclerView) rootView.findViewById(R.id.rv_total_2);
        emptyLayout=(RelativeLayout)rootView.findViewById(R.id.rl_empty_expireintegration);
        errorLayout=(RelativeLayout)rootView.findViewById(R.id.rl_loading_err_integration);
        emptyText=(TextInteViewRegular)rootView.findViewById(R.id.tv_empty_integration);
        initRecyclerView();
    }

    private void initEmptyText(){
        emptyText.setText("无全部积分记录");
        // The first request is sent here during view creation.
        loadFirstPage();
    }

    /**
     * Resets to page 1 and keeps the footer hidden until a full page comes back.
     */
    private void loadFirstPage() {
        page=1;
        footerView.setVisibility(View.GONE);
        IntegrationClient.getInstance().fetchCreditLog(buildRequestParams(), new IntegrationClient.ResponseCallback<DetailIntegrationBean>() {
            @Override
            public void onSuccess(Call<DetailIntegrationBean> call, Response<DetailIntegrationBean> response) {
                TotalFragment.this.response = response.body();
                // Only HTTP 200 with a body code of 200 counts. Any other result shows the error
                // view.
                if (response.code() == 200&&TotalFragment.this.response!=null&&TotalFragment.this.response.getCode()==200){
                    dataList = TotalFragment.this.response.getData();
                    if (dataList!=null&&dataList.size()>0){
                        // The footer appears only for a full first page: with pageLength 7, a
                        // reply of 7 rows shows it and a reply of 3 does not.
                        if (dataList.size()>=pageLength){
                            footerView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(dataList);
                    }else {
                        // An empty or null list is a valid reply: it shows the empty layout rather
                        // than the error layout.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);
                    }
                    DebugLog.debug(TAG, "onSuccess: "+dataList);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call<DetailIntegrationBean> call, Throwable t) {
                // Transport or parse failures show the same error layout as a reply that is not
                // 200.
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the signed request body for the current page. One timestamp string is used in both
     * the map and the JSON; the sign is computed from paramMap only, so any field added to the
     * JSON alone goes unsigned.
     */
    private JSONObject buildRequestParams() {
        String timestamp=String.valueOf(System.currentTimeMillis());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId",String.valueOf(UserInfo.getUserId()));
        paramMap.put("page",String.valueOf(page));
        paramMap.put("length",String.valueOf(pageLength));
        paramMap.put("timestamps",timestamp);
        String sign= SignUtils.getSign(paramMap);
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("userId", UserInfo.getUserId());
            jsonObject.put("page", page);
            jsonObject.put("length", pageLength);
            jsonObject.put("timestamps", timestamp);
            jsonObject.put("sign", sign);
        }catch(JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The load-more footer is cast to IntegrationFooterView, so the layout must provide that
        // type.
        footerView = (IntegrationFooterView) recyclerView.getLoadMoreFooterView();
        // Created without data; setData fills it once page 1 arrives.
        adapter=new DetailIntegrationAdapter(activity,null);
        recyclerView.setIAdapter(adapter);
    }

    private void bindListeners(){
        recyclerView.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // Loads more only when the footer allows it and the list already holds rows, so an empty
        // or failed first load never triggers page 2.
        if(footerView.canLoadMore()&&adapter.getItemCount()>0){
            footerView.setStatus(IntegrationFooterView.Status.LOADING);
            loadNextPage();
        }
    }

    private void loadNextPage() {
        // Moves to the next page before the body is built, e.g. from 2 to 3.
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
                        // A successful reply with no rows means there are no more pages.
                        footerView.setStatus(IntegrationFooterView.Status.THE_END);
                    }
                }else {
                    // Roll back the increment so a retry asks for the same page: a failed page 3
                    // leaves page at 2, and the next load asks for 3 again.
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
