/*
 * A pull-to-refresh header for SmartRefreshLayout that grows a frame-animated loading image with
 * the pull distance. While pulling or releasing, the image is hidden below triggerStart, scales
 * from zero to loadingHeight between triggerStart and maxPull, and stays at full size beyond that.
 * The frame animation starts in onStartAnimator and stops in onFinish, and the other callbacks do
 * nothing.
 */
package cn.garmevio.pMix.material_center.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.R;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 模板列表的下拉刷新头
 */
public class MixRefreshHeader extends RelativeLayout implements com.scwang.smartrefresh.layout.api.RefreshHeader{

    private final static String TAG = "MixRefreshHeader";
    /**
     * All three thresholds are read once from dimension resources and truncated to whole pixels.
     */
    private int loadingHeight;//loading图片的最大高度
    private int triggerStart;//刚开始显示loading的距离
    private int maxPull;//拉升到最大的位置的距离
    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;
    private RelativeLayout container;

    public MixRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public MixRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MixRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        loadingHeight = (int)getResources().getDimension(R.dimen.xx_63);
        triggerStart = (int)getResources().getDimension(R.dimen.xx_40);
        maxPull = (int)getResources().getDimension(R.dimen.xx_118);
        loadingImage = new ImageView(context);
        // The params start as MATCH_PARENT, but the pull callbacks overwrite the height and top
        // margin on every move.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lparams.addRule(CENTER_HORIZONTAL);
        loadingImage.setLayoutParams(lparams);
        this.addView(loadingImage);
        loadingImage.setImageResource(R.drawable.loading_anim_60fps);
        // The cast requires the drawable resource to be an animation list, so any other drawable
        // type fails here at construction.
        loadingAnim = (AnimationDrawable)loadingImage.getDrawable();
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

        // This body and onReleasing below are identical; a change to one needs the same change in the
        // other.
        if(offset<triggerStart){//默认不显示
            // INVISIBLE keeps the image in the layout at its last size until the pull passes
            // triggerStart again.
            loadingImage.setVisibility(INVISIBLE);

        }else if(offset<maxPull){
            // Example with triggerStart 40, maxPull 120, loadingHeight 60 and offset 80: the
            // height is 40/80*60 = 30 and the topMargin is (80-30)/2 = 25, centring the image in
            // the pulled gap.
            loadingImage.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)loadingImage.getLayoutParams();
            lParams.height = (int)((offset - triggerStart) * 1f / (maxPull - triggerStart) * loadingHeight);
            lParams.topMargin = (int)((offset-lParams.height)*1f/2);
            loadingImage.setLayoutParams(lParams);

        }else{//到达最大拉升
            // In the same example this branch gives height 60 and topMargin 30, the limits the
            // middle branch approaches as offset nears maxPull, so the size does not jump.
            loadingImage.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)loadingImage.getLayoutParams();
            lParams.height = loadingHeight;
            lParams.topMargin = (int)((maxPull-loadingHeight)*1f/2);
            loadingImage.setLayoutParams(lParams);
        }

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
        // Applies the same mapping while the header springs back, so the image shrinks as the
        // offset falls.
        if(offset<triggerStart){//默认不显示
            loadingImage.setVisibility(INVISIBLE);

        }else if(offset<maxPull){
            loadingImage.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)loadingImage.getLayoutParams();
            lParams.height = (int)((offset - triggerStart) * 1f / (maxPull - triggerStart) * loadingHeight);
            lParams.topMargin = (int)((offset-lParams.height)*1f/2);
            loadingImage.setLayoutParams(lParams);

        }else{//到达最大拉升
            loadingImage.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams)loadingImage.getLayoutParams();
            lParams.height = loadingHeight;
            lParams.topMargin = (int)((maxPull-loadingHeight)*1f/2);
            loadingImage.setLayoutParams(lParams);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /**
     * Colours passed in by the refresh layout are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(com.scwang.smartrefresh.layout.api.RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStartAnimator(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the frame animation; onFinish below stops it.
        loadingAnim.start();
    }

    @Override
    public int onFinish(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        // Stops the frame animation when the refresh ends, whether or not it succeeded.
        loadingAnim.stop();
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returns false, which matches the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStateChanged(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

}
