/*
 * Hosts the user's credit screen: a balance header, a back button, a rules button and a tabbed
 * ViewPager of four credit-log lists. Creating the view sets up the pager and starts a loading
 * animation, logs an open event, then registers a listener on the IntegrationRepository singleton
 * before asking it for the balance. The listener either writes the balance into the header or
 * hides it and centres the icon. onDestroy removes the listener and notifies any exit listener.
 * Touches on the two buttons either finish the activity or replace this screen with the rules
 * fragment.
 */
package com.elnenor.integration.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import util.DebugLog;

import base.fragment.BaseFragment;

import com.elnenor.integration.R;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.adapter.IntegrationDetailPagerAdapter;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.navigation.NavigationManager;
import com.elnenor.integration.navigation.StatisticsManager;
import com.elnenor.integration.repository.IntegrationRepository;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import view.TextInteViewHeavy;

/**
 * 我的积分页碎片
 */

public class MyIntegraitonFragment extends BaseFragment implements View.OnTouchListener {

    private ImageView backButton;
    private ImageView nextButton;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TextInteViewHeavy balanceText;
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private MyIntegrationBean response;
    private MyIntegrationBean.DataBean data;
    private FragmentActivity activity;
    private RelativeLayout rootLayout;
    private ImageView integralIcon;
    private IntegrationDetailPagerAdapter pagerAdapter;
    /**
     * Tab titles pair by position with the list built in createFragments, so both need the same
     * length and order.
     */
    private String[] tabTitles = new String[]{"全部", "收入", "支出", "过期"};
    private List<Fragment> fragments;

    private static final String TAG = MyIntegraitonFragment.class.getSimpleName();

    @Override
    protected void inflateView(LayoutInflater inflater, @Nullable ViewGroup container,
                               @Nullable Bundle savedInstanceState) {
        setRootView(inflater.inflate(R.layout.fragment_myintegration, container, false));
        activity=getActivity();
        initViews();
        reportOpen();
        bindListeners();
    }

    private void initViews() {
        backButton=(ImageView)rootView.findViewById(R.id.iv_back);
        nextButton=(ImageView)rootView.findViewById(R.id.iv_next);
        loadingImage=(ImageView)rootView.findViewById(R.id.iv_loading_recommend);
        tabLayout=(SlidingTabLayout) rootView.findViewById(R.id.tablayout);
        viewPager=(ViewPager)rootView.findViewById(R.id.viewpager);
        balanceText=(TextInteViewHeavy) rootView.findViewById(R.id.tv_my_integration);
        rootLayout=(RelativeLayout) rootView.findViewById(R.id.rl_myintegration_root);
        integralIcon=(ImageView) rootView.findViewById(R.id.iv_integral_icon);

        // The rules button is shown here; releasing a touch on it opens IntegrationRuleFragment.
        nextButton.setVisibility(View.VISIBLE);
        setupViewPager();

        loadingAnimation=(AnimationDrawable)loadingImage.getDrawable();
        loadingAnimation.start();
    }

    private void setupViewPager() {
        // The child fragment manager is used because the tab pages are fragments nested inside
        // this one.
        pagerAdapter = new IntegrationDetailPagerAdapter(
                getChildFragmentManager(),
                tabTitles,
                createFragments()
        );
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the pager has its adapter, so it reads titles and page
        // count from that adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void reportOpen() {
        if (StatisticsManager.getInstance().getStatisticsListener()!=null){
            StatisticsManager.getInstance().getStatisticsListener().onEvent("开启","我的积分");
        }
    }

    private void bindListeners(){
        nextButton.setOnTouchListener(this);
        backButton.setOnTouchListener(this);
        // The listener is registered before fetchIntegration so the reply is delivered to this
        // screen.
        IntegrationRepository.getInstance().setOnGetIntegration(new IntegrationRepository.IntegrationListener() {
            @Override
            public void onIntegrationLoaded(MyIntegrationBean bean) {
                // Only a non-null reply with code 200 and non-null data stops the spinner and
                // fills the balance text.
                if (bean!=null&&bean.getCode()==200&&bean.getData()!=null){
                    DebugLog.debug(TAG, "onIntSuccess: data"+bean.getData().toString());
                    loadingAnimation.stop();
                    loadingImage.setVisibility(View.GONE);
                    response=bean;
                    data=response.getData();
                    balanceText.setText(data.getFreeCredit());
                }
            }

            @Override
            public void onIntegrationError(String errorContent) {
                loadingAnimation.stop();
                loadingImage.setVisibility(View.GONE);
                balanceText.setVisibility(View.GONE);
                // With the balance hidden, the icon gets fresh wrap-content parameters centred in
                // its parent, replacing the layout rules it had.
                RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                integralIcon.setLayoutParams(params);
                DebugLog.debug(TAG, "onError: t = "+errorContent);
            }
        });
        // Starts the balance request; its result comes back through the listener set just above.
        IntegrationRepository.getInstance().fetchIntegration(Long.valueOf(UserInfo.getUserId()));
    }

    /**
     * Builds a new list on each call and keeps it in fragments; the order decides which tab title
     * labels each page.
     */
    private List<Fragment> createFragments() {
        fragments = new ArrayList<>();
        fragments.add(new TotalFragment());
        fragments.add(new IncomeFragment());
        fragments.add(new DefrayFragment());
        fragments.add(new ExpireFragment());
        return fragments;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (StatisticsManager.getInstance().getStatisticsListener()!=null){
            StatisticsManager.getInstance().getStatisticsListener().onEvent("关闭","我的积分");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.4f);
                break;
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                if (v==backButton){
                    // Back closes the whole host activity instead of popping a fragment.
                    activity.finish();
                }else if (v==nextButton){
                    IntegrationRuleFragment fragment=new IntegrationRuleFragment();
                    // Replaces the content of container_integration with the rules fragment under
                    // the tag "integrationRuleFragment", passing 6661 along to
                    // replaceWithTransition.
                    replaceWithTransition(R.id.container_integration,fragment,6661,
                            "integrationRuleFragment");
                }
                break;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (NavigationManager.getInstance().getOnExitListener() != null) {
            NavigationManager.getInstance().getOnExitListener().onExit();
        }
        // Clearing the listener stops the repository from calling back into this destroyed
        // fragment's views.
        IntegrationRepository.getInstance().clearListener();
    }
}
