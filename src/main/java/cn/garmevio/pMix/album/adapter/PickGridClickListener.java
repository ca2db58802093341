package cn.garmevio.pMix.album.adapter;

import android.view.View;

/**
 * Click listener that captures a grid holder and the path it was bound to, and on click passes
 * both, with the clicked view, to the holder's onItemClick.
 */
final class PickGridClickListener implements View.OnClickListener {
    private final PickGridAdapter.PickGridViewHolder holder;
    private final String path;

    private PickGridClickListener(PickGridAdapter.PickGridViewHolder holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    public static View.OnClickListener create(PickGridAdapter.PickGridViewHolder holder, String path) {
        return new PickGridClickListener(holder, path);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(path, v);
    }
}
