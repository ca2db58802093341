/*
 * Photo picker screen. Once storage read permission is granted, it scans images, shows folder
 * groups in a vertical list and the images of one group in a three-column grid. Tapping the title
 * toggles an animated overlay: a blurred snapshot of the grid grows downward while the group list
 * slides in from above. Choosing a group fills the grid and collapses the overlay. Grid data
 * arrives through ListCallback and clicks through small listener classes. Lifecycle events are
 * relayed to the AlbumNavigator singleton, and shared caches and managers are released on destroy.
 */
package cn.garmevio.pMix.album.output;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.adapter.PickGridAdapter;
import cn.garmevio.pMix.album.adapter.PickListAdapter;
import cn.garmevio.pMix.album.data.AlbumDataCache;
import cn.garmevio.pMix.album.data.CacheManager;
import cn.garmevio.pMix.album.data.ImageScanner;
import cn.garmevio.pMix.album.data.RxBus;
import com.mellarix.pickphotoview.model.GroupImage;
import cn.garmevio.pMix.album.state.AlbumManager;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import frame.activity.BaseActivity;
import frame.toast.ToastHelper;
import frame.util.BitmapUtils2;
import frame.view.RadioImageView;
import frame.view.alpha.AlphaRelativeLayout;
import frame.view.blurkit.BlurKitEngine;

import java.util.List;

public class AlbumActivity extends BaseActivity {
    @BindView(R.id.iv_title_back) ImageView mIvTitleBack;
    @BindView(R.id.tv_title_text) TextView mTvTitleText;
    @BindView(R.id.iv_title_album) RadioImageView mIvTitleAlbum;
    @BindView(R.id.rl_title_bar) RelativeLayout mRlTitleBar;
    @BindView(R.id.rv_album_detail) RecyclerView mRvDetail;
    @BindView(R.id.rv_album) RecyclerView mRvAlbum;
    @BindView(R.id.iv_blur_album) ImageView mIvBlur;
    @BindView(R.id.arl_title_text) AlphaRelativeLayout arlTitleText;

    private PickGridAdapter gridAdapter;
    private PickListAdapter listAdapter;
    private RequestManager glideManager;
    private int titleHeight;
    private int blurHeight;
    private ValueAnimator blurAnimator;
    /**
     * Direction of the current or last blur animation, true while expanding; the animator
     * listeners read it on every frame.
     */
    private boolean isSelected;
    /**
     * Toggle state for title taps, kept apart from isSelected and reset to false whenever a group
     * is chosen.
     */
    private boolean isExpanded = false;

    /**
     * The folder name comes from the tapped row's pick_dir_name tag and keys into the cached group
     * map. If the cache, the map or the key is missing, null is passed to the grid adapter.
     * Afterwards the overlay collapses and isExpanded is cleared, so the next title tap expands
     * again.
     */
    private View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final String dirName = (String) view.getTag(R.id.pick_dir_name);
            if (mTvTitleText != null) {
                mTvTitleText.setText(dirName);
            }
            GroupImage groupImage = AlbumDataCache.getInstance().getGroupImage();
            List images = null;
            if (groupImage != null && groupImage.mGroupMap != null) {
                images = groupImage.mGroupMap.get(dirName);
            }
            if (gridAdapter != null) {
                gridAdapter.setData(images);
            }
            animateBlur(false);
            isExpanded = false;
        }
    };

    /**
     * Any scroll step moving more than 30 pixels vertically pauses Glide requests; a slower step
     * or reaching idle resumes them. Relies on glideManager, which is assigned in initListView.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 30) {
                glideManager.pauseRequests();
            } else {
                glideManager.resumeRequests();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                glideManager.resumeRequests();
            }
        }
    };

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        // Views are bound before the permission request; its result reaches handlePermission
        // through ShowBlurCallback, so no list or grid setup happens until then.
        ButterKnife.bind(this);

        // 检查权限，检查结果会调用setBlurVisible
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ShowBlurCallback.of(this));
    }

    /*package*/ void handlePermission(boolean granted) {
        if (granted) {
            initViews();
        } else {
            // On refusal, PermissionDeniedTask runs 1000 ms later on the application handler,
            // showing a toast and finishing the screen.
            CoreApplication coreApplication = CoreApplication.getInstance();
            coreApplication.handler.postDelayed(PermissionDeniedTask.of(this), 1000);
        }
    }

    /*package*/ final void showPermissionDenied() {
        ToastHelper.showAtBottom(this, "请在设置中更改权限规");
        finish();
    }

    /**
     * Order matters: initListView assigns glideManager, which initGridView hands to
     * PickGridAdapter, so running them the other way round would pass null.
     */
    private void initViews() {
        initListView();
        initGridView();
        bindClickListeners();
    }

    private void initListView() {
        // 初始化滚动到高度的偏移量
        titleHeight = (int) getResources().getDimension(R.dimen.xx_132);
        // blurHeight is both the overlay's full expanded height and the distance the group list
        // travels.
        blurHeight = (int) getResources().getDimension(R.dimen.yy_1920);

        // Paired with unregister in onDestroy.
        CacheManager.getInstance().register(this);

        // 初始时收起模糊层和组列表
        RelativeLayout.LayoutParams blurLayoutParams = (RelativeLayout.LayoutParams) mIvBlur.getLayoutParams();
        // These start values equal animation progress 0: overlay height 0 and the group list
        // shifted up by its full travel, hidden above.
        blurLayoutParams.height = 0;
        mIvBlur.setLayoutParams(blurLayoutParams);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mRvAlbum.getLayoutParams();
        param.topMargin = -blurHeight;
        mRvAlbum.setLayoutParams(param);

        glideManager = Glide.with(this);

        // 扫描图片
        ImageScanner imageScanner = new ImageScanner();
        imageScanner.scanImages(this);

        // 组列列表
        mRvAlbum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listAdapter = new PickListAdapter(this, groupClickListener);
        mRvAlbum.setAdapter(listAdapter);

        // 初始化图片网格列表
        mRvDetail.setLayoutManager(new GridLayoutManager(this, 3));

        AlbumManager.getInstance().setContext(CoreApplication.getInstance().getApplicationContext());
    }

    private void initGridView() {
        gridAdapter = new PickGridAdapter(this, glideManager, AlbumNavigator.getInstance().getCallback());
        mRvDetail.setAdapter(gridAdapter);
        // The ListCallback given here pushes each ready group list into the grid through
        // updateGridData.
        AlbumManager.getInstance().start(ListCallback.of(this));
    }

    /*package*/ final void updateGridData(List images) {
        gridAdapter.setData(images);
    }

    private void bindClickListeners() {
        arlTitleText.setOnClickListener(TitleClickListener.of(this));
        mIvTitleBack.setOnClickListener(BackClickListener.of(this));
        // BlurClickListener is one shared stateless instance that routes to the static
        // onTitleBarClick.
        mRlTitleBar.setOnClickListener(BlurClickListener.getInstance());
    }

    /*package*/ final void onTitleClick(View view) {
        // Each title tap flips isExpanded and animates toward the new state.
        isExpanded = !isExpanded;
        animateBlur(isExpanded);
    }

    /*package*/ final void onBackClick(View view) {
        finish();
    }

    /*package*/ static void onTitleBarClick(View view) {
        // 什么都不做，截断下层View事件即可
    }

    /**
     * Records the target direction and updates the album icon's chosen state. It builds one shared
     * 300 ms animator on first use, snapshots the grid only when expanding, then starts the
     * animator. The same animator serves both directions because its listeners read isSelected on
     * every frame.
     */
    private void animateBlur(boolean expand) {
        isSelected = expand;
        if (isSelected) {
            mIvTitleAlbum.setIsChoose(true);
        } else {
            mIvTitleAlbum.setIsChoose(false);
        }

        if (blurAnimator == null) {
            blurAnimator = ValueAnimator.ofFloat(0f, 1f);
            blurAnimator.setDuration(300);
            blurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    if (!isSelected) {
                        // Collapsing runs the progress backwards. With blurHeight 1000 and
                        // animated value 0.25, expanding gives overlay height 250 and list
                        // topMargin -750. Collapsing uses 0.75, giving height 750 and topMargin
                        // -250. The int casts truncate.
                        percent = 1f - percent;
                    }

                    RelativeLayout.LayoutParams blurLayoutParams = (RelativeLayout.LayoutParams) mIvBlur.getLayoutParams();
                    blurLayoutParams.height = (int) (blurHeight * percent);
                    mIvBlur.setLayoutParams(blurLayoutParams);

                    RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) mRvAlbum.getLayoutParams();
                    listLayoutParams.topMargin = (int) (-blurHeight * (1f - percent));
                    mRvAlbum.setLayoutParams(listLayoutParams);
                }
            });
            blurAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 展开组列表之前刷新数据
                    if (isSelected) {
                        listAdapter.refreshData();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }

        // 停止网格列表滚动状态
        mRvDetail.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));

        // The cancel event just dispatched ends any touch in progress on the grid before capture.
        // When collapsing, no new snapshot is made and the image already in mIvBlur shrinks away.
        if (isSelected) {
            // 对网格列表进行截图
            Bitmap bitmap = BlurKitEngine.getInstance().blur(mRvDetail, 25, 0.12f);
            // The blurred capture is drawn, enlarged by a fixed scale factor, onto a new ARGB_8888
            // bitmap the size of the grid; the intermediate bitmap is recycled once drawn.
            Bitmap newBitmap = Bitmap.createBitmap(mRvDetail.getWidth(), mRvDetail.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Matrix matrix = new Matrix();
            matrix.postScale(8.403361f, 8.403361f);
            canvas.drawBitmap(bitmap, matrix, null);
            BitmapUtils2.recycleBitmap(bitmap);
            mIvBlur.setImageBitmap(newBitmap);
        }
        // Starting the reused animator begins again from value 0.
        blurAnimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().pageStart("相册");

        final CoreApplication app = CoreApplication.getInstance();
        // The 200 ms delay on the application handler lets the navigator callback's onResume run
        // after this screen has resumed.
        app.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlbumNavigator.getInstance().notifyResume();
            }
        }, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().pageEnd("相册");
    }

    @Override
    public void finish() {
        super.finish();
        // The navigator skips onStop when the last checkPermission call returned true; the exit
        // transition follows the finish.
        AlbumNavigator.getInstance().notifyStop();
        overridePendingTransition(R.anim.activity_null, R.anim.activity_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The navigator first calls the callback's onDestroy and drops it; then the manager, the
        // data cache, the cache registration and the bus are cleared.
        AlbumNavigator.getInstance().release();
        AlbumManager.getInstance().release();
        AlbumDataCache.getInstance().clear();
        CacheManager.getInstance().unregister();
        RxBus.getInstance().reset();
    }
}
