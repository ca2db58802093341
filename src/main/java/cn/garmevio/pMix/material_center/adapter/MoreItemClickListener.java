/*
 * Click handler that binds a group row holder to a string tag; on click it passes the tag and the
 * clicked view to the holder's onGroupClick. Instances come only from the static create method.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.view.View;

final class MoreItemClickListener implements View.OnClickListener {

    private final MoreListAdapter.GroupItemHolder holder;
    private final String tag;

    private MoreItemClickListener(MoreListAdapter.GroupItemHolder holder, String tag) {
        this.holder = holder;
        this.tag = tag;
    }

    public static View.OnClickListener create(MoreListAdapter.GroupItemHolder holder, String tag) {
        return new MoreItemClickListener(holder, tag);
    }

    @Override
    public void onClick(View view) {
        holder.onGroupClick(tag, view);
    }
}
