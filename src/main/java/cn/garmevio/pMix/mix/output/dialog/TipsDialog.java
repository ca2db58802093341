/*
 * Shows the play tips from PlayTypeManager as a full-screen pager of TipsFragment pages with dot
 * indicators, and advances on its own every 1.5 s until the last page. A Handler message with what
 * 1 drives this. onResume schedules it, and each run schedules the next one unless it is on the
 * last page. onPause and a manual drag remove it. Automatic page turns use a 1000 ms
 * DurationScroller put in by reflection, which the first touch replaces once with a plain
 * Scroller. The back button and a swipe up both end through finishTips, which freezes video pages
 * on a cover frame, reports the TimeRecord started in show and dismisses the dialog.
 */
package cn.garmevio.pMix.mix.output.dialog;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;
import cn.garmevio.pMix.mix.output.fragment.TipsFragment;
import cn.garmevio.pMix.mix.view.UpListenViewPager;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.utils.Logger2;

import frame.TimeRecord;
import frame.view.DurationScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends DialogFragment implements ViewPager.OnPageChangeListener {
    private View rootView;
    private LinearLayout backLayout;
    private ImageView backImage;
    private UpListenViewPager viewPager;
    private LinearLayout pointContainer;
    private ImageView[] pointImages;
    private List<PlayTip> tipsData;
    private List<TipsFragment> fragments;
    private DurationScroller scroller;
    /**
     * False while the slow DurationScroller is in place. The first touch swaps in the normal
     * Scroller and sets this, so the swap happens only once.
     */
    private boolean scrollerReplaced = false;
    /**
     * show starts it, and only finishTips stops and reports it.
     */
    private TimeRecord stats = new TimeRecord("P320_B01_M02_P02_L1");
    private Field scrollerField = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example with three tips, starting on page 0: the messages at 1.5 s and 3 s
                    // move to pages 1 and 2. The message at 4.5 s finds the last page and stops
                    // without scheduling another.
                    int i = viewPager.getCurrentItem();
                    int size = tipsData.size();
                    if (i == size - 1) {
                        handler.removeCallbacksAndMessages(null);
                        return;
                    }
                    i++;
                    viewPager.setCurrentItem(i);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_playidea, container);
        if (getDialog() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        }
        // Views are looked up first because loadData fills the pager and the dot container;
        // listeners are attached last.
        initViews();
        loadData();

        initListeners();
        return rootView;
    }

    private void initViews() {
        backImage = (ImageView) rootView.findViewById(R.id.iv_back_tips);
        viewPager = (UpListenViewPager) rootView.findViewById(R.id.vp_tips);
        pointContainer = (LinearLayout) rootView.findViewById(R.id.ll_point_container_tips);
        backLayout = (LinearLayout) rootView.findViewById(R.id.ll_back_tips);
    }

    private void loadData() {
        tipsData = PlayTypeManager.getInstance().getBlends();
        createFragments();
        initViewPager();
        initIndicators();
    }

    private void createFragments() {
        fragments = new ArrayList<>();
        // A null tip list gives an empty fragment list, so the adapter has no pages.
        if (tipsData != null) {
            for (int i = 0; i < tipsData.size(); i++) {
                TipsFragment fragment = new TipsFragment();
                fragment.setMaterial(tipsData.get(i));
                fragments.add(fragment);
            }
        }
    }

    private void initViewPager() {
        TipsPagerAdapter adapter = new TipsPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // 通过反射替换ViewPager的Scroller，控制自动翻页的速度
        try {
            // Overwrites ViewPager's private mScroller field so setCurrentItem animations take
            // 1000 ms on an accelerating curve. If reflection fails, the stack trace is printed
            // and the default scroller stays.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new DurationScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            scroller.setDuration(1000);
            scrollerReplaced = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A swipe up ends the tips the same way the back button does, but is tracked with its own
        // click id.
        viewPager.setBaseListener(new UpListenViewPager.SwipeUpListener() {
            @Override
            public void onSwipeUp() {
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P02_L1_F02");
                finishTips();
            }
        });
    }

    private void initIndicators() {
        pointImages = new ImageView[tipsData.size()];
        for (int i = 0; i < tipsData.size(); i++) {
            //定义一个imageView,循环添加到容器中
            ImageView iv = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            //将iv对象添加给集合
            pointImages[i] = iv;
            // Only the first dot starts out checked; each of the others gets 30 px of left padding
            // as spacing.
            if (i == 0) {
                //表示是第一个点，应该图选中状态的图片
                pointImages[i].setImageResource(R.drawable.icon_viewpager_checked);
            } else {
                //第一个点之外的点，应该是正常的
                iv.setPadding(30, 0, 0, 0);
                pointImages[i].setImageResource(R.drawable.icon_viewpager_unchecked);
            }
            pointContainer.addView(iv);
        }
        // A single tip hides the indicator. With no tips there are no dots and the container stays
        // visible.
        if (tipsData.size() == 1) {
            pointContainer.setVisibility(View.GONE);
        }
    }

    private void initListeners() {

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().trackClick("P320_B02_M02_P02_L1_F00");
                finishTips();
            }
        });


        // Pulses the back icon between 10% and full opacity, reversing every 2 s, without end.
        ObjectAnimator backAlpha = ObjectAnimator.ofFloat(backImage, "alpha", 0.1f, 1f);
        backAlpha.setDuration(2000);
        backAlpha.setRepeatCount(-1);
        backAlpha.setRepeatMode(ObjectAnimator.REVERSE);
        backAlpha.start();
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 用户手动滑动后改回普通的Scroller
                if (!scrollerReplaced) {
                    try {
                        Field field = ViewPager.class.getDeclaredField("mScroller");
                        scrollerField = field;
                        field.setAccessible(true);
                        // Manual swipes after this use DECELERATE_INTERPOLATOR with the Scroller's
                        // default duration.
                        field.set(viewPager, new Scroller(viewPager.getContext(), DECELERATE_INTERPOLATOR));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    scrollerReplaced = true;
                }
                // Returning false lets the ViewPager handle the same touch after the swap.
                return false;
            }
        });
    }

    /**
     * Computes (t-1)^5 + 1, which rises fast and then flattens. t=0 gives 0, t=0.5 gives
     * 1-0.03125=0.96875 and t=1 gives 1.
     */
    private static final Interpolator DECELERATE_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * (t * t * t * t) + 1.0f;
        }
    };

    /**
     * 结束播放小贴士
     */
    private void finishTips() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof TipsFragment) {
                TipsFragment tipsFragment = (TipsFragment) fragment;
                // Video pages that still have a video view switch to their cover image, showing
                // the stored frame bitmap, before the dialog closes.
                if (!tipsFragment.isPicture && tipsFragment.videoView != null) {
                    tipsFragment.videoView.setVisibility(View.GONE);
                    tipsFragment.coverView.setVisibility(View.VISIBLE);
                    tipsFragment.coverView.setImageBitmap(tipsFragment.frameBitmap);
                }
            }
        }
        stats.stop();
        stats.report();
        getDialog().dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for automatic and manual page changes alike, because setCurrentItem also selects
        // pages.
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P02_L1_F01");

        // Exactly one dot ends up checked: the one at position.
        for (int i = 0; i < tipsData.size(); i++) {
            if (position == i) {
                //选中那个位置的点
                pointImages[i].setImageResource(R.drawable.icon_viewpager_checked);
            } else {
                //其他位置的点显示为未选中
                pointImages[i].setImageResource(R.drawable.icon_viewpager_unchecked);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A manual drag cancels every pending auto-advance message.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    class TipsPagerAdapter extends FragmentPagerAdapter {
        private List<TipsFragment> fragments;

        public TipsPagerAdapter(FragmentManager fm, List<TipsFragment> fragments) {
            super(fm);
            Logger2.info("lsdflkjlsjdfljl", "TipsFragmentAdapter");
            // A null list is replaced by an empty one, so getCount returns 0.
            if (fragments != null) {
                this.fragments = fragments;
            } else {
                this.fragments = new ArrayList<>();
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts auto-advance again from the current page after 1.5 s; onPause removes
        // it so it does not run while paused.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Timing starts once the show transaction has been requested.
        stats.start();
    }
}
