/*
 * Click handler for one slide-bar row. It stores the adapter, item and position from the bind that
 * created it and passes them to SlideBarAdapter.handleItemClick when the row is tapped.
 */
package cn.garmevio.pMix.main.adapter;

import android.view.View;

import cn.garmevio.pMix.main.output.model.SlideBarItem;

final class SlideBarClickListener implements View.OnClickListener {
    private final SlideBarAdapter adapter;
    private final SlideBarItem item;
    private final int position;

    private SlideBarClickListener(SlideBarAdapter adapter, SlideBarItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(SlideBarAdapter adapter, SlideBarItem item, int position) {
        return new SlideBarClickListener(adapter, item, position);
    }

    @Override
    public void onClick(View v) {
        // position is the adapter position at bind time, not read again when the tap happens.
        adapter.handleItemClick(item, position, v);
    }
}
