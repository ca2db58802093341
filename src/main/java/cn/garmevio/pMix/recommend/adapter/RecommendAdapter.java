/*
 * Feeds a ListView with recommendation entries: each row shows a thumbnail that Glide loads from
 * the thumb address, a title from the name and a description from info. Each row view is inflated
 * once and then reused. A ViewHolder caches the row's three child views and is stored in the row's
 * tag, so a recycled row only needs a tag lookup instead of new findViewById calls.
 */
package cn.garmevio.pMix.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.recommend.bean.RecommendBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    public Context context;
    /**
     * Shared with the caller, not copied; getCount, getItem and getView read it directly, so it
     * must be non-null and any change the caller makes shows on the next redraw.
     */
    public List<RecommendBean> beans;

    public RecommendAdapter(Context context, List<RecommendBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when the ListView has no recycled view to offer.
            convertView = View.inflate(context, R.layout.item_recommend, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps the previous entry's
        // image or text; Glide fetches the image asynchronously.
        Glide.with(context).load(beans.get(position).getThumb()).into(viewHolder.icon);
        viewHolder.title.setText(beans.get(position).getName());
        viewHolder.content.setText(beans.get(position).getInfo());
        return convertView;
    }

    static class ViewHolder {

        private ImageView icon;
        private TextView title;
        private TextView content;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_recommend_icon);
            title = (TextView) view.findViewById(R.id.tv_recommend_title);
            content = (TextView) view.findViewById(R.id.tv_recommend_content);
        }
    }
}
