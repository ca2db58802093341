/*
 * Shows a picker of country calling codes: the list comes from CountryCodeManager, is shown in a
 * ListView through AreaCodeAdapter, and is paired with the shared OptionTabBar index bar built
 * from the distinct group letters. Scrolling the list highlights the matching index entry, and
 * tapping an index entry scrolls the list to that group's first row. The ignoreNextScroll flag
 * stops these two paths from feeding back into each other. Picking a row hands the Area to the
 * registered listener and pops this fragment.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.user.adapter.AreaCodeAdapter;
import cn.garmevio.pMix.user.bean.Area;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.ui.OptionTabBar;
import cn.garmevio.pMix.user.task.CountryCodeManager;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeFragment extends FrameFragment {

    @BindView(R.id.rv_area_code)
    ListView rvAreaCode;
    @BindView(R.id.ll_option)
    LinearLayout llOption;
    private List<Area> areaCodes;

    @Override
    protected void onCreateContent(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code, container, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        loadAreaCodes();
        setupViews();
    }

    private void loadAreaCodes() {
        areaCodes = CountryCodeManager.getInstance().getCountryCodes(getContext());
    }

    private void setupViews() {
        setupOptionPanel();
        setupList();
    }

    private AreaCodeAdapter adapter;

    private void setupList() {
        adapter = new AreaCodeAdapter(getContext());
        adapter.setItems(areaCodes);
        rvAreaCode.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(this::onAreaSelected);
        rvAreaCode.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // a scroll triggered by scrollToGroup must not move the index bar again
                if (ignoreNextScroll) {
                    ignoreNextScroll = false;
                    return;
                }
                // Skips any first visible position beyond the data, such as an empty list where
                // size - 1 is -1, so no group is selected.
                int size = areaCodes.size();
                if (firstVisibleItem <= size - 1) {
                    // count the letter groups up to the first visible item and highlight that group
                    List<String> groupTitles = new ArrayList<>();
                    // Starts at -1 so the first new letter makes it 0, the index of the first
                    // group.
                    int groupCount = -1;
                    for (int i = 0; i < size; i++) {
                        if (!groupTitles.contains(areaCodes.get(i).getLetter())) {
                            groupTitles.add(areaCodes.get(i).getLetter());
                            ++groupCount;
                        }
                        // Compares, then decrements the local copy, so the loop stops right after
                        // the row at the first visible position. Example: letters A, A, B, C with
                        // firstVisibleItem 2 give A at i=0 (count 0) and B at i=2 (count 1), then
                        // break, so index 1 is selected.
                        if (firstVisibleItem-- == 0) {
                            break;
                        }
                    }
                    OptionTabBar.getInstance().selectItem(groupCount);
                }
            }
        });
    }

    /**
     * Notifies the listener only when one was set, then pops this fragment; the host activity must
     * be a UserActivity or the cast fails.
     */
    private void onAreaSelected(Area area) {
        Logger2.debug("AreaChooseFragment", "initListener: area = "+area+" onAreaChooseListener = "+listener);
        if(listener != null){
            listener.onAreaChoose(area);
        }
        ((UserActivity)getActivity()).popFragment();
    }

    private void setupOptionPanel() {
        OptionTabBar.getInstance().setItems(buildGroupTitles(areaCodes));
        OptionTabBar.getInstance().bind(getActivity(), llOption);
        OptionTabBar.getInstance().setOptionItemListener(this::scrollToGroup);
    }

    /**
     * Set just before a programmatic setSelection and cleared by the next onScroll, which is then
     * ignored.
     */
    private boolean ignoreNextScroll;

    /**
     * Finds the first row of the index-th distinct letter group. Example: with letters A, A, B, C
     * and index 1, A is added at i=0, and B at i=2 finds one group already, so the loop breaks and
     * row 2 is selected.
     */
    void scrollToGroup(int index) {
        if (index < 0) {
            return;
        }
        List<String> groups = new ArrayList<>();
        int listIndex = 0;
        for (int i = 0; i < areaCodes.size(); i++) {
            if (!groups.contains(areaCodes.get(i).getLetter())) {
                if (groups.size() == index) {
                    break;
                }
                groups.add(areaCodes.get(i).getLetter());
            }
            ++listIndex;
        }
        ignoreNextScroll = true;
        rvAreaCode.setSelection(listIndex);
    }

    /**
     * Builds index titles in first-appearance order, showing the "常用" group as "*" and adding it
     * only once.
     */
    private List<String> buildGroupTitles(List<Area> areas) {
        List<String> groups = new ArrayList<>();
        for (Area area : areas) {
            if (!groups.contains(area.getLetter())) {
                if (area.getLetter().equals("常用")) {
                    if (!groups.contains("*"))
                        groups.add("*");
                    continue;
                }
                groups.add(area.getLetter());
            }
        }
        return groups;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // OptionTabBar is a shared instance bound to this fragment's activity and layout, so it is
        // released when the fragment is destroyed.
        OptionTabBar.getInstance().release();
    }


    private OnAreaChooseListener listener;

    public void setOnAreaCodeListener(OnAreaChooseListener listener) {
        this.listener = listener;
    }

    public interface OnAreaChooseListener {
        void onAreaChoose(Area area);
    }


}
