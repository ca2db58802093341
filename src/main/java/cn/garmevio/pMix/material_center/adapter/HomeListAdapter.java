/*
 * Builds the material-center home list. Row 0 is a title row that binds no data, and each later
 * row shows one template group from HomeDataBean. Each group row holds a horizontal scroller tied
 * to a cursor, plus a click group of four slots. Binding fills those slots from the group's first
 * four entries, looks each id up in the home data, and marks an entry downloaded when
 * downloadedIds contains its id. Item taps and "more" taps go to ItemClickListener, with the item
 * id or the group's art id.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.output.bean.HomeDataBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListAllBean;
import cn.garmevio.pMix.material_center.output.bean.TemplateListBean;
import cn.garmevio.pMix.material_center.view.MaterialClickGroup;
import cn.garmevio.pMix.mix.view.MyHorizontalScrollView;
import cn.garmevio.pMix.mix.view.ScrollCursor;

import com.elnenor.frame.utils.Logger2;

import frame.view.ClickGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG="HomeListAdapter";

    private Context context;
    private HomeDataBean homeData;
    private ArrayList<String> downloadedIds;
    private ItemClickListener listener;

    /**
     * Pixel sizes read once from dimension resources; the scroll width set in GroupHolder is built
     * from these.
     */
    private int posterWidth;
    private int itemSpacing;
    private int indicatorWidth;

    public HomeListAdapter(Context context, HomeDataBean homeData,ArrayList<String> downloadedIds,
                           ItemClickListener listener){
        this.context=context;
        this.homeData=homeData;
        this.listener=listener;
        this.downloadedIds=downloadedIds;
        posterWidth= (int) this.context.getResources().getDimension(R.dimen.xx_480);
        indicatorWidth= (int) this.context.getResources().getDimension(R.dimen.xx_345);
        itemSpacing= (int) this.context.getResources().getDimension(R.dimen.xx_60);
    }

    /**
     * Only swaps the reference; no change notification is sent from here.
     */
    public void setHomeData(HomeDataBean homeData){
        this.homeData=homeData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type equals the position, so type 0 is the title and type k is group k-1.
        return viewType==0?new TitleHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_material_main_title,parent,false))
                :new GroupHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_material_main,parent,false),viewType-1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the title row, and skips every row while data is missing; only group rows reach
        // the GroupHolder cast.
        if(homeData==null||position==0)
            return;
        ((GroupHolder)holder).bindGroup(homeData,position-1);
    }

    @Override
    public int getItemCount() {
        // One title row plus one row per template group; for example, 5 groups give 6 rows.
        return homeData.getTemplateListBean().getData().getRet_data().getList().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ItemClickListener{
        void onItemClick(View view,String id);
        void onMoreClick(String id);
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View nullView;
        private MyHorizontalScrollView scrollView;
        private ScrollCursor cursor;
        private LinearLayout moreLayout;
        private MaterialClickGroup clickGroup;
        /**
         * Slot ids from the latest bind; the click listener reads this field at tap time, so a
         * placeholder slot yields an empty id.
         */
        private List<String> itemIds;

        GroupHolder(View itemView, int position) {
            super(itemView);
            nullView=itemView.findViewById(R.id.v_item_material_null);
            cursor=itemView.findViewById(R.id.sc_item_material);
            scrollView=itemView.findViewById(R.id.hsv_item_material);
            clickGroup=itemView.findViewById(R.id.cg_item_material);
            titleText=itemView.findViewById(R.id.tv_item_material);
            moreLayout=itemView.findViewById(R.id.ll_more_material);

            //修改回弹滑动距离
            try {
                // Sets private HorizontalScrollView fields by reflection (overscroll 150,
                // overfling 50); if a field is absent, the exception is printed and the default
                // distances remain.
                Field field = HorizontalScrollView.class.getDeclaredField("mOverscrollDistance");
                field.setAccessible(true);
                field.set(scrollView, 150);

                field = HorizontalScrollView.class.getDeclaredField("mOverflingDistance");
                field.setAccessible(true);
                field.set(scrollView, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Four posters plus one spacing; if the dimens resolve to 480 and 60 px, this is 1980.
            scrollView.setTotleWidth(posterWidth*4+itemSpacing);
            scrollView.setCursor(cursor);
            cursor.setIndicatorWidth(indicatorWidth);

            // Four slots are created once per holder; bindItems later fills them from lists of at
            // most four entries.
            clickGroup.createItems(4);
        }

        void bindGroup(HomeDataBean bean,int position){
            TemplateListBean.DataBean.RetDataBean.ListBean templateBean=
                    bean.getTemplateListBean().getData().getRet_data().getList().get(position);

            //设置组名
            titleText.setText(templateBean.getName());
            List<String> names=new ArrayList<>();
            itemIds=new ArrayList<>();
            List<String> covers=new ArrayList<>();
            List<MaterialClickGroup.MaterialType> types=new ArrayList<>();
            List<Boolean> messages=new ArrayList<>();
            //若组内元素大于4个，则设为四个
            int groupSize=templateBean.getGroup().size()>4?4:templateBean.getGroup().size();

            for(int i=0;i<groupSize;i++){
                //若id为空，则仅显示占位图
                String id=templateBean.getGroup().get(i).getId();
                // An empty id still takes a slot, so the entries after it keep their positions.
                if(id.equals("")){
                    names.add("");
                    covers.add("");
                    itemIds.add("");
                    messages.add(false);
                    types.add(MaterialClickGroup.MaterialType.DEFAULT);
                }else{
                    // The empty-state view is hidden once any real id is seen.
                    nullView.setVisibility(View.GONE);

                    TemplateListAllBean.DataBean.RetDataBean.ListBean itemBean=bean.getDetailById(id);
                    // Ids missing from the detail data add nothing, so the lists can be shorter
                    // than groupSize and later entries move up a slot.
                    if(itemBean!=null){
                        names.add(itemBean.getName());
                        covers.add(itemBean.getCover());
                        itemIds.add(id);

                        // Any timestamp other than "0" raises the message flag.
                        messages.add(itemBean.getTimestamp().equals("0")?false:true);

                        types.add(downloadedIds.contains(id)
                                ?MaterialClickGroup.MaterialType.DOWN
                                :MaterialClickGroup.MaterialType.UNDOWN);
                    }
                }
            }

            clickGroup.setOnItemClickListener(new ClickGroup.OnItemClickListener() {
                @Override
                public boolean onItemClick(View v, int i) {
                    Logger2.log(TAG,"onChanged: "+i+"id"+itemIds.get(i));
                    if(listener!=null){
                        // Passes the item image found inside the tapped view; returns true only
                        // when a listener received the tap.
                        listener.onItemClick(v.findViewById(R.id.iv_materialchosegroup_item1),itemIds.get(i));
                        return true;
                    }else {
                        return false;
                    }
                }
            });

            // The lambda captures this bind's templateBean, so a rebound holder reports its new
            // group.
            moreLayout.setOnClickListener(v -> onMoreClick(templateBean,v));

            clickGroup.bindItems(names,covers,types,messages);
        }

        void onMoreClick(TemplateListBean.DataBean.RetDataBean.ListBean bean,View view){
            if(listener!=null){
                listener.onMoreClick(bean.getArt_id());
            }
        }
    }

    /**
     * The title row uses a static layout; bindTitle has an empty body and onBindViewHolder never
     * calls it.
     */
    private class TitleHolder extends RecyclerView.ViewHolder{
        TitleHolder(View itemView) {
            super(itemView);

        }

        void bindTitle(HomeDataBean bean,int position){

        }
    }
}
