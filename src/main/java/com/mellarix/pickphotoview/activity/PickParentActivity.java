/*
 * Hosts a photo-picking screen. onCreate gets PickData from the intent or, if that is absent, from
 * AlbumDataCache, then starts PickDataLoader, whose completion callback shows PickListFragment.
 * Public accessors expose the pick settings, a shared list of selected paths and a current album
 * path to code running in this activity. Every finish returns that list under result code 21793
 * and logs one of two statistics events, depending on whether anything was picked.
 */
package com.mellarix.pickphotoview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.album.data.AlbumDataCache;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.fragment.PickListFragment;
import com.mellarix.pickphotoview.model.PickData;
import com.mellarix.pickphotoview.util.OnLoadListener;
import com.mellarix.pickphotoview.util.PickDataLoader;

import java.util.ArrayList;

public class PickParentActivity extends AppCompatActivity {

    private final static String TAG = PickParentActivity.class.getSimpleName();


    private PickData pickData;
    /**
     * Created empty in each onCreate; the getter returns this same list, so callers change the
     * selection by changing the list.
     */
    private ArrayList<String> selectedImages;
    private String currentPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickphoto_pickparent);

        //获取pickData
        pickData = (PickData) getIntent().getSerializableExtra("intent_pick_Data");
        // An intent value is also cached, so a later launch without the extra reuses it.
        if (pickData != null) {
            AlbumDataCache.getInstance().setPickData(pickData);
        } else {
            pickData = AlbumDataCache.getInstance().getPickData();
        }
        //初始化图片list
        selectedImages = new ArrayList<>();

        //处理数据加载事件
        OnLoadListener onLoadListener = new OnLoadListener() {
            @Override
            public void onLoaded() {
                showPickListFragment();
            }
        };

        //启动数据加载器，及数据加载后的回调事件
        new PickDataLoader(getApplicationContext(), onLoadListener).load();


    }

    private void showPickListFragment() {

        PickListFragment pickListFragment = new PickListFragment();
        // replace is not added to the back stack, so showing the list leaves the back stack count
        // unchanged.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_pickphoto_container, pickListFragment).commit();

        MHStatisticsTracker.trackScreen("P320_B01_M85_P07_L22");





    }

    //获取pickData
    public PickData getPickData() {
        return pickData;
    }

    //设置当前相册path
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    //获取当前相册path
    public String getCurrentPath() {
        return this.currentPath;
    }

    //获取选中的图片List
    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onBackPressed() {
        // With no back stack entries, Back leaves the screen; clearing first makes finish return
        // an empty list and log the no-selection event.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSelectedImages().clear();
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("intent_img_list_select", getSelectedImages());
        // finish is overridden, so every way of closing, Back included, sets this result before
        // super.finish runs.
        setResult(21793, resultIntent);

        reportSelection(getSelectedImages());
        super.finish();
        // Called after super.finish, so the exit uses the slide animations.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }



    private void reportSelection(ArrayList<String> selectedImages) {

        // A null or empty list logs the second event; one or more paths logs the first.
        if(selectedImages != null && selectedImages.size() > 0 ){
            //选择了照片
            MHStatisticsTracker.trackClick("P320_B01_M85_P07_L22_F00");
        }else{
            //没有选择照片，直接返回
            MHStatisticsTracker.trackClick("P320_B01_M85_P07_L22_F01");
        }
    }
}
