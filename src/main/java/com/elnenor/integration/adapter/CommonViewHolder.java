/*
 * View holder that caches child views by id, so repeated lookups on a recycled row skip
 * findViewById. Instances come only from create, which inflates a layout without attaching it, or
 * from wrap, which takes an existing view.
 */
package com.elnenor.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private SparseArray<View> views;

    private CommonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static CommonViewHolder create(Context context, int layoutId, ViewGroup parent) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public static CommonViewHolder wrap(View view) {
        return new CommonViewHolder(view);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A null result is stored as well, but because the check tests for null, a missing id is
        // searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}
