/*
 * ViewHolder that wraps one item root and caches child lookups by id in a SparseArray, so a found
 * id is searched with findViewById only once. create inflates a layout into a new holder, and wrap
 * adopts an existing view. Every setter gets its target through findView.
 */
package com.elnenor.missionhall.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 更简便的处理ListView,recyclerView 等复杂ItemView  对于简单的ItemView 用不上这个类
 *
 */

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache;
    private View rootView;


    private CommonViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray<>();
    }

    public static CommonViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params; the RecyclerView adds
        // the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new CommonViewHolder(itemView);
    }

    public static CommonViewHolder wrap(View convertView) {
        return new CommonViewHolder(convertView);
    }

    public <T extends View> T findView(int id) {
        View targetView = viewCache.get(id);
        // A null result is cached too, but get returns null for it again, so a missing id is
        // searched on every call.
        if (targetView == null) {
            targetView = rootView.findViewById(id);
            viewCache.put(id, targetView);
        }
        // Unchecked cast: a view of another type fails with ClassCastException where the caller
        // assigns it.
        return (T) targetView;
    }

    public View getRootView() {
        return rootView;
    }

    public View getSecondChild(){
        ViewGroup viewGroup = (ViewGroup) rootView;
        // The root must be a ViewGroup. The second child is returned only when there are exactly
        // two children; otherwise the result is null.
        if(viewGroup.getChildCount() == 2){
            return viewGroup.getChildAt(1);
        }
        return null;
    }

    public void setText(int resId, String text) {
        TextView textView = findView(resId);
        textView.setText(text);
    }

    public void setText(int resId, int str) {
        TextView textView = findView(resId);
        // This overload takes a string resource id, not a number to display.
        textView.setText(str);
    }

    public void setTextColor(int resId, int color) {
        TextView textView = findView(resId);
        textView.setTextColor(color);
    }

    public void setOnClickListener(int resId, View.OnClickListener listener) {
        View tar = findView(resId);
        tar.setOnClickListener(listener);
    }

    public void setBackgroundResource(int viewId, int backgroundId) {
        View tar = findView(viewId);
        tar.setBackgroundResource(backgroundId);
    }

    public void setBackgroundColor(int viewId, int color) {
        View tar = findView(viewId);
        tar.setBackgroundColor(color);
    }
}
