/*
 * Host screen that adds one MyIntegraitonFragment to its container when it starts, plays a
 * left-in, right-out transition when it closes, and asks the shared NavigationManager to run its
 * exit step when the screen is destroyed.
 */
package com.elnenor.integration.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import base.activity.BaseActivity;

import com.elnenor.integration.R;
import com.elnenor.integration.fragment.MyIntegraitonFragment;
import com.elnenor.integration.navigation.NavigationManager;

public class IntegrationActivityOther extends BaseActivity {
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		setContentLayout(R.layout.activity_other_integration);
		addFragment();
		initViews();
		initListeners();
	}

	private void addFragment() {
		FragmentManager fm = getSupportFragmentManager();
		MyIntegraitonFragment mine = new MyIntegraitonFragment();
		fm.beginTransaction().add(R.id.container_integration, mine).commit();
	}

	private void initViews() {
		
	}

	private void initListeners() {
	}
	
	@Override
	public void finish() {
		super.finish();
		// This must come after super.finish() so that it overrides the closing transition.
		overridePendingTransition(R.anim.anim_in_left, R.anim.anim_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NavigationManager.getInstance().triggerExit();
	}
}
