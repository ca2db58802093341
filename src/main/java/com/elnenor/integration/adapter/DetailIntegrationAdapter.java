/*
 * Adapter for a list of credit changes that places one heading row before the records. Position 0
 * is the heading and position n shows record n-1, so the item count is the record count plus one.
 * bindItem first runs the base binding for click handling and then fills either the heading or a
 * record row. setData replaces the list contents, and appendData adds to the end with a ranged
 * insert notice.
 */
package com.elnenor.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.DebugLog;

import com.elnenor.integration.R;
import com.elnenor.integration.bean.DetailIntegrationBean;
import com.elnenor.missionhall.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import view.TextInteViewRegular;

public class DetailIntegrationAdapter extends BaseAdapter {

    private final Context context;
    private List<DetailIntegrationBean.DataBean> dataList;
    private static final int TYPE_DESCRIBE = 1;
    private static final int TYPE_DETAIL = 2;
    private LayoutInflater inflater;
    private int changeType;

    /**
     * A null list is replaced by an empty one. A list that is passed in is kept as the same
     * object, so later changes made here also change the caller's list.
     */
    public DetailIntegrationAdapter(Context context, List<DetailIntegrationBean.DataBean> totalList) {
        if (totalList == null) {
            this.dataList = new ArrayList<DetailIntegrationBean.DataBean>();
        } else {
            this.dataList = totalList;
        }

       this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three records, positions 0 to 3 map to the heading, record 0, record 1 and
        // record 2.
        return position == 0 ? TYPE_DESCRIBE : TYPE_DETAIL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case TYPE_DESCRIBE:
                // With no records, the heading keeps the state its layout was inflated with; its
                // text and visibility are set only when records exist.
                if (dataList.size() != 0) {
                    RelativeLayout layoutDes = holder.findView(R.id.rl_root_des);
                    TextView tvdes = holder.findView(R.id.tv_describ_total);
                    DebugLog.log("天后","您最近三个月的积分记录--------------------------");
                    layoutDes.setVisibility(View.VISIBLE);
                    // The text reads "your credit records of the last three months".
                    tvdes.setText("您最近三个月的积分记录");
                }

                break;
            case TYPE_DETAIL:

                TextInteViewRegular tv_total = holder.findView(R.id.tv_mode_totalintegra);
                TextInteViewRegular tv_total_number = holder.findView(R.id.tv_number_totalintegra);
                TextInteViewRegular tv_time = holder.findView(R.id.tv_time_totalintegra);
                // position - 1 skips the heading, so position 1 reads record 0.
                DetailIntegrationBean.DataBean totalBean = dataList.get(position-1);

                tv_total.setText( totalBean.getShowCommon());

                changeType = totalBean.getChangeCreditType();

                // Keeps the first ten characters of the formatted time. A string shorter than ten
                // characters throws StringIndexOutOfBoundsException.
                tv_time.setText( totalBean.getFormatAddTime().substring(0,10));

                // Change type 1 is shown as a gain with a plus sign. Any other type is shown as a
                // loss with a minus sign, and each case uses its own text colour.
                if(changeType == 1){

                    tv_total_number.setText("+"+ totalBean.getChangeCreditValue());
                    tv_total_number.setTextColor(0xFF4781E4);
                }else {

                    tv_total_number.setText("-"+ totalBean.getChangeCreditValue());
                    tv_total_number.setTextColor(0xFF666666);
                }
                break;
        }
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = null;
        // getItemViewType only returns these two types, so one of the two cases always builds the
        // holder.
        switch (viewType) {
            case TYPE_DESCRIBE:
                holder = CommonViewHolder.wrap(inflater.inflate(R.layout.item_describ_total_bm, parent, false));
                break;
            case TYPE_DETAIL:
                holder = CommonViewHolder.wrap(inflater.inflate(R.layout.item_detail_total_bm, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The heading is counted too, so an empty list still produces one row, the heading.
        return dataList == null ? 0 : dataList.size() + 1;
    }

    public void setData(List<DetailIntegrationBean.DataBean> totalList) {
        // If the argument is the same list object held here, clear empties it before addAll, and
        // the list ends up empty.
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(totalList);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<DetailIntegrationBean.DataBean> loadingDetaList) {
        // New rows start after the heading and the existing records. With 5 records, appending 3
        // calls notifyItemRangeInserted(6, 3). start is at least 1, so the full refresh runs only
        // when nothing was appended.
        int start = dataList.size() + 1;
        int count = loadingDetaList.size();
        dataList.addAll(loadingDetaList);

        if (start > 0 && count > 0) {
            notifyItemRangeInserted(start, count);
        } else {
            notifyDataSetChanged();
        }

    }
}
