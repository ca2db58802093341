/*
 * Forwards each list click, with all arguments unchanged, to RecommendReadFragment.onItemClicked.
 * create binds an instance to one fragment, which stays referenced for as long as the list view
 * holds the listener.
 */
package cn.garmevio.pMix.recommend.fragmet;

import android.view.View;
import android.widget.AdapterView;

final class ReadItemClickListener implements AdapterView.OnItemClickListener {

    private final RecommendReadFragment fragment;

    private ReadItemClickListener(RecommendReadFragment fragment) {
        this.fragment = fragment;
    }

    static AdapterView.OnItemClickListener create(RecommendReadFragment fragment) {
        return new ReadItemClickListener(fragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClicked(parent, view, position, id);
    }

}
