/*
 * Renders the settings side panel. It shows login or profile state, point balance, text and banner
 * adverts, a material-center reminder, and entries for About, samples, app recommendations and
 * feedback. createContentView inflates and binds the layout, then runs initData, initModules and
 * initListeners in that order. That order matters because the arrow fade distance must be read
 * before the first alpha update. User-info events and each resume refresh what is shown. onDestroy
 * releases the listeners, assistants and integration loading that those steps set up. The last
 * scroll offset is kept in a static field so a recreated panel reopens where it was.
 */
package cn.garmevio.pMix.main.output.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.integration.IntegrationManager;
import cn.garmevio.pMix.main.output.activity.FeedbackActivity;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.main.output.activity.SampleShowActivity;
import cn.garmevio.pMix.main.output.assist.BannerAdvertAssist;
import cn.garmevio.pMix.main.output.assist.MaterialButtonAssist;
import cn.garmevio.pMix.main.output.assist.SlideAssist;
import cn.garmevio.pMix.main.output.assist.SlideBarManager;
import cn.garmevio.pMix.main.output.assist.TextAdvertAssist;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.mission.MissionMessageManager;
import cn.garmevio.pMix.recommend.output.RecommendActivity;
import cn.garmevio.pMix.user.bean.UserInfo;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.UserInfoListener;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.ImageUtils;
import com.elnenor.frame.utils.Logger2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import frame.util.BitmapUtils2;
import frame.view.LoopTextView;
import frame.view.MyScrollView;
import frame.view.SlideRightView;
import frame.view.blurkit.BlurKitEngine;

public class SettingFragment extends FrameFragment implements UserInfoListener {
    /**
     * Static, so the offset outlives this fragment instance and initModules can restore it on the
     * next view. Every scroll event overwrites it.
     */
    private static int scrollPosition;

    //banner_图片轮播添加
    @BindView(R.id.ll_banner_advert)
    LinearLayout llBannerAdvert;

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_material_center)
    RelativeLayout rlMaterialCenter;
    @BindView(R.id.rv_beauty_model)
    RecyclerView rvBeautyMode;
    @BindView(R.id.ll_user_info)
    RelativeLayout llUserInfo;
    @BindView(R.id.sv_set_main)
    MyScrollView svSetMain;
    @BindView(R.id.iv_material_center_img)
    ImageView ivMaterialCenterImg;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_my_integral)
    LinearLayout llMyIntegral;
    @BindView(R.id.rl_setting)
    SlideRightView rlSetting;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;
    @BindView(R.id.view_arrow_bg)
    View viewArrowBg;
    @BindView(R.id.tv_beauty_service)
    TextView tvBeautyService;
    @BindView(R.id.ll_slide_main)
    LinearLayout llSlideMain;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_integral_value)
    TextView tvIntegralValue;
    @BindView(R.id.iv_material_center_remind)
    ImageView ivMaterialCenterRemind;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_sample_show)
    RelativeLayout rlSampleShow;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.tv_advert_text)
    LoopTextView tvAdvertText;
    @BindView(R.id.tv_banner_title)
    TextView tvBannerTitle;
    @BindView(R.id.rl_advert_text)
    RelativeLayout rlAdvertText;

    /**
     * Scroll distance in pixels over which the arrow fades in. It is read from a dimension
     * resource in initData.
     */
    private float arrowFadeDistance;

    @Override
    protected void createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        initViews(rootView);
        ButterKnife.bind(this, rootView);
        initData();
        initModules();
        initListeners();
    }

    private void initData() {
        // Must be set before initModules calls updateArrowAlpha, which divides by this value.
        arrowFadeDistance = getResources().getDimension(R.dimen.xx_246);
        // The cast requires the hosting activity to be MainActivity; any other host throws
        // ClassCastException here.
        SlideBarManager.getInstance().init((MainActivity) getActivity(), rvBeautyMode, tvBeautyService);
        // When logged in, the message check gets the user id as text; otherwise it gets an empty
        // id.
        MissionMessageManager.getInstance().checkMessage(
                UserManager.getInstance().isLogin() ? String.valueOf(UserManager.getInstance().getUserId()) : "");
    }

    private void initListeners() {
        // Each scroll both records the offset for later restoring and updates the arrow alpha.
        svSetMain.setOnScrollListener((l, t) -> restoreScrollPosition(l, t));
        SlideAssist.getInstance().bindSlideRightView(rlSetting);
        // Registers this fragment for user-info changes. onDestroy removes the registration.
        UserManager.getInstance().addUserInfoListener(this);
    }

    void restoreScrollPosition(int l, int t) {
        // Only the vertical offset t is kept; the horizontal offset l is not used.
        scrollPosition = t;
        updateArrowAlpha(t);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads points on every resume, so the balance reflects changes made on other screens.
        loadIntegration();
    }

    private void loadIntegration() {
        IntegrationManager.getInstance().loadIntegration(new SettingIntegrationListener(this),
                UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserId() : 0);
    }

    private void initModules() {
        Logger2.log("SettingFragment", "initView: scrollPos = " + scrollPosition);
        // Restores the offset saved by an earlier instance, and the arrow alpha is then matched to
        // it.
        svSetMain.setStartScroll(0, scrollPosition);
        updateArrowAlpha(scrollPosition);
        refreshLoginInfo();

        //文本轮播图
        TextAdvertAssist.getInstance().init(getActivity(), rlAdvertText, tvAdvertText, ivClose);
        //初始化Banner图片轮播控件轮播图
        BannerAdvertAssist.getInstance().init(getActivity(), tvBannerTitle, llBannerAdvert);
        // Links the material-center entry to the reminder icon. onDestroy unbinds the same icon.
        MaterialButtonAssist.getInstance().bindRemindView(getActivity(), rlMaterialCenter, ivMaterialCenterRemind, 1);
    }

    @Override
    public void onUserInfoChanged(int type, UserInfo userInfo) {
        // Only type 0 triggers a refresh; other change types are ignored here.
        if (type == 0) {
            refreshLoginInfo();
        }
    }

    /**
     * 根据滑动距离设置向左箭头的透明度
     */
    private void updateArrowAlpha(int y) {
        // Sets alpha to 0 first, then to the computed value below, so the view ends at the
        // computed value.
        viewArrowBg.setAlpha(0);
        float alpha;
        if (y < arrowFadeDistance) {
            // The formula simplifies to y divided by the fade distance. With distance D, y = 0
            // gives 0, y = D/2 gives 0.5, and any y of D or more takes the else branch and gives
            // 1.
            alpha = 1 - (arrowFadeDistance - (float) y) / arrowFadeDistance;
        } else {
            alpha = 1;
        }
        viewArrowBg.setAlpha(alpha);
    }

    public void refreshLoginInfo() {
        final UserInfo userInfo = UserManager.getInstance().getUserInfo();
        final CoreApplication application = CoreApplication.getInstance();
        Logger2.log("SettingLayout", "refreshLoginInfo: update userInfo = " + userInfo);
        // Needs both a logged-in state and a non-null user info; if either is missing, the login
        // entry is shown instead.
        if (UserManager.getInstance().isLogin() && userInfo != null) {
            llUserInfo.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
            tvName.setText(userInfo.getNickname());
            // Glide is given the application context, so the avatar load follows the application's
            // lifecycle rather than this fragment's.
            Glide.with(application)
                    .load(userInfo.getIcon())
                    .asBitmap()
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            setHeadBitmap((Bitmap) resource, glideAnimation);
                        }

                        public void setHeadBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The downloaded avatar is made round before it is shown.
                            Bitmap tempHead = ImageUtils.toRoundBitmap(resource);
                            ivHead.setImageBitmap(tempHead);
                        }
                    });
        } else {
            // 未登录
            llUserInfo.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_about, R.id.rl_user_info, R.id.ll_my_integral, R.id.ll_login, R.id.rl_sample_show, R.id.rl_recommend, R.id.rl_feedback})
    public void onViewClicked(View view) {
        // Each branch reports a click code and, for most entries, an event id read from an integer
        // resource before it navigates. Login is the only entry without an event id.
        switch (view.getId()) {
            //点击关于
            case R.id.rl_about:
                Logger2.log("SettingFragment2", "goOrBack onViewClicked: 点击了About");
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F08");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.其他_关于));
                // About is not a new activity. SlideAssist shows the fragment registered under
                // this tag inside the slide panel.
                SlideAssist.getInstance().showFragment("ABOUT_TAG");
                break;
            //点击头像
            case R.id.rl_user_info:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F12");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_点击头像进入个人主页));
                Window window = getActivity().getWindow();
                // A plain screenshot and a blurred copy of the window are both passed to
                // UserActivity. The login branch below does the same with the "LOGIN_TAG" tag
                // instead of "USER_INFO".
                Bitmap screenShot = BitmapUtils2.captureView(window.getDecorView());
                BlurKitEngine engine = BlurKitEngine.getInstance();
                Bitmap bitmap = engine.blur(window.getDecorView(), 25, 0.2f);
                UserActivity.start(getActivity(), screenShot, bitmap, "USER_INFO", true);
                break;
            //点击积分
            case R.id.ll_my_integral:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F04");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.其他_我的积分入口));
                // The points entry starts the integration login with the hosting MainActivity,
                // which again requires that activity type.
                IntegrationManager.getInstance().login((MainActivity) getActivity());
                break;
            //点击登录
            case R.id.ll_login:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F01");
                Window window2 = getActivity().getWindow();
                Bitmap screenShot2 = BitmapUtils2.captureView(window2.getDecorView());
                BlurKitEngine engine2 = BlurKitEngine.getInstance();
                Bitmap bitmap2 = engine2.blur(window2.getDecorView(), 25, 0.2f);
                UserActivity.start(getActivity(), screenShot2, bitmap2, "LOGIN_TAG", true);
                break;
            //点击样片展示
            case R.id.rl_sample_show:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F09");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.其他_样片展示));
                SampleShowActivity.start3(getContext());
                break;
            //点击应用推荐
            case R.id.rl_recommend:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F06");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.其他_应用推荐));
                RecommendActivity.start(getActivity());
                break;
            //点击问题反馈
            case R.id.rl_feedback:
                StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F07");
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.其他_问题反馈));
                // Page tracking for feedback is started here, before the activity is launched.
                StatisticsManager.getInstance().pageStart("问题反馈");
                FeedbackActivity.start2(getContext());
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initListeners, so user-info events stop reaching a
        // destroyed fragment.
        UserManager.getInstance().removeUserInfoListener(this);
        MissionMessageManager.getInstance().clearRemindListener();

        // Releases the text advert, banner and reminder helpers set up in initModules, and stops
        // the integration loading started in onResume.
        TextAdvertAssist.getInstance().release();
        BannerAdvertAssist.getInstance().release();
        MaterialButtonAssist.getInstance().unbindRemindView(ivMaterialCenterRemind);
        IntegrationManager.getInstance().stopIntegration();
    }
}
