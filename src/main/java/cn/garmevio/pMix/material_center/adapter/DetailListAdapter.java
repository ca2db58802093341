/*
 * Renders a material detail page as a RecyclerView whose rows depend on a network state fixed at
 * construction. In LOADING and FAILED there are two rows: the placeholder cover, then a spinner or
 * a retry row. In SUCCESS the first list entry of the response drives a cover row, a title row
 * (with author info for business items that have custom entries), one row per exhibit image, and a
 * bottom icon row. Because getItemViewType returns the position, onCreateViewHolder and
 * onBindViewHolder both pick the holder class from position and state, so the casts made while
 * binding match the classes created. Retry taps go to DetailListener, and the bottom holder is
 * kept so its on-screen Y can be queried.
 */
package cn.garmevio.pMix.material_center.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.view.LocationView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import frame.view.bitmap.BitmapHolder;

import java.util.List;

public class DetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG="DetailListAdapter";

    private Context context;
    private String articleId;
    /**
     * Only assigned in SUCCESS; in LOADING and FAILED it stays null, and every read of it sits in
     * a SUCCESS branch or a holder bound only in SUCCESS.
     */
    private ArticleInfoBean.DataBean.RetDataBean.ListBean bean;
    private BitmapHolder placeholder;
    /**
     * Set once in the constructor with no setter, so showing another state means building a new
     * adapter.
     */
    private NetType state;
    private DetailListener listener;
    /**
     * Assigned when the bottom row's holder is created and null until then, which
     * getBottomLocation reports as -1.
     */
    private BottomIconHolder bottomHolder;

    //网络请求状态
    public enum NetType{
        LOADING,SUCCESS,FAILED
    }

    public DetailListAdapter(Context context, NetType state, ArticleInfoBean bean,
                             String articleId, DetailListener listener,BitmapHolder placeholder){
        this.context=context;
        this.articleId=articleId;
        this.placeholder=placeholder;
        this.state=state;
        this.listener=listener;

        switch (state){
            case LOADING:
                break;
            case SUCCESS://若成功获取信息，取列表第一项
                // Expects a non-empty list in the response; only its first entry is shown.
                this.bean=bean.getData().getRet_data().getList().get(0);
                break;
            case FAILED:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        switch (state){

            case LOADING:
                holder=viewType==0?new PicHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_material_detail_pic,parent,false))
                        :new LoadingHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_material_detail_loading,parent,false));
                break;

            case SUCCESS:
                if(viewType==0){
                    holder=new PicHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_material_detail_pic,parent,false));
                }else if(viewType==1){
                    // Business items (is_business "1") with at least one custom entry get the
                    // author layout; TitleIconHolder extends TitleHolder, so the TitleHolder cast
                    // in onBindViewHolder still holds.
                    holder=bean.getIs_business().equals("1")&&bean.getCustom().size()>0
                            ?new TitleIconHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_material_detail_title_icon,parent,false))
                            :new TitleHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_material_detail_title,parent,false));
                }else if(viewType==bean.getExhibitArray().size()+2){
                    // With n exhibits the row count is n+3, so positions run 0..n+2; for n=3 the
                    // bottom row is at 5 and the exhibits at 2..4.
                    holder=bottomHolder=new BottomIconHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_material_detail_bottomicon,parent,false));
                }else {
                    // Exhibit rows reuse the cover layout and use only its main image view.
                    holder=new ExhibitHolder(LayoutInflater.from(context)
                            .inflate(R.layout.item_material_detail_pic,parent,false));
                }
                break;

            case FAILED:
                holder=viewType==0?new PicHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_material_detail_pic,parent,false))
                        :new FailedHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_material_detail_failed,parent,false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (state){

            case LOADING:
                // Row 0 keeps the placeholder image set in the PicHolder constructor; only the
                // spinner row needs binding.
                if(position!=0)
                    ((LoadingHolder)holder).startLoading();
                break;

            case SUCCESS:
                // The branches mirror onCreateViewHolder's choice per position; bindTitle on a
                // TitleIconHolder runs its override and also fills the author fields.
                if(position==0){
                    ((PicHolder)holder).loadPic(bean.getCover());
                }else if(position==1){
                    ((TitleHolder)holder).bindTitle();
                }else if(position==bean.getExhibitArray().size()+2){
                    ((BottomIconHolder)holder).bindIcon();
                }else{
                    ((ExhibitHolder)holder).loadExhibit(position);
                }
                break;

            case FAILED:
                if (position!=0)
                    ((FailedHolder)holder).bindRetry();
                break;
        }
    }

    @Override
    public int getItemCount() {
        int size=0;

        switch (state){
            case LOADING:
                size=2;
                break;
            case SUCCESS:
                //背景图+标题+图片+底部小图标
                size=bean.getExhibitArray().size()+3;
                break;
            case FAILED:
                size=2;
                break;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so creation can branch on position alone and a holder is
        // never reused at another position.
        return position;
    }

    public int getBottomLocation(){
        // Returns -1 while the bottom row has not been created, which is always the case in
        // LOADING and FAILED.
        return bottomHolder!=null?bottomHolder.getLocationY():-1;
    }

    public interface DetailListener{
        void onRetry();
        void onAuthorClick(String id);
    }

    /**
     * Shows the caller's placeholder bitmap in a separate view as soon as the holder is created;
     * the real cover loads into the other view only when binding supplies a URL.
     */
    private class PicHolder extends RecyclerView.ViewHolder{
        //背景图
        ImageView picView;
        ImageView fakeView;

        PicHolder(View itemView) {
            super(itemView);
            picView=itemView.findViewById(R.id.iv_pic_detail_material);
            fakeView=itemView.findViewById(R.id.iv_fake_detail_material);

            // Without a placeholder bitmap, the fake view keeps whatever its layout gives it.
            if (placeholder!=null&&placeholder.hasBitmap()){
                fakeView.setImageBitmap(placeholder.bitmap);
            }
        }

        void loadPic(String url){
            Glide.with(context)
                    .load(url)
                    .into(picView);
        }
    }

    //加载状态
    private class LoadingHolder extends RecyclerView.ViewHolder{
        ImageView loadingImage;

        LoadingHolder(View itemView) {
            super(itemView);
            loadingImage=itemView.findViewById(R.id.iv_loading_detail_material);
        }

        void startLoading(){
            // The resource is set first so that getDrawable returns that animation, which the cast
            // then starts.
            loadingImage.setImageResource(R.drawable.loading_anim_60fps);
            ((AnimationDrawable)loadingImage.getDrawable()).start();
        }
    }

    //标题及介绍语
    private class TitleHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView descText;

        TitleHolder(View itemView) {
            super(itemView);

            titleText=itemView.findViewById(R.id.tv_name_material_detail);
            descText=itemView.findViewById(R.id.tv_desc_material_detail);
        }

        void bindTitle(){
            titleText.setText(bean.getName());
            descText.setText(bean.getDesc());
        }
    }

    private class TitleIconHolder extends TitleHolder{
        CircleImageView authorIcon;
        TextView authorName;
        TextView authorIntro;

        TitleIconHolder(View itemView) {
            super(itemView);

            authorIcon=itemView.findViewById(R.id.iv_authoricon_material_detail);
            authorName=itemView.findViewById(R.id.tv_authorname_material_detail);
            authorIntro=itemView.findViewById(R.id.tv_authorintroduce_material_detail);
        }

        @Override
        void bindTitle() {
            super.bindTitle();
            List<ArticleInfoBean.DataBean.RetDataBean.ListBean.CustomBean> customBeanList=
                    bean.getCustom();

            // Creation already required a non-empty list for this holder, so this check only
            // guards the read of the first entry.
            if(customBeanList.size()>0){
                ArticleInfoBean.DataBean.RetDataBean.ListBean.CustomBean customBean=customBeanList.get(0);
                // The author field is loaded as the avatar image URL.
                Glide.with(context).load(customBean.getAuthor()).into(authorIcon);
                authorName.setText(customBean.getName());
                authorIntro.setText(customBean.getIntroduction());
            }
        }
    }

    //内容图片
    private class ExhibitHolder extends RecyclerView.ViewHolder{
        ImageView exhibitView;

        ExhibitHolder(View itemView) {
            super(itemView);
            exhibitView=itemView.findViewById(R.id.iv_pic_detail_material);
        }

        void loadExhibit(int position){
            // Exhibits start at row 2, so position-2 is the exhibit index; for example, position 2
            // reads entry 0.
            Glide.with(context)
                    .load(bean.getExhibitArray().get(position-2).getThumbURL())
                    .into(exhibitView);
        }
    }

    //底部图标及位置
    private class BottomIconHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        LocationView locationView;

        BottomIconHolder(View itemView) {
            super(itemView);
            iconView=itemView.findViewById(R.id.iv_bottomicon_detail_material);
            locationView=itemView.findViewById(R.id.location_detail_materialn);
        }

        void bindIcon(){
            Glide.with(context).load(bean.getIcon()).into(iconView);
        }

        int getLocationY(){
            // Returns -1 when the inflated layout has no location view.
            return locationView!=null?locationView.getLocationY():-1;
        }
    }

    //加载失败，点击重试
    private class FailedHolder extends RecyclerView.ViewHolder{
        LinearLayout retryLayout;
        FailedHolder(View itemView) {
            super(itemView);
            retryLayout=itemView.findViewById(R.id.ll_failed_detail_material);
        }

        void bindRetry(){
            // A new listener is set on each bind; listener is checked at tap time, so with no
            // listener a tap does nothing.
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onRetry();
                    }
                }
            });
        }
    }
}
