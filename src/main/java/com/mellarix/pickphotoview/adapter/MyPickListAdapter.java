/*
 * Lists image folders for the folder switcher: each row shows a folder name, its image count and
 * its first image as a cover. Names come from DirImage.dirName by position, and each name is the
 * key into GroupImage.mGroupMap for that folder's paths. The caller's listener is attached to
 * every row. Each row stores its folder name under R.id.pick_dir_name so the listener can tell
 * which folder was tapped.
 */
package com.mellarix.pickphotoview.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.pMix.album.data.AlbumDataCache;

import com.bumptech.glide.Glide;
import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.model.DirImage;
import com.mellarix.pickphotoview.model.GroupImage;

import java.util.List;

/**
 * 图片采集中的转换目录时使用的Adapter
 */
public class MyPickListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private GroupImage groupImage;
    private DirImage dirImage;
    private View.OnClickListener itemClickListener;
    private Context context;

    public MyPickListAdapter(Context context, View.OnClickListener itemClickListener) {
        this.context = context;
        // Groups and directory names are read from AlbumDataCache once, here.
        this.groupImage = AlbumDataCache.getInstance().getGroupImage();
        this.dirImage = AlbumDataCache.getInstance().getDirImage();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DirViewHolder holder = new DirViewHolder(LayoutInflater.from(context).inflate(R.layout.pick_item_list_layout_new, parent, false));
        // The listener is set once at creation and bind only updates the tag, so a reused row
        // reports the folder it now shows.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no DirImage the item count is zero, so this branch only guards against reading a
        // missing list.
        if (null != dirImage) {
            String dirName = dirImage.dirName.get(position);
            // Every name in dirName needs an entry in mGroupMap with at least one path, since bind
            // reads that list's size and first element.
            List<String> images = groupImage.mGroupMap.get(dirName);
            ((DirViewHolder) holder).bind(dirName, images);
        }
    }

    @Override
    public int getItemCount() {
        return dirImage != null ? dirImage.dirName.size() : 0;
    }

    private class DirViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverView;
        private ImageView openIcon;

        private TextView dirNameView;
        private TextView photoCountView;

        DirViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            openIcon = (ImageView) itemView.findViewById(R.id.iv_list_open);
            dirNameView = (TextView) itemView.findViewById(R.id.tv_dir_name);
            photoCountView = (TextView) itemView.findViewById(R.id.tv_photo_size);
            Drawable drawable = context.getResources().getDrawable(R.mipmap.pick_list_open);
            // SRC_ATOP tints only the drawn pixels of the open icon gray and keeps its shape.
            drawable.setColorFilter(context.getResources().getColor(R.color.pick_gray), PorterDuff.Mode.SRC_ATOP);
            openIcon.setBackgroundDrawable(drawable);
        }

        void bind(String dirName, List<String> images) {
            dirNameView.setText(dirName);
            photoCountView.setText(images.size() + "");
            // thumbnail(0.3f) shows a version at 30% of the size first, while the full cover
            // loads.
            Glide.with(context.getApplicationContext()).load(images.get(0)).thumbnail(0.3f).into(coverView);
            itemView.setTag(R.id.pick_dir_name, dirName);
        }
    }

}
