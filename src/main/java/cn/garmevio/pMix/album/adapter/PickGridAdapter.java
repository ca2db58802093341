/*
 * RecyclerView adapter that shows a three-column grid of local image paths supplied through
 * setData. Margins are fixed per position when a holder is created, since each position is its own
 * view type. Each bound cell loads its file through Glide at a fixed square size. Tapping a cell
 * routes through PickGridClickListener back to the holder, which asks AlbumNavigator to check the
 * path and closes the activity when that check passes.
 */
package cn.garmevio.pMix.album.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.output.AlbumActivity;
import cn.garmevio.pMix.album.output.AlbumNavigator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import frame.view.alpha.AlphaImageView;

import java.util.List;

/**
 * Function:大图选择适配器
 */

public class PickGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> paths;
    private RequestManager glide;
    private AlbumActivity activity;

    private int spacing;
    private int topMargin;
    private int imageSize;
    private AlbumNavigator.ActivityCallback listener;

    public PickGridAdapter(AlbumActivity activity, RequestManager glide, AlbumNavigator.ActivityCallback listener) {
        this.activity = activity;
        this.glide = glide;
        // Dimension resources are converted to pixels once here and truncated to int; they drive
        // every cell's margins and the Glide decode size.
        spacing = (int) activity.getResources().getDimension(R.dimen.xx_3);
        topMargin = (int) activity.getResources().getDimension(R.dimen.xx_135);
        imageSize = (int) activity.getResources().getDimension(R.dimen.xx_358);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so this gives the column: position 4 gives 4 % 3 = 1, the
        // middle column, which gets right and bottom spacing, while column 2 gets only bottom
        // spacing.
        int pos = viewType % 3;
        PickGridViewHolder viewHolder = new PickGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_select_material, parent, false));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        switch (pos) {
            case 0: {
                layoutParams.rightMargin = spacing;
                layoutParams.bottomMargin = spacing;
            }
            break;
            case 1: {
                layoutParams.rightMargin = spacing;
                layoutParams.bottomMargin = spacing;
            }
            break;
            case 2: {
                layoutParams.bottomMargin = spacing;
            }
            break;
        }
        // Positions 0 to 2 form the first row, and only that row gets the extra top margin.
        if (viewType == 0 || viewType == 1 || viewType == 2) {
            layoutParams.topMargin = topMargin;
        }
        viewHolder.imageView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PickGridViewHolder) {
            final String path = paths.get(position);
            ((PickGridViewHolder) holder).bind(path);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every item a distinct view type, so RecyclerView only
        // reuses a holder for the same position and its margins set in onCreateViewHolder stay
        // correct.
        return position;
    }

    @Override
    public int getItemCount() {
        // Before setData is called, or after it is called with null, the grid is empty.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof PickGridViewHolder) {
            // Cancels any pending Glide load on a recycled cell, so a late result cannot land in a
            // view now showing another path.
            Glide.clear(((PickGridViewHolder) holder).imageView);
        }
        super.onViewRecycled(holder);
    }

    public void setData(List<String> data) {
        this.paths = data;
        notifyDataSetChanged();
    }

    class PickGridViewHolder extends RecyclerView.ViewHolder {

        AlphaImageView imageView;

        PickGridViewHolder(View itemView) {
            super(itemView);
            imageView = (AlphaImageView) itemView.findViewById(R.id.iv_select_material_item);
        }

        void bind(String path) {
            // Stores the path on the view under pick_image_path so code that only holds the view
            // can recover it.
            imageView.setTag(R.id.pick_image_path, path);
            Glide.with(CoreApplication.getInstance()).load(Uri.parse("file://" + path))
                    .override(imageSize, imageSize)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);

            // A new listener is made on each bind so it carries this cell's current path.
            imageView.setOnClickListener(PickGridClickListener.create(this, path));
        }

        final void onItemClick(final String path, View v) {
            // Empty or null paths are ignored; the activity finishes only when checkPermission
            // returns true.
            if (!TextUtils.isEmpty(path)) {
                if (AlbumNavigator.getInstance().checkPermission(path, activity)) {
                    activity.finish();
                }
            }
        }

    }
}
