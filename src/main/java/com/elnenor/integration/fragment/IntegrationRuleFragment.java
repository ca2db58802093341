/*
 * Shows the credit rules screen: a title, a back button and a list of rule paragraphs fetched from
 * the server. Creating the view starts a loading animation, sets the title, sends one signed
 * request and logs an open event; onPause logs a matching close event. The reply's data string is
 * cut into paragraphs that feed an IntegrationRuleAdapter, and a failed request swaps the list
 * area for an error layout. The back button is handled by onTouch, which pops this fragment off
 * the back stack.
 */
package com.elnenor.integration.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.DebugLog;
import util.SignUtils;

import base.fragment.BaseFragment;

import com.elnenor.integration.R;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.adapter.IntegrationRuleAdapter;
import com.elnenor.integration.api.IntegrationClient;
import com.elnenor.integration.bean.StoreTermBean;
import com.elnenor.integration.navigation.StatisticsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import view.TextInteViewRegular;

/**
 * 积分规则页
 */

public class IntegrationRuleFragment extends BaseFragment implements View.OnTouchListener{

    private ImageView backButton;
    private TextInteViewRegular titleText;
    private RelativeLayout errorLayout;
    private RecyclerView ruleRecycler;
    private RelativeLayout ruleLayout;
    private IntegrationRuleAdapter ruleAdapter;
    private FragmentActivity activity;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    /**
     * Holds the latest reply body from the rules request.
     */
    private StoreTermBean termBean;

    private static final String TAG = "IntegrationRuleFragment";

    @Override
    protected void inflateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.activity_rule, container, false));
        activity = getActivity();
        initViews();
        initTitle();
        bindListeners();
    }

    private void initViews() {
        backButton=(ImageView)rootView.findViewById(R.id.iv_back);
        titleText=(TextInteViewRegular)rootView.findViewById(R.id.tv_title);
        errorLayout=(RelativeLayout)rootView.findViewById(R.id.rl_loading_err);
        ruleRecycler=(RecyclerView)rootView.findViewById(R.id.recycler_rule);
        ruleLayout=(RelativeLayout)rootView.findViewById(R.id.rl_recycler);
        loadingImage=(ImageView)rootView.findViewById(R.id.iv_loading_recommend);
        // The image's drawable must be an AnimationDrawable; it keeps running until the rules
        // request returns a reply or an error.
        loadingAnimation=(AnimationDrawable)loadingImage.getDrawable();
        loadingAnimation.start();
    }

    private void initTitle() {
        titleText.setText("积分规则");
        loadRules();
        // The statistics listener is optional, so the event is sent only when one is registered.
        if (StatisticsManager.getInstance().getStatisticsListener()!=null){
            StatisticsManager.getInstance().getStatisticsListener().onEvent("开启","积分规则");
        }
    }

    private void bindListeners(){
        backButton.setOnTouchListener(this);
    }

    /**
     * Signs the channel, taken from the user name, together with a timestamp, and posts both with
     * the sign. The same timestamp string goes into the map and the JSON, so the sign matches the
     * sent values.
     */
    private void loadRules() {
        String timestamp=String.valueOf(System.currentTimeMillis());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("channel", UserInfo.getUserName());
        paramMap.put("timestamps", timestamp);
        String sign=SignUtils.getSign(paramMap);
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("channel", UserInfo.getUserName());
            jsonObject.put("timestamps", timestamp);
            jsonObject.put("sign", sign);
        }catch(JSONException e) {
            e.printStackTrace();
        }
        IntegrationClient.getInstance().fetchCreditRules(jsonObject, new IntegrationClient.ResponseCallback<StoreTermBean>() {
            @Override
            public void onSuccess(Call<StoreTermBean> call, Response<StoreTermBean> response) {
                // The spinner is stopped on every success callback, whether or not the code is
                // 200.
                loadingAnimation.stop();
                loadingImage.setVisibility(View.GONE);
                termBean = response.body();
                if(response.code() == 200&&termBean!=null&&termBean.getCode()==200) {
                    String storeTermInfo = termBean.getData();
                    DebugLog.debug(TAG, "onSuccess: mTermBean" + termBean.toString());
                    if (storeTermInfo != null) {
                        // The regex matches two newline characters, so each block separated by a
                        // blank line becomes one row: "A\n\nB" gives ["A", "B"].
                        String[] rules = storeTermInfo.split("\\n\\n");
                        // The adapter and layout manager are set only once data arrives, so the
                        // list stays empty until then.
                        ruleAdapter = new IntegrationRuleAdapter(activity, rules);
                        ruleRecycler.setLayoutManager(new LinearLayoutManager(activity));
                        ruleRecycler.setAdapter(ruleAdapter);
                    }
                }
            }

            @Override
            public void onError(Call<StoreTermBean> call, Throwable t) {
                DebugLog.debug(TAG, "onError: t"+t.toString());
                loadingAnimation.stop();
                loadingImage.setVisibility(View.GONE);
                // On failure the list container is hidden and the error layout is shown in its
                // place.
                ruleLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (StatisticsManager.getInstance().getStatisticsListener()!=null){
            StatisticsManager.getInstance().getStatisticsListener().onEvent("关闭","积分规则");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the feedback and the back action come from this
        // listener alone. The press dims the view to 0.4, and the release restores it and runs the
        // action.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                if (v==backButton){
                    DebugLog.debug(TAG, "onTouch: -------------");
                    popTopBackStack();
                }
                break;
        }
        return true;
    }
}
