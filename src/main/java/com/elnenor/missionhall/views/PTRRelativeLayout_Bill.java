/*
 * Pull-to-refresh layout with a FrameLayout header as its first child and a RecyclerView as its
 * second, both looked up after the first global layout. dispatchTouchEvent records the down
 * position. onInterceptTouchEvent takes over touch events once the list has a positive top margin.
 * onTouchEvent moves the list and header margins after the finger, with damping. On release, the
 * margins animate back to zero, or to the progress bar height, which also starts a refresh through
 * the fragment given to setFragment.
 */
package com.elnenor.missionhall.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elnenor.missionhall.R;
import com.elnenor.missionhall.ui.fragments.BillListFragment;
import com.elnenor.missionhall.ui.fragments.HallBaseFragment;
import com.elnenor.missionhall.utils.TimeManager;
import com.elnenor.missionhall.utils.common.Logger;

/**
 * 下拉列表
 */

public class PTRRelativeLayout_Bill extends RelativeLayout {

    private static final String TAG = "PTRRelativeLayout";
    private float downRawY;//down事件的rawY
    private float currentRawY;//move事件的rawY
    private float dragDistance;//移动距离

    private RecyclerView recyclerView;
    private AppCompatActivity activity;
    private ValueAnimator animator;
    private float dampingRatio;//移动距离的系数,
    private FrameLayout headerContainer;

    private HallBaseFragment fragment;
    private LinearLayoutManager layoutManager;


    public PTRRelativeLayout_Bill(Context context) {
        this(context, null);
        // Every constructor in the chain registers a listener, so one- and two-argument
        // construction adds several. Each one sets the same fields and then removes itself.
        registerLayoutListener();
    }

    public PTRRelativeLayout_Bill(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        registerLayoutListener();
    }

    public PTRRelativeLayout_Bill(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();


    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Child order is required: a child of another type here throws ClassCastException.
                headerContainer = (FrameLayout) getChildAt(0);

                recyclerView = ((RecyclerView) getChildAt(1));

                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Removed after its first call, so later layouts do not repeat the lookup.
                PTRRelativeLayout_Bill.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 功能简述: 记录按下时的rawY
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because dispatch sees the down even when a child consumes it,
                // which gives onTouchEvent its baseline.
                downRawY = ev.getRawY();
                dragDistance = 0;
                Logger.i(TAG, "dispatchTouchEvent: mDownRawY = " + downRawY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //列表已下拉时拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (recyclerView != null) {
            LayoutParams layoutParams = (LayoutParams) recyclerView.getLayoutParams();
            // Once the list is pulled down, later events go to this layout instead of the list.
            if (layoutParams.topMargin > 0) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int lastTopMargin;
    private int targetMargin;
    private int pullOffset;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                currentRawY = event.getRawY();
                // Raw finger distance from the down point. Moving above that point sends 0, so the
                // offset winds back.
                dragDistance = currentRawY - downRawY;
                if (dragDistance < 0) {
                    //立即恢复
                    moveContent(0, true);
                } else {
                    moveContent((int) dragDistance, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Resets the damping state so the next drag adds up from zero.
                lastTopMargin = 0;
                pullOffset = 0;
                // Compared against the raw finger distance, not the damped offset shown on screen.
                if (dragDistance < getResources().getDimension(R.dimen.prt_threshold_refresh)) {
                    moveContent(0, false);
                } else {
                    moveContent((int) getResources().getDimension(R.dimen.ptr_pb_height), false);
                    getDataFromNet();
                }
                break;
        }
        return true;
    }

    private RelativeLayout.LayoutParams recyclerParams;
    private RelativeLayout.LayoutParams headerParams;

    /**
     * 功能简述: 移动列表
     *
     * @param margin
     * @param linear 是否跟随手指直接移动，否则以动画过渡
     */
    public void moveContent(final int margin, final boolean linear) {
        if (this.recyclerView != null) {

            if (!linear) {
                if (recyclerParams == null) {
                    recyclerParams = (LayoutParams) recyclerView.getLayoutParams();
                }

                // The animation starts from the margin currently applied, so it carries on
                // smoothly from a drag or an earlier animation.
                final int startMarginTop = recyclerParams.topMargin;

                if (animator == null) {
                    animator = ValueAnimator.ofFloat(0, 1f);
                }
                animator.setDuration(300);
                animator.start();
                // 复用动画时移除上一次的监听
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Example: fraction 0.5 from 120 to 0 gives 60.
                        float evaluate = evaluateFloat(animation.getAnimatedFraction(), startMarginTop, margin);
                        applyTopMargin((int) evaluate, linear);
                    }
                });
            } else {
                applyTopMargin(margin, linear);
            }
        }
    }

    /**
     * 功能简述: 同时设置列表和headerView的topMargin
     *
     * @param margin
     * @param linear
     */
    private void applyTopMargin(int margin, boolean linear) {
        /**
         * 46dp
         */
        float headerHeight = 46 * getResources().getDisplayMetrics().density;
        if (!linear) {
            if (recyclerParams == null) {
                recyclerParams = (LayoutParams) recyclerView.getLayoutParams();
            }
            recyclerParams.topMargin = margin;
            recyclerView.setLayoutParams(recyclerParams);

            if (headerParams == null) {
                headerParams = (LayoutParams) headerContainer.getLayoutParams();
            }
            // The header sits 46 dp above the top and moves down with the list, so it is fully
            // visible once the margin reaches 46 dp.
            headerParams.topMargin = (int) (-headerHeight + margin);

            headerContainer.setLayoutParams(headerParams);
        } else {
            // Finger movement maps 1:1 until the finger distance passes a fifth of the screen
            // height. After that each step is divided by 2.6. Example on a 1920 px screen: a move
            // from 380 to 400 adds 20/2.6 ≈ 7.7, which is truncated because pullOffset is an int.
            dampingRatio = 1;
            //超过屏幕高度的1/5后增大阻尼
            if (margin > getResources().getDisplayMetrics().heightPixels / 5) {
                dampingRatio = 2.6f;
            }
            targetMargin = margin;
            // Steps add up, so a move back by d subtracts d divided by the ratio in force at that
            // moment.
            pullOffset += (targetMargin - lastTopMargin) / dampingRatio;
            lastTopMargin = targetMargin;
            // A negative accumulated offset is clamped to 0.
            if (pullOffset < 0) {
                pullOffset = 0;
            }
            if (recyclerParams == null) {
                recyclerParams = (LayoutParams) recyclerView.getLayoutParams();
            }
            recyclerParams.topMargin = pullOffset;
            recyclerView.setLayoutParams(recyclerParams);

            if (headerParams == null) {
                headerParams = (LayoutParams) headerContainer.getLayoutParams();
            }
            headerParams.topMargin = (int) (-headerHeight + pullOffset);
            headerContainer.setLayoutParams(headerParams);
        }
    }

    public Float evaluateFloat(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    public void getDataFromNet() {
        if (fragment != null) {
            if (fragment instanceof BillListFragment) {
                // Only a BillListFragment triggers anything. The refresh time is stored in a
                // static TimeManager field, then the fragment's cached blur bitmap is loaded.
                TimeManager.ptr_bill_record = System.currentTimeMillis();
                ((BillListFragment) fragment).loadCachedBlurBitmap();
            }

        }
    }

    /**
     * 设置down事件的y的坐标
     *
     * @param y
     */
    public void setInitRawY(float y) {
        // Lets a caller supply the baseline when the down event did not pass through this layout.
        downRawY = y;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }


    public void setFragment(HallBaseFragment fragment) {
        this.fragment = fragment;
    }

    public float getDownRawY() {
        return downRawY;
    }
}
