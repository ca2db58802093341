/*
 * Shows a full-screen, swipeable preview of images given by path, starting at the tapped image,
 * and lets the user toggle the shown image in or out of the selected list. onCreate reads the
 * options, the path list and the selection from the intent and builds a pool of four
 * LargeImageView pages. initViews then styles the window and toolbar and wires the ViewPager. Each
 * page change calls updateSelectState, which redraws the right toolbar icon and replaces its click
 * handler for the new path. Back or the toolbar's left icon returns the edited selection as the
 * activity result.
 */
package com.mellarix.pickphotoview.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;
import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.model.PickData;
import com.mellarix.pickphotoview.widget.MyToolbar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity预览图片
 */
public class PickPhotoPreviewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private List<String> allImages;
    private String currentPath;
    private MyToolbar toolbar;
    private List<String> selectedImages;
    /**
     * Whether the path shown now is in selectedImages. updateSelectState sets it, and the
     * right-icon handler flips it.
     */
    private boolean isCurrentSelected;
    private PickData pickData;
    /**
     * True after toggleToolbar has slid the toolbar up out of view.
     */
    private boolean toolbarHidden;

    /**
     * Fixed pool of page views that PhotoPagerAdapter reuses by position modulo four.
     */
    private List<LargeImageView> imageViews;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_activty_preview_photo);

        pickData = (PickData) getIntent().getSerializableExtra("intent_pick_Data");
        currentPath = getIntent().getStringExtra("intent_img_path");
        allImages = (List<String>) getIntent().getSerializableExtra("intent_img_list");
        selectedImages = (List<String>) getIntent().getSerializableExtra("intent_img_list_select");

        imageViews = new ArrayList<LargeImageView>();
        // A missing selection extra becomes an empty list, so the contains, add and remove calls
        // later still work.
        if (null == selectedImages) {
            selectedImages = new ArrayList<String>();
        }
        // Four views are enough because ViewPager by default keeps only the current page and one
        // neighbour on each side attached, so those three positions always map to different slots.
        // For example, pages 3, 4 and 5 use slots 3, 0 and 1. Tapping any page hides or shows the
        // toolbar.
        for (int i = 0; i < 4; i++) {
            LargeImageView imageView = new LargeImageView(this);
            imageView.setEnabled(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleToolbar();
                }
            });
            imageViews.add(imageView);
        }

        initViews();
        Log.d("image size", allImages.size() + "");
    }

    private void initViews() {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(pickData.getStatusBarColor());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pickData.isLightStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        toolbar = (MyToolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(pickData.getToolbarColor());
        toolbar.setIconColor(pickData.getIconColor());

        toolbar.setLeftIcon(R.mipmap.pick_ic_back);
        toolbar.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
        viewPager = (ViewPager)findViewById(R.id.image_vp);
        // currentPath must appear in allImages, otherwise indexOf returns -1 and get throws. The
        // select state is set here directly because the page listener is added after
        // setCurrentItem and so is not called for the first page.
        int current = allImages.indexOf(currentPath);
        updateSelectState(allImages.get(current));
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.setCurrentItem(current);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String path = allImages.get(position);
                updateSelectState(path);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        viewPager = null;
        overridePendingTransition(0, R.anim.pick_finish_slide_out_left);
    }

    private void toggleToolbar(){
        // Moving by minus the toolbar height slides it just out of view above, and zero returns it
        // to its laid-out place. The flag flips right after the animation starts, so it names the
        // state being animated to.
        toolbar.animate().translationY(toolbarHidden ? 0 : -toolbar.getHeight())
                .setInterpolator(new DecelerateInterpolator(2)).start();
        toolbarHidden = !toolbarHidden;
    }


    /**
     * The new listener captures path, so it always toggles the page that was current when it was
     * installed. The next page change replaces it.
     */
    private void updateSelectState(final String path){
        if(selectedImages.indexOf(path)!=-1){
            toolbar.setRightIconDefault(R.mipmap.pick_ic_select);
            isCurrentSelected = true;
        }else{
            toolbar.setRightIcon(R.mipmap.pick_ic_un_select_black);
            isCurrentSelected = false;
        }
        toolbar.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCurrentSelected){
                    toolbar.setRightIcon(R.mipmap.pick_ic_un_select_black);
                    selectedImages.remove(path);
                    isCurrentSelected = false;
                }else{
                    // Adding is refused once the list reaches maxCount. For example, with maxCount
                    // 9 and nine paths already selected, a toast reports the limit of 9 instead.
                    if (selectedImages.size() < pickData.getMaxCount()) {
                        toolbar.setRightIconDefault(R.mipmap.pick_ic_select);
                        selectedImages.add(path);
                        isCurrentSelected = true;
                    } else {
                        Toast.makeText(PickPhotoPreviewActivity.this, String.format(view.getContext().getString(R.string.pick_photo_size_limit), String.valueOf(pickData.getMaxCount())), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        returnResult();
    }

    /**
     * The whole selection list, including edits made here, goes back to the caller, which must
     * check for this result code.
     */
    private void returnResult(){
        Intent intent = new Intent();
        intent.setClass(this, PickPhotoActivity.class);
        intent.putExtra("intent_img_list_select", (Serializable) selectedImages);
        setResult(30563, intent);
        finish();
    }



    /**
     * ViewPager适配器
     *
     */
    private class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return allImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // destroyItem uses the same modulo, so each position removes exactly the view it
            // added.
            int index = position % 4;
            final LargeImageView imageView = imageViews.get(index);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final String path = allImages.get(position);
            // Each page decodes straight from its file path, so reusing a slot replaces whatever
            // image it showed before.
            imageView.setImage(new FileBitmapDecoderFactory(new File(path)));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int index = position % 4;
            container.removeView(imageViews.get(index));
        }

    }

}
