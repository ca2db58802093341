/*
 * Serves a fixed list of ready-built page views to a vertical view pager. setViews replaces the
 * list and asks the pager to refresh, instantiateItem attaches a page to the container and returns
 * that same view as its key, and destroyItem detaches it again.
 */
package cn.garmevio.pMix.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import frame.view.verticalViewPager.PagerAdapter;

import java.util.List;

public class IconVpAdapter extends PagerAdapter {
    private List<ViewGroup> views;

    public void setViews(List<ViewGroup> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be attached before setViews is
        // called.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view may have only one parent, so a page must not already be attached when the
        // pager asks for it.
        container.addView(views.get(position));
        return views.get(position);
    }
}
