/*
 * Builds a set of material item views and fills them with titles, icons, download state and new
 * badges. createItems must run before bindItems, which reads the list it creates. bindItems can
 * then run repeatedly: it hides trailing items when there are fewer titles and redoes the margins,
 * so the visible items get the outer margin at both ends and the inner margin between them.
 */
package cn.garmevio.pMix.material_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;

import com.bumptech.glide.Glide;

import frame.view.ClickGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialClickGroup extends ClickGroup{

    /**
     * Created by createItems and kept in the same order as the views were added to the group.
     */
    private ArrayList<View> itemViews;

    private float outerMargin;
    private float innerMargin;

    public MaterialClickGroup(Context context) {
        super(context);
        loadMargins(context);
    }

    public MaterialClickGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMargins(context);
    }

    public MaterialClickGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMargins(context);
    }

    private void loadMargins(Context context){
        // Both margins come from dimension resources in pixels and are truncated to int where they
        // are applied.
        innerMargin = context.getResources().getDimension(R.dimen.xx_15);
        outerMargin = context.getResources().getDimension(R.dimen.xx_45);
    }

    /**
     * 创建指定数量的空白item view
     */
    public void createItems(int size){
        // Each call starts a new list, and a size of 0 leaves it empty.
        itemViews = new ArrayList<>();
        for(int i=0;i<size;i++){
            View itemView = View.inflate(this.context, R.layout.materialchosegroup_item1,null);
            itemViews.add(itemView);

            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_materialchosegroup_root);
            // The cast requires the item's root layout to carry FrameLayout params.
            FrameLayout.LayoutParams flparams = (FrameLayout.LayoutParams)layout.getLayoutParams();
            // With size 1 only this branch runs, so a lone item gets the outer margin on both sides.
            if(i == 0){// first
                flparams.leftMargin = (int)outerMargin;
                flparams.rightMargin  = (int)(i == (size-1) ? outerMargin : innerMargin);
            } else if(i==(size-1)){// last
                flparams.leftMargin = (int)innerMargin;
                flparams.rightMargin  = (int)outerMargin;
            } else{// center
                flparams.leftMargin = (int)innerMargin;
                flparams.rightMargin  = (int)innerMargin;
            }
            layout.setLayoutParams(flparams);

            this.addView(itemView);
        }
    }

    /**
     * 填充数据，多余的item隐藏
     */
    public void bindItems(List<String> titles, List<String> imgUrls, List<MaterialType> isDown, List<Boolean> isNew){
        // The items to bind: all of them unless there are fewer titles than items.
        int clickSize = itemViews.size();
        // Example: with 4 items and 2 titles, the loop hides items 3 and then 2 and clickSize
        // becomes 2. Item 0 then gets an outer left and inner right margin, and item 1 an inner
        // left and outer right margin.
        if(titles.size() < itemViews.size()){
            int _dir = itemViews.size() - titles.size();
            for(int i=0;i<_dir;i++){
                itemViews.get(itemViews.size()-i-1).setVisibility(GONE);
            }
            clickSize = titles.size();
        }
        // Titles beyond the item count are ignored. imgUrls, isDown and isNew must each have at
        // least clickSize entries, since all three are read by the same index.
        for(int i = 0;i<clickSize;i++){
            View _itemView = itemViews.get(i);
            // Visibility is reset here because an earlier call with fewer titles may have hidden
            // this item.
            _itemView.setVisibility(VISIBLE);
            LinearLayout layout = (LinearLayout) _itemView.findViewById(R.id.ll_materialchosegroup_root);
            FrameLayout.LayoutParams flparams = (FrameLayout.LayoutParams)layout.getLayoutParams();
            // Margins are recomputed from clickSize rather than the item count, so the last
            // visible item, not the last created one, gets the outer right margin.
            if(i == 0){// first
                flparams.leftMargin = (int)outerMargin;
                flparams.rightMargin  = (int)(i == (clickSize - 1) ? outerMargin : innerMargin);
            } else if(i==(clickSize - 1)){// last
                flparams.leftMargin = (int)innerMargin;
                flparams.rightMargin  = (int)outerMargin;
            } else{// center
                flparams.leftMargin = (int)innerMargin;
                flparams.rightMargin  = (int)innerMargin;
            }
            layout.setLayoutParams(flparams);
            //title处理
            TextView view = (TextView)_itemView.findViewById(R.id.tv_materialchosegroup_item1);
            // Concatenation turns any title into text, and a null entry shows as "null".
            view.setText(""+titles.get(i));

            //isdown，未下载，已下载，默认
            ImageView isDownIV = (ImageView)_itemView.findViewById(R.id.iv_materialchosegroup_isdown);
            TextView isDownTV = (TextView)_itemView.findViewById(R.id.tv_materialchosegroup_isdown);
            View isDownNullV = _itemView.findViewById(R.id.v_materialchosegroup_null);
            // Each state sets the null view, the label and the icon, so all three are rewritten on
            // every bind.
            switch(isDown.get(i)){
                case DOWN://已下载
                    isDownNullV.setVisibility(GONE);
                    isDownTV.setText("已获取");
                    Glide.with(CoreApplication.getInstance()).load(R.drawable.button_material_downn).into(isDownIV);
                    break;
                case UNDOWN://未下载
                    isDownNullV.setVisibility(GONE);
                    isDownTV.setText("下载");
                    Glide.with(CoreApplication.getInstance()).load(R.drawable.button_material_undown).into(isDownIV);
                    break;
                // DEFAULT clears the label and the icon and shows the null view again.
                case DEFAULT://默认
                    isDownNullV.setVisibility(VISIBLE);
                    isDownIV.setImageDrawable(null);
                    isDownTV.setText("");
                    break;
            }
            //new
            ImageView isNewIV = (ImageView)_itemView.findViewById(R.id.iv_isnew_materialchosegroup);
            if(isNew.get(i)){
                isNewIV.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the item layout does not
                // shift.
                isNewIV.setVisibility(INVISIBLE);
            }

            //icon
            ImageView icon = (ImageView)_itemView.findViewById(R.id.iv_materialchosegroup_item1);
            // Icons load through the application context, so the request is not tied to this
            // view's lifecycle.
            Glide.with(CoreApplication.getInstance()).load(imgUrls.get(i)).into(icon);
        }
    }

    /**
     * The download state of an item as bindItems shows it: fetched, not yet downloaded, or no
     * state shown.
     */
    public enum MaterialType{
        DOWN,
        UNDOWN,
        DEFAULT
    }
}
