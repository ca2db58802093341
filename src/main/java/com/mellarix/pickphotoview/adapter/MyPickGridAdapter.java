/*
 * Feeds a RecyclerView grid of image thumbnails for PickPhotoFragment, optionally preceded by a
 * camera cell. The selection list comes from PickParentActivity: tapping a thumbnail adds or
 * removes its path and reports the new count to the fragment. A tap on the select frame goes
 * instead to the caller's listener, which reads the path from the view tag. The camera cell
 * creates an empty photo file and asks the system camera to write into it, and the fragment
 * receives the outcome.
 */
package com.mellarix.pickphotoview.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.activity.PickParentActivity;
import com.mellarix.pickphotoview.fragment.PickPhotoFragment;
import com.mellarix.pickphotoview.util.PickUtil;
import com.mellarix.pickphotoview.view.MySeletedView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片采集页面图片的Adapter
 */
public class MyPickGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MyPickGridAdapter";

    private List<String> images;
    private PickPhotoFragment fragment;
    private View.OnClickListener itemClickListener;

    private boolean showCamera;
    private int spanCount;
    private int gridSpacing;

    private int itemSize;
    private float density;
    private DisplayMetrics metrics;
    private int screenWidth;
    private float edgeSpacing;
    private int itemHeight;

    /**
     * After construction this holds whatever list the parent activity returns, so selections are
     * read from and written to that list.
     */
    private List<String> selectedPaths;

    public MyPickGridAdapter(Fragment fragment, List<String> images, boolean showCamera, int spanCount, int gridSpacing, View.OnClickListener itemClickListener) {
        this.fragment = (PickPhotoFragment) fragment;
        this.images = images;
        this.showCamera = showCamera;
        this.spanCount = spanCount;
        this.gridSpacing = gridSpacing;
        this.itemClickListener = itemClickListener;
        selectedPaths = new ArrayList<>();
        computeItemSize();
        selectedPaths.clear();
        // The host activity must be a PickParentActivity, or this cast throws.
        selectedPaths = ((PickParentActivity) fragment.getActivity()).getSelectedImages();
        metrics = fragment.getContext().getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        // Image cells are a third of the screen width minus two edge gaps. For example, 1080 px at
        // density 3 gives a gap of 4.5 and a height of (1080 - 9) / 3 = 357 px.
        edgeSpacing = 1.5f * density;
        itemHeight = (int) ((screenWidth - 2 * edgeSpacing) / 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == -1 ? new CameraViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pick_item_camera_layout, parent, false)) :
                new ImageViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.pick_item_grid_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            String path;
            // 显示相机时第一个位置是相机, 图片位置需要减一
            if (showCamera) {
                path = images.get(position - 1);
            } else {
                path = images.get(position);
            }
            ((ImageViewHolder) holder).bind(path);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the camera cell, and every other position uses its own position as the view
        // type. onCreateViewHolder builds an image holder for any value other than -1.
        return showCamera && position == 0 ? -1 : position;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell when it is shown.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // 如果View滚出隐藏就移除Glide
        if (holder instanceof ImageViewHolder) {
            // Clearing the request on recycle stops a pending load from landing in a view that is
            // later bound to another path.
            Glide.clear(((ImageViewHolder) holder).gridImageRef);
        }
        super.onViewRecycled(holder);
    }

    // 计算item大小
    private void computeItemSize() {
        // Subtracts spanCount - 1 gaps and splits the rest. If the screen is 1080 px, dp2px(4)
        // gives 12 and there are three columns, then (1080 - 24) / 3 = 352, and 1.05 × 352 = 369.6
        // truncates to 369. This value sizes only the camera cell.
        itemSize = (PickUtil.getInstance(fragment.getActivity().getApplicationContext()).getScreenWidth() - PickUtil.getInstance(fragment.getActivity().getApplicationContext()).dp2px(4.0f) * (spanCount - 1)) / spanCount;
        itemSize = (int) (1.05f * itemSize);
    }

    /**
     * Main-thread handler used to post each Glide load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public List<String> getSelectedImages() {
        return selectedPaths;
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView gridImage;
        private FrameLayout selectFrame;
        private ImageView selectIcon;

        public MySeletedView selectedView;

        private ImageView gridImageRef;

        ImageViewHolder(View itemView) {
            super(itemView);
            gridImage = (ImageView) itemView.findViewById(R.id.iv_grid);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            selectFrame = (FrameLayout) itemView.findViewById(R.id.frame_select_layout);
            selectedView = (MySeletedView) itemView.findViewById(R.id.my_selected_view);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) gridImage.getLayoutParams();
            // The image and the selected overlay both take the full screen width and itemHeight.
            layoutParams1.width = screenWidth;
            layoutParams1.height = itemHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = itemHeight;
            gridImageRef = new WeakReference<ImageView>(gridImage).get();
        }

        void  bind(final String path) {
            // Holders are reused, so the icon is reset from selectedPaths on every bind.
            if (selectedPaths.contains(path)) {
                showSelected();
            } else {
                showUnselected();
            }

            if (gridImageRef != null) {
                // Posting starts the load on the main thread after the current bind returns.
                // skipMemoryCache makes each bind load again instead of reading Glide's memory
                // cache.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(fragment.getActivity().getApplicationContext())
                                .load(path)
                                .skipMemoryCache(true)
                                .fitCenter()
                                .into(gridImageRef);
                    }
                });

                // Both listeners read the path back from the R.id.pick_image_path tag, so the tags
                // are set again on every bind to replace a path from an earlier bind.
                selectFrame.setTag(R.id.pick_image_path, path);
                selectFrame.setOnClickListener(itemClickListener);
                gridImageRef.setTag(R.id.pick_image_path, path);
                gridImageRef.setOnClickListener(selectClickListener);
                if (selectedPaths.contains(path)) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
            }

        }


        /**
         * Tapping the image toggles its selection. Adding stops at the maxCount from the
         * activity's PickData, so with a limit of 9 and nine paths selected, a toast appears and
         * nothing is added.
         */
        View.OnClickListener selectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) view.getTag(R.id.pick_image_path);
                if (selectedPaths.contains(path)) {
                    // 已选中,取消
                    deselectItem(path);
                } else {
                    // 未选中, 加入选中列表
                    int maxCount = ((PickParentActivity) fragment.getActivity()).getPickData().getMaxCount();
                    if (selectedPaths.size() < maxCount) { // 调用者设定的最大张数
                        if (!selectedPaths.contains(path)) {
                            selectItem(path);
                        }
                    } else {
                        Toast.makeText(fragment.getActivity(), String.format(fragment.getActivity().getString(R.string.pick_photo_size_limit), String.valueOf(maxCount)), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        View.OnClickListener selectOnlyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = (String) view.getTag(R.id.pick_image_path);
                showSelected();
                selectItem(path);
                fragment.confirmSelection();
            }
        };

        void showSelected(){
            selectIcon.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.mipmap.pick_ic_select));
            selectIcon.setTag(R.id.pick_is_select, true);
        }

        void showUnselected(){
            selectIcon.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.mipmap.pick_ic_un_select));
            selectIcon.setTag(R.id.pick_is_select, false);
        }

        void selectItem(String path) {
            // The path is added at most once. The activity's list is checked separately so the
            // path is not added twice there. The fragment's count is read from selectedPaths after
            // the add.
            if (!selectedPaths.contains(path)) {
                selectedPaths.add(path);
                List<String> selectFiles = ((PickParentActivity) fragment.getActivity()).getSelectedImages();
                if (!selectFiles.contains(path)) {
                    selectFiles.add(path);
                }
                fragment.updateSelectCount(selectedPaths.size());
                selectedView.setVisibility(View.VISIBLE);
                showSelected();
            }
        }

        /**
         * remove leaves a list unchanged when the path is absent, and the count, overlay and icon
         * are updated either way.
         */
        void deselectItem(String path) {
            selectedPaths.remove(path);
            List<String> selectFiles = ((PickParentActivity) fragment.getActivity()).getSelectedImages();
            selectFiles.remove(path);
            fragment.updateSelectCount(selectedPaths.size());
            selectedView.setVisibility(View.GONE);
            showUnselected();
        }
    }

    private class CameraViewHolder extends RecyclerView.ViewHolder {

        CameraViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The camera cell is square with itemSize on each side, unlike the image cells, which
            // are sized from the display metrics.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemView.setOnClickListener(cameraClickListener);
        }

        View.OnClickListener cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An existing file is deleted first so createNewFile can return true and the
                    // camera writes into an empty file. If creation fails or throws, no camera is
                    // launched and the IOException is only printed.
                    File file = PickUtil.getInstance(fragment.getActivity().getApplicationContext()).getPhotoFile();
                    if (file.exists()) {
                        file.delete();
                    }
                    if (file.createNewFile()) {
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = PickUtil.getInstance(fragment.getActivity().getApplicationContext()).getUri(file);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Starting from the fragment routes the capture result to the fragment's
                        // onActivityResult under this request code.
                        fragment.startActivityForResult(takePhotoIntent, 39241);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
    }

}
