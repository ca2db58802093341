/*
 * RecyclerView adapter listing album directories taken from AlbumDataCache: each row shows the
 * directory name, its image count and its first image as a cover. The cached group and directory
 * data are read at construction and again by refreshData, which also redraws the list. Every row
 * shares one click listener supplied by the caller, and bind tags each row with its directory name
 * so the clicked view identifies the row.
 */
package cn.garmevio.pMix.album.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.data.AlbumDataCache;
import com.mellarix.pickphotoview.model.DirImage;
import com.mellarix.pickphotoview.model.GroupImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * Function:目录选择列表适配器
 */

public class PickListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private GroupImage groupImage;
    private DirImage dirImage;
    private View.OnClickListener clickListener;
    private int bottomMargin;
    private int topMargin;
    private int imageSize;


    public PickListAdapter(Context context, View.OnClickListener l) {
        this.context = context;
        // Snapshot of the cache; later cache changes show only after refreshData.
        groupImage = AlbumDataCache.getInstance().getGroupImage();
        dirImage = AlbumDataCache.getInstance().getDirImage();
        this.clickListener = l;
        bottomMargin = (int) context.getResources().getDimension(R.dimen.xx_45);
        topMargin = (int) context.getResources().getDimension(R.dimen.xx_177);
        imageSize = (int) context.getResources().getDimension(R.dimen.xx_240);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PickListViewHolder vh = new PickListViewHolder(LayoutInflater.from(context).inflate(R.layout.pick_item_list_layout, parent, false));
        // The same caller-supplied listener is attached to every row; it receives the row view,
        // whose pick_dir_name tag bind sets.
        vh.itemView.setOnClickListener(clickListener);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.root.getLayoutParams();
        // viewType equals the position, so only the first row gets the top margin; every row gets
        // the bottom margin.
        if (viewType == 0) {
            layoutParams.topMargin = topMargin;
        }
        layoutParams.bottomMargin = bottomMargin;
        vh.root.setLayoutParams(layoutParams);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When no directory data is cached getItemCount is 0, so this guard only matters if the
        // data is cleared without refreshData.
        if (dirImage != null) {
            final String path = dirImage.dirName.get(position);
            // The directory name keys mGroupMap to that directory's image paths.
            List<String> images = groupImage.mGroupMap.get(path);
            ((PickListViewHolder) holder).bind(path, images);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dirImage != null ? dirImage.dirName.size() : 0;
    }

    public void refreshData() {
        groupImage = AlbumDataCache.getInstance().getGroupImage();
        dirImage = AlbumDataCache.getInstance().getDirImage();
        notifyDataSetChanged();
    }

    private class PickListViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView dirName;
        private TextView photoSize;
        private RelativeLayout root;

        PickListViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            dirName = (TextView) itemView.findViewById(R.id.tv_dir_name);
            photoSize = (TextView) itemView.findViewById(R.id.tv_photo_size);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_root_album);
            // Applies a gray SRC_ATOP colour filter to the pick_list_open drawable each time a
            // holder is created; the drawable itself is not stored in the holder.
            context.getResources().getDrawable(R.mipmap.pick_list_open).setColorFilter(context.getResources().getColor(R.color.pick_gray), PorterDuff.Mode.SRC_ATOP);
        }

        void bind(String dName, List<String> list) {
            dirName.setText(dName);
            // Appending "" makes the count a String; passing the int would call setText with a
            // resource id instead.
            photoSize.setText(list.size() + "");
            // The first path is used as the cover, so the list must be non-null and non-empty; it
            // loads at imageSize square and caches the resized result.
            Glide.with(CoreApplication.getInstance()).load(Uri.parse("file://" + list.get(0)))
                    .override(imageSize, imageSize)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(cover);

            // The directory name tag lets the shared click listener tell which row was tapped.
            itemView.setTag(R.id.pick_dir_name, dName);
        }
    }

}
