/*
 * Fragment pager adapter that serves a fixed list of fragments and a matching array of tab titles,
 * both indexed by page position. The page count comes from the fragment list, so titles needs at
 * least that many entries.
 */
package com.elnenor.integration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class IntegrationDetailPagerAdapter extends FragmentPagerAdapter {

	private final String[] titles;
	private final List<Fragment> fragments;

	public IntegrationDetailPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter reuses a page's fragment if the FragmentManager already holds it,
		// so this entry is needed only the first time that page is shown.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
