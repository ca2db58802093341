/*
 * Abstract RecyclerView adapter base that adds public state: an editable flag, a position with
 * accessors and two state constants. It also remembers the RecyclerView it was last attached to.
 */
package com.elnenor.integration.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class JaneRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    public boolean editable;
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView reference is stored before the super call, and nothing in this class
        // clears it.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }
}
