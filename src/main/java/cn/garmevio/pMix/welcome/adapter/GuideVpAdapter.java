/*
 * Fragment pager adapter over a list of fragments supplied by the caller, one page per element in
 * list order. A null list gives zero pages, and getItem then returns null.
 */
package cn.garmevio.pMix.welcome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * guide viewPager adapter.
 */

public class GuideVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public GuideVpAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is not range-checked here; List.get throws for an index outside the list.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
