/*
 * Screen that shows the user's free credit balance above a four-tab pager of credit record lists.
 * onInit sets the layout, builds the views and pager, then requests the balance, and last binds
 * the click handlers. The request body carries the static user id, a millisecond timestamp and a
 * signature over those two values. A reply that passes both status checks fills the balance text;
 * a failed call hides the content and shows the error layout instead.
 */
package com.elnenor.integration.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.SignUtils;

import base.activity.BaseActivity;

import com.elnenor.integration.R;
import com.elnenor.integration.UserInfo;
import com.elnenor.integration.adapter.IntegrationDetailPagerAdapter;
import com.elnenor.integration.api.IntegrationClient;
import com.elnenor.integration.bean.MyIntegrationBean;
import com.elnenor.integration.fragment.DefrayFragment;
import com.elnenor.integration.fragment.ExpireFragment;
import com.elnenor.integration.fragment.IncomeFragment;
import com.elnenor.integration.fragment.TotalFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class IntegraitonActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView backButton;
    private ImageView nextButton;
    private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private IntegrationDetailPagerAdapter pagerAdapter;
	private Intent intent;
	/**
	 * The tab labels are all, income, spending and expired. They must keep the same count and
	 * order as createFragments, because the pager adapter indexes both by position.
	 */
	private String[] titles = { "全部", "收入", "支出", "过期"};
	private TextView freeCreditText;

    private RelativeLayout rootLayout;
	private RelativeLayout errorLayout;

	private MyIntegrationBean integrationBean;
	private MyIntegrationBean.DataBean dataBean;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		
		// initViews must run before initIntent, because the request callback writes to
		// freeCreditText and the two layouts found there.
		setContentLayout(R.layout.activity_integration);
		initViews();
		initIntent();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        nextButton.setVisibility(View.VISIBLE);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		freeCreditText = (TextView)findViewById(R.id.tv_my_integration);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_myintegration_root);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_loading_err);
		initPager();
	}

	private void initPager() {
		// 构建Adapter
		pagerAdapter = new IntegrationDetailPagerAdapter(getSupportFragmentManager(), titles, createFragments());
		// 设置Adapter
		viewPager.setAdapter(pagerAdapter);
		// 设置ViewPage
		tabLayout.setViewPager(viewPager);
	}

	private void initIntent() {
		intent = getIntent();
		loadIntegration();
	}

	private void loadIntegration() {
		IntegrationClient
				.getInstance()
				.fetchUserCredit(buildRequestParams(),
						new IntegrationClient.ResponseCallback<MyIntegrationBean>() {
							@Override
							public void onSuccess(Call<MyIntegrationBean> call, Response<MyIntegrationBean> response) {

								integrationBean = response.body();
								// Both the HTTP status and the code field inside the body must be
								// 200. Otherwise the balance text is left as it was and no error
								// layout is shown.
								if(response.code() == 200 && integrationBean.getCode() == 200){

									dataBean = integrationBean.getData();
									freeCreditText.setText(dataBean.getFreeCredit());
								}

							}

							@Override
							public void onError(Call<MyIntegrationBean> call, Throwable t) {
									// On a failed call the whole content root is hidden and the
									// error layout is shown; nothing here retries the request.
									rootLayout.setVisibility(View.GONE);
									errorLayout.setVisibility(View.VISIBLE);
							}
						});
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}


	/**
	 * 创建签名
	 */
	private JSONObject buildRequestParams() {
		// One timestamp string is used for both the signed map and the JSON body, so the signature
		// covers exactly the values that are sent.
		String ts = String.valueOf(System.currentTimeMillis());

		JSONObject json = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(UserInfo.getUserId()));
		params.put("timestamps", ts);

		String sign = SignUtils.sign(params);
		json = new JSONObject();
		try {
			// The JSON carries userId as a number, while the signed map holds its string form, for
			// example "42".
			json.put("userId", UserInfo.getUserId());
			json.put("timestamps", ts);
			json.put("sign", sign);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the error is printed and the partly filled object is still returned.
		return json;
	}
	
	private List<Fragment> createFragments() {
		fragments = new ArrayList<>();
		fragments.add(new TotalFragment());
		fragments.add(new IncomeFragment());
		fragments.add(new DefrayFragment());
		fragments.add(new ExpireFragment());
		return fragments;
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == nextButton) {
			overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
		}
	}
}
