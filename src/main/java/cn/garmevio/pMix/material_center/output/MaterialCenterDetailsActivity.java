/*
 * Shows the details page of one article in a series over a blurred background. Callers open it
 * with start, which blurs their own window and can hand over a ViewInfo for an enter transition,
 * or with startWithBitmap, which supplies the background itself. Ids and channel travel as extras,
 * while the images travel through static fields. onInit builds the list, share and action assists
 * and links them, so a bean picked in the list reaches both the share and action assists. The
 * first onResume plays the transition or refreshes the list and then loads data; onDestroy cancels
 * animations and releases everything.
 */
package cn.garmevio.pMix.material_center.output;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.output.assist.DetailActionAssist;
import cn.garmevio.pMix.material_center.output.assist.DetailListAssist;
import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;
import cn.garmevio.pMix.material_center.output.assist.ShareAssist;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import frame.TimeRecord;
import frame.activity.BaseActivity;
import frame.view.alpha.AlphaImageView;
import frame.view.blurkit.BlurKitEngine;
import frame.view.transition.ViewInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCenterDetailsActivity extends BaseActivity implements MaterialListCache.DataChangeListener {
    private static final String DETAIL_ID_EXTRA = "DETAIL_ID_KEY";
    private static final String SEARCH_KEY_EXTRA = "SEARCH_KEY_KEY";
    private static final String CHANNEL_EXTRA = "CHANNEL_KEY";
    private static final String NEED_BG_RECYCLE_EXTRA = "NEED_BG_RECYCLE_KEY";
    @BindView(R.id.iv_bg_detail_material)
    ImageView mIvBg;
    @BindView(R.id.rl_root_detail_material)
    RelativeLayout mRlRoot;
    @BindView(R.id.v_blend_detail_material)
    View mVBlend;
    /**
     * Copy of the tapped image, first laid out at the tapped view's position, then grown by the
     * enter animation and hidden when that animation ends.
     */
    @BindView(R.id.iv_fake_detail_material)
    ImageView mIvFake;
    @BindView(R.id.rl_tittle_detail_material)
    RelativeLayout mRlTittle;
    @BindView(R.id.rv_detail_material)
    RecyclerView mRvList;
    @BindView(R.id.iv_back_detail_material)
    AlphaImageView mAivBack;

    /**
     * These are static because an Intent cannot carry them. A second start before this page is
     * destroyed replaces them; this page's onDestroy clears transitionInfo only while it is still its own.
     */
    private static Bitmap backgroundBitmap;
    private static ViewInfo transitionInfo;
    /**
     * Lets onDestroy release this page's own ViewInfo even after a later start has put another one
     * in the static field.
     */
    private ViewInfo ownTransitionInfo;
    private DetailListAssist listAssist;
    private DetailActionAssist presenter;
    private ShareAssist listAssistant;
    /**
     * Keeps the enter animation and the data load to the first onResume, so returning from another
     * page does not replay them.
     */
    private boolean firstResume = true;
    private boolean needBgRecycle = true;
    private float screenWidth;
    private float screenHeight;
    private TimeRecord pageStat;
    private String detailId;
    private String searchKey;
    private MixChannel channel;
    private ValueAnimator enterAnimator;
    private ValueAnimator titleAnimator;


    /**
     * Returns false and launches nothing when either id is empty or the channel is null. Otherwise
     * the article id travels as DETAIL_ID_EXTRA and the series id as SEARCH_KEY_EXTRA.
     */
    public static boolean start(final Activity activity,
                                final String articleId,
                                final String seriesId,
                                final MixChannel channel,
                                final ViewInfo info) {
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(seriesId) || channel == null) {
            return false;
        }

        // The blurred copy of the caller's window becomes this page's background, so it is taken
        // here, before the new activity covers the caller.
        View view = activity.getWindow().getDecorView();
        backgroundBitmap = BlurKitEngine.getInstance().blur(view, 25, 0.12f);
        transitionInfo = info;
        Intent intent = new Intent(activity, MaterialCenterDetailsActivity.class);
        intent.putExtra(DETAIL_ID_EXTRA, articleId);
        intent.putExtra(SEARCH_KEY_EXTRA, seriesId);
        intent.putExtra(CHANNEL_EXTRA, channel);
        activity.startActivity(intent);
        if (info != null && info.hasAnimation()) {
            activity.overridePendingTransition(0, 0);
        }

        return true;
    }

    public static boolean startWithBitmap(final Activity activity,
                                          final Bitmap bitmap,
                                          final String articleId,
                                          final String seriesId,
                                          final MixChannel channel) {
        if (TextUtils.isEmpty(articleId) || TextUtils.isEmpty(seriesId) || channel == null) {
            return false;
        }

        // Uses the caller's bitmap unblurred and sets no transition. NEED_BG_RECYCLE_EXTRA is
        // written as false, while start leaves it to default to true.
        backgroundBitmap = bitmap;
        Intent intent = new Intent(activity, MaterialCenterDetailsActivity.class);
        intent.putExtra(DETAIL_ID_EXTRA, articleId);
        intent.putExtra(SEARCH_KEY_EXTRA, seriesId);
        intent.putExtra(CHANNEL_EXTRA, channel);
        intent.putExtra(NEED_BG_RECYCLE_EXTRA, false);
        activity.startActivity(intent);

        return true;
    }

    @Override
    protected void onInit(Bundle bundle) {
        setContentView(R.layout.activity_material_details);
        ButterKnife.bind(this);
        ownTransitionInfo = transitionInfo;

        // Order matters: the assists need the parsed ids and channel, placeFakeImage needs the
        // screen sizes set in initPresenters, and bindListeners wires the assists created before
        // it.
        parseIntent();
        initPresenters();
        setBackground();
        bindListeners();
        placeFakeImage();

        trackViewEvent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            detailId = intent.getStringExtra(DETAIL_ID_EXTRA);
            searchKey = intent.getStringExtra(SEARCH_KEY_EXTRA);
            needBgRecycle = intent.getBooleanExtra(NEED_BG_RECYCLE_EXTRA, true);
            channel = (MixChannel) intent.getSerializableExtra(CHANNEL_EXTRA);
        }

        if (TextUtils.isEmpty(detailId) || TextUtils.isEmpty(searchKey) || channel == null) {
            finish();
        }
    }

    private void initPresenters() {
        pageStat = new TimeRecord("P320_B02_M03_P03_L1");
        listAssist = new DetailListAssist(this);
        listAssist.setup(detailId, searchKey, transitionInfo);
        listAssistant = new ShareAssist(this);
        listAssistant.setup(detailId);
        presenter = new DetailActionAssist();
        presenter.init(this, channel);
        // Sizes in pixels from dimension resources; placeFakeImage and the enter animation measure
        // the fake image against them.
        screenWidth = getResources().getDimension(R.dimen.xx_1080);
        screenHeight = getResources().getDimension(R.dimen.yy_1920);
    }


    private void setBackground() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            mIvBg.setImageBitmap(backgroundBitmap);
        }
    }

    private void placeFakeImage() {
        if (transitionInfo != null && transitionInfo.hasAnimation()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(transitionInfo.width, transitionInfo.height);

            // When the source view runs past the right edge, the fake image is pinned right with a
            // negative margin so it overhangs the same way: left 800 and width 400 on a 1080 wide
            // screen give rightMargin 1080 - 1200 = -120. Otherwise it keeps the source's left
            // offset. The vertical case below works the same way with top, height and
            // screenHeight.
            if (transitionInfo.width + transitionInfo.left > screenWidth) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = (int) (screenWidth -  (transitionInfo.width + transitionInfo.left));
            } else {
                params.leftMargin = transitionInfo.left;
            }

            if (transitionInfo.height + transitionInfo.top > screenHeight) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = (int) (screenHeight -  (transitionInfo.height + transitionInfo.top));
            } else {
                params.topMargin = transitionInfo.top;
            }

            mIvFake.setLayoutParams(params);
            mIvFake.setImageBitmap(transitionInfo.bitmap);
            // Blend layer, background and title start invisible, so the enter animation fades in
            // the first two and the title animator fades in the last.
            mVBlend.setAlpha(0);
            mIvBg.setAlpha(0);
            mRlTittle.setAlpha(0);
        }
    }

    private void bindListeners() {
        mAivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered here and removed in onDestroy; each onDataChanged from the cache is forwarded
        // to the action assist's onUnlocked.
        MaterialListCache.getInstance().addListener(this);
        listAssist.setCallback(new DetailListAssist.DetailItemCallback() {
            @Override
            public void onBeanChanged(ArticleInfoBean.DataBean.RetDataBean.ListBean bean) {
                presenter.setData(bean);
                listAssistant.setData(bean);
            }

            @Override
            public void onPositionChanged(int position) {
                presenter.setBottomY(position);
            }
        });
        presenter.setOpenEditListener(new DetailActionAssist.OpenEditListener() {
            @Override
            public void onOpenEdit(String path) {
                MixActivity.start(MaterialCenterDetailsActivity.this, path, channel, 0);
            }
        });
    }

    @Override
    public void onDataChanged(String extra) {
        presenter.onUnlocked(extra);
    }

    private void startEnterAnimation(ViewInfo info) {
        // Uses the same edge tests as placeFakeImage, so the animation keeps the fake image
        // anchored on the side it was laid out against.
        final boolean horizontalLeft = transitionInfo.width + transitionInfo.left <= screenWidth;
        final boolean verticalTop = transitionInfo.height + transitionInfo.top <= screenHeight;
        enterAnimator = ValueAnimator.ofFloat(0, 1);
        enterAnimator.setDuration(350);
        enterAnimator.setInterpolator(new LinearInterpolator());
        enterAnimator.addUpdateListener(DetailsTransitionListener.create(this, info, horizontalLeft, verticalTop));
        // When the growth finishes, the title fades in, the list adapter is refreshed and the fake
        // image is hidden, leaving the real list in its place.
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                titleAnimator.start();
                listAssist.refreshAdapter();
                mIvFake.setVisibility(View.GONE);
            }
        });
        // Built before enterAnimator starts, because the end listener above calls
        // titleAnimator.start and would find null otherwise.
        titleAnimator = ValueAnimator.ofFloat(0, 1);
        titleAnimator.setDuration(175);
        titleAnimator.setInterpolator(new LinearInterpolator());
        titleAnimator.addUpdateListener(DetailsAnimListener.create(this));
        enterAnimator.start();
    }

    void updateEnterAnimation(ViewInfo info, boolean horizontalLeft, boolean verticalTop, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // Width and height both grow from the source size to screenWidth, giving a square: a width
        // of 300 on a 1080 screen becomes (1080 - 300) * 0.5 + 300 = 690 at value 0.5. Margins on
        // the anchored side shrink linearly to zero.
        if (value <= 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvFake.getLayoutParams();

            // 宽高都放大到屏幕宽度
            params.width = (int) ((screenWidth - info.width) * value + info.width);
            params.height = (int) ((screenWidth - info.height) * value + info.height);
            if (horizontalLeft) {
                params.leftMargin = (int) ((1 - value) * info.left);
            } else {
                params.rightMargin = (int) ((1 - value) * (screenWidth - (transitionInfo.width + transitionInfo.left)));
            }
            if (verticalTop) {
                params.topMargin = (int) ((1 - value) * info.top);
            } else {
                // Bottom anchoring moves bottomMargin from the source's bottom offset to
                // screenHeight - screenWidth. On a 1080 x 1920 screen that is 840 at value 1, so
                // the square's top sits at 1920 - 840 - 1080 = 0.
                float topOffset = screenHeight - (transitionInfo.height + transitionInfo.top);
                params.bottomMargin = (int) (topOffset + (screenHeight - screenWidth - topOffset) * value);
            }
            mIvFake.setLayoutParams(params);

            mVBlend.setAlpha(value);
            mIvBg.setAlpha(value);
        } else {
            mRlTittle.setAlpha(((value - 1) * 2));
        }
    }

    void updateTitleAlpha(ValueAnimator valueAnimator) {
        float alpha = (float) valueAnimator.getAnimatedValue();
        mRlTittle.setAlpha((alpha));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a transition, the adapter refresh waits for the animation's end listener; without
        // one, it runs at once.
        if (firstResume) {
            if (transitionInfo != null && transitionInfo.hasAnimation()) {
                startEnterAnimation(transitionInfo);
            } else {
                listAssist.refreshAdapter();
            }

            // 载入当前作品的数据
            listAssist.loadData();
            firstResume = false;
        }
        // Timing restarts on every resume and is stopped and reported on every pause, so each
        // visible stretch is recorded separately.
        pageStat.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageStat.stop();
        pageStat.report();
        presenter.dismissDialogs();
        listAssistant.dismissShareDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L1_F00");
        // Cancelling a running enterAnimator also fires its end listener, which starts
        // titleAnimator and refreshes the adapter. That is why titleAnimator is cancelled second,
        // stopping the run just started, and the assists are released only after that refresh.
        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        MaterialListCache.getInstance().removeListener(this);
        listAssist.release();
        listAssistant.release();
        presenter.release();
        backgroundBitmap = null;
        if (ownTransitionInfo != null) {
            ownTransitionInfo.release();
        }
        if (transitionInfo == ownTransitionInfo) {
            transitionInfo = null;
        }
    }

    private void trackViewEvent() {
        // JSONException is caught, so a tracking failure never interrupts onInit. detailId is sent
        // as series_id, and a fixed placeholder name stands in for a null channel.
        try {
            JSONObject event = new JSONObject();
            event.put("series_id", detailId);
            event.put("view_channel", channel == null ? "未知" : channel.getName());
            StatisticsManager.getInstance().track2("material_view", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
