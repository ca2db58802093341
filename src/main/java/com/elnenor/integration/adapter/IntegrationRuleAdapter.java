/*
 * Adapter that shows each string of a rules array as one row, in array order, using a single row
 * layout. Binding first runs the base class's click and long-click wiring and then sets the row
 * text. The array length is the item count.
 */
package com.elnenor.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenor.integration.R;
import com.elnenor.missionhall.viewholder.CommonViewHolder;

public class IntegrationRuleAdapter extends BaseAdapter {

    private final Context context;
    private final String[] rules;
    private LayoutInflater inflater;

    public IntegrationRuleAdapter(Context context, String[] rules) {
        this.context = context;
        // The array is kept as the same object, so a change to it appears only after the adapter
        // is notified.
        this.rules = rules;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this class's onCreateViewHolder always returns a CommonViewHolder
        // from createItemHolder.
        bindItem((CommonViewHolder) holder, position);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TextView textView = holder.findView(R.id.tv_rule);
        textView.setText(rules[position]);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses the same layout. The layout is inflated without
        // attaching to the parent so that RecyclerView can add it itself.
        return CommonViewHolder.wrap(inflater.inflate(R.layout.item_rule_bm, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return rules.length;
    }


}
