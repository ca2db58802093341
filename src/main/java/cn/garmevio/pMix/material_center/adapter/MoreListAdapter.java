/*
 * Lists every entry of one template group below a title row. Each entry is looked up by id in the
 * home data cached by MaterialListCache. The cached item id list decides whether the entry shows
 * the obtained status or the download prompt. Holders mirror their side margins by index, and taps
 * report the cover view and entry id to OnGroupClickListener.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListAllBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListBean;

import com.bumptech.glide.Glide;

public class MoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG="MoreListAdapter";

    private Context context;
    private TemplateListBean.DataBean.RetDataBean.ListBean templateBean;
    private OnGroupClickListener callback;
    private int itemWidth;
    private int itemMargin;

    public MoreListAdapter(Context context, TemplateListBean.DataBean.RetDataBean.ListBean templateBean,
                           OnGroupClickListener callback){
        this.context=context;
        this.templateBean=templateBean;
        this.callback=callback;
        itemWidth= (int) this.context.getResources().getDimension(R.dimen.xx_45);
        // Half the base width by integer division; a width of 45 px gives 22.
        itemMargin=itemWidth/2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type is the position, so type 0 is the title and type k is group entry k-1; that
        // index sets the margin parity.
        return viewType==0?new TitleHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_material_more_tittle,parent,false))
                :new GroupItemHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_material_more,parent,false),viewType-1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position==0)
            ((TitleHolder)holder).setTitle(templateBean.getName());
        else
            ((GroupItemHolder)holder).bindGroup(position-1);
    }

    @Override
    public int getItemCount() {
        // The title row plus every group entry, with no four-entry cap.
        return templateBean.getGroup().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class GroupItemHolder extends RecyclerView.ViewHolder{
        LinearLayout rootLayout;
        ImageView coverView;
        ImageView statusIcon;
        TextView nameView;
        TextView statusText;

        GroupItemHolder(View itemView, int position) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_material_more);
            rootLayout=itemView.findViewById(R.id.ll_root_material_more);
            statusText=itemView.findViewById(R.id.tv_isdown_material_more);
            statusIcon=itemView.findViewById(R.id.iv_isdown_material_more);
            coverView=itemView.findViewById(R.id.iv_material_more);

            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) rootLayout.getLayoutParams();

            // Odd indices get the narrow margin on the left and the wide one on the right, and
            // even indices the reverse; index 0 gets itemWidth left and itemMargin right.
            if(position%2==1){
                layoutParams.leftMargin=itemMargin;
                layoutParams.rightMargin=itemWidth;
            }else{
                layoutParams.leftMargin=itemWidth;
                layoutParams.rightMargin=itemMargin;
            }

            rootLayout.setLayoutParams(layoutParams);
        }

        void bindGroup(int position){

            String id=templateBean.getGroup().get(position).getId();

            // Without cached home data, or when the id is missing from it, the row's views are
            // left as they are and no click listener is set.
            HomeDataBean bean=MaterialListCache.getInstance().getHomeData();
            if(bean!=null){
                TemplateListAllBean.DataBean.RetDataBean.ListBean listBean=bean.getDetailById(id);
                if(listBean!=null){
                    nameView.setText(listBean.getName());

                    // Ids in the cached list show the obtained text and icon; all other ids show
                    // the download prompt.
                    if(MaterialListCache.getInstance().getItemIds().contains(id)){
                        statusText.setText("已获取");
                        // These Glide loads use the application context from CoreApplication, not
                        // the adapter's context.
                        Glide.with(CoreApplication.getInstance())
                                .load(R.drawable.button_material_downn)
                                .into(statusIcon);
                    }else{
                        statusText.setText("下载");
                        Glide.with(CoreApplication.getInstance())
                                .load(R.drawable.button_material_undown)
                                .into(statusIcon);
                    }

                    Glide.with(CoreApplication.getInstance())
                            .load(listBean.getCover())
                            .into(coverView);

                    rootLayout.setOnClickListener(v -> onGroupClick(id,v));
                }
            }
        }

        final void onGroupClick(String id,View view){
            // Reports the cover view rather than the tapped view; the tap is dropped when no
            // callback was given.
            if(callback!=null)
                callback.onGroupClick(coverView,id);
        }
    }

    private class TitleHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        TitleHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_bigtittle_material_more);
        }

        void setTitle(String title){
            titleView.setText(title);
        }
    }

    public interface OnGroupClickListener{
        void onGroupClick(View view,String groupId);
    }
}
