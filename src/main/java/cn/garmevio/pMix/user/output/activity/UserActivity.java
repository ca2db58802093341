/*
 * Hosts the login, registration and user profile screens as fragments in one container, which
 * slides in from the right over a blurred background. A caller stores the first screen tag, two
 * bitmaps and an animation flag in static fields through start before the activity exists, and
 * init reads them to push the first fragment and run the opening slide. Later screens go through
 * showFragment to FragmentNavigator. The back key and the back icon both go through popFragment,
 * which asks the registered BackInterceptors first and finishes the activity once nothing is left
 * to pop. finish either runs the closing slide, whose last frame calls closeActivity, or closes at
 * once with a window transition.
 */
package cn.garmevio.pMix.user.output.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.album.output.AlbumNavigator;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.output.manager.UserManager;
import cn.garmevio.pMix.user.output.fragment.info.UserHeadFragment;
import cn.garmevio.pMix.user.output.fragment.info.UserInfoFragment;
import cn.garmevio.pMix.user.output.fragment.info.UserNicknameFragment;
import cn.garmevio.pMix.user.output.fragment.info.UserPerfectFragment;
import cn.garmevio.pMix.user.output.fragment.info.UserPsdFragment;
import cn.garmevio.pMix.user.output.fragment.info.UserSexFragment;
import cn.garmevio.pMix.user.output.fragment.location.UserCityFragment;
import cn.garmevio.pMix.user.output.fragment.location.UserCountryFragment;
import cn.garmevio.pMix.user.output.fragment.location.UserLocationFragment;
import cn.garmevio.pMix.user.output.fragment.login.AreaCodeFragment;
import cn.garmevio.pMix.user.output.fragment.login.ForgetFragment;
import cn.garmevio.pMix.user.output.fragment.login.LoginFragment;
import cn.garmevio.pMix.user.output.fragment.login.ProtocolFragment;
import cn.garmevio.pMix.user.output.fragment.login.RegisterFragment;
import cn.garmevio.pMix.user.output.ui.FragmentNavigator;
import cn.garmevio.pMix.user.output.ui.UserStatTracker;

import com.elnenor.frame.activity.ActivityLifeListener;
import com.elnenor.frame.callback.BackInterceptor;
import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;
import com.elnenor.frame.utils.ScreenUtil;

import frame.activity.BaseActivity;
import frame.dialog.MsgDialog;
import frame.view.ImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理界面切换
 */
public class UserActivity extends BaseActivity {

    @BindView(R.id.iv_background)
    ImgView ivBackground;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.iv_blur_img)
    ImgView ivBlurImg;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Static so that start can pass the bitmaps before the instance exists. onDestroy recycles
     * both and sets them to null, and init skips any bitmap that is already recycled.
     */
    private static Bitmap blurBackground;
    private static Bitmap blurBitmap;

    public static final String LOGIN_TAG = "LOGIN_TAG";// 登录界面
    public static final String REGISTER_TAG = "REGISTER_TAG";// 注册界面
    public static final String FORGET_TAG = "FORGET_TAG";// 忘记密码
    public static final String PROTOCOL_TAG = "PROTOCOL_TAG";// 协议
    public static final String CODE_CHOOSE_TAG = "CODE_CHOOSE_TAG";// 区域码选择
    public static final String USER_INFO = "USER_INFO";// 用户信息编辑
    public static final String USER_NICKNAME = "USER_NICKNAME";//用户昵称修改
    public static final String USER_SEX = "USER_SEX";// 用户性别选择
    public static final String USER_PASSWORD = "USER_PASSWORD";// 用户密码修改
    public static final String USER_COUNTRY = "USER_COUNTRY";// 地区页面
    public static final String USER_CITY = "USER_CITY";// 选择城市
    public static final String USER_LOCATION = "USER_LOCATION";//选择地址
    public static final String USER_HEAD = "USER_HEAD";// 修改用户头像
    public static final String PERFECT_TAG = "PERFECT_TAG";//完善信息

    /**
     * Read once in init. A null or empty value makes init close the activity without showing any
     * fragment.
     */
    private static String startTag;// 标记从哪个Fragment开始

    private LoginFragment loginFragment;// 登录Fragment
    private RegisterFragment registerFragment;// 注册Fragment
    private ForgetFragment forgetFragment;// 忘记密码Fragment
    private ProtocolFragment protocolFragment;// 协议Fragment
    private AreaCodeFragment areaCodeFragment;// 区域码选择
    private UserInfoFragment userInfoFragment;// 用户信息编辑
    private UserHeadFragment userHeadFragment;// 获取头像
    private UserNicknameFragment userNicknameFragment;//用户昵称修改
    private UserPsdFragment userPsdFragment;// 用户密码修改
    private UserSexFragment userSexFragment;// 用户性别选择
    private UserCountryFragment userCountryFragment;// 用户地区选择页面
    private UserCityFragment cityFragment;
    private UserPerfectFragment perfectFragment;//完善信息
    private UserLocationFragment locationFragment;

    /**
     * Back handlers in the order they were added. interceptBack asks them from last to first and
     * stops at the first one that returns true. The list is created on the first add.
     */
    private List<BackInterceptor> backInterceptors;

    /**
     * Kept so that animateSlide can ignore a new slide request while one is still running.
     */
    private ValueAnimator slideAnimator; // 滑动动画
    /**
     * Read by finish to choose between the closing slide and an immediate transition. popFragment
     * sets it to true before the last close.
     */
    private static boolean animFromBottom; // 关闭时是否使用滑动动画

    /**
     * 启动UserActivity
     *
     * @param activity 上下文引用
     * @param startTag 从哪个Fragment开始
     * @param bkg      背景
     * @param bitmap   背景图片
     */
    public static void start(Activity activity, Bitmap bkg, Bitmap bitmap, @NonNull String startTag, boolean anim) {
        // The state lives in statics rather than the Intent, so the next call overwrites it for
        // any UserActivity instance.
        UserActivity.startTag = startTag;
        UserActivity.blurBackground = bkg;
        UserActivity.blurBitmap = bitmap;
        animFromBottom = anim;
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivity(intent);
        // Zero resources turn off the system window transition, because animateSlide supplies the
        // visible entry.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        setOnActivityLifeListener(UserStatTracker.getInstance().pageListener);
        // Must follow ButterKnife.bind, because init uses the bound views.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        if (blurBackground != null && !blurBackground.isRecycled()) {
            ivBackground.setAlignType(1);
            ivBackground.setBitmapFillWidth(blurBackground, false);
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            ivBlurImg.setBitmapFillWidth(blurBitmap, false);
        }
        // With no start tag there is nothing to show. The activity closes through the overridden
        // finish, which may still run the closing slide.
        if (!TextUtils.isEmpty(startTag)) {
            showFragment(startTag, false);
            animateSlide(true);
        } else {
            finish();
        }
    }

    /**
     * 滑动动画，显示或关闭UserActivity
     *
     * @param isOpen 是否为打开Activity
     */
    private void animateSlide(final boolean isOpen) {
        // The slide distance is the full screen width in pixels.
        final int extraWidth = ScreenUtil.getScreenWidth((Context) this);
        // A request made while a slide is running is dropped, not queued. For example, finish
        // called during the 500 ms opening slide leaves the activity open.
        if (slideAnimator == null || !slideAnimator.isRunning()) {
            // Opening runs from the width down to 0, and closing runs from 0 up to the width. On a
            // 1080 px screen, opening goes 1080→0, so the content enters from the right edge while
            // the blur layer grows from 0 px to 1080 px wide.
            int startValue = isOpen ? extraWidth : 0;
            final int targetValue = isOpen ? 0 : extraWidth;
            ivBlurImg.setAlignType(2);
            slideAnimator = ValueAnimator.ofInt(startValue, targetValue);
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            // Each run builds a new animator, so the listener carries the values captured for this
            // run only.
            slideAnimator.addUpdateListener(ActivityAnimListener.create(this, extraWidth, isOpen, targetValue));
            slideAnimator.start();
        }
    }

    /**
     * 动画更新：平移内容并调整模糊层宽度，关闭动画结束时关闭Activity
     */
    void onSlideUpdate(int width, boolean isOpen, int targetValue, ValueAnimator animation) {
        // ValueAnimator.ofInt produces Integer values, and the cast unboxes them.
        final int result = (int) animation.getAnimatedValue();
        Log.d("UserActivity", "doAnimFromBottom: result = " + result);
        // The null check still lets a frame that arrives without bound views reach the close check
        // below.
        if (flMain != null && ivBack != null) {
            flMain.setTranslationX(result);
            ivBack.setTranslationX(result);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBlurImg.getLayoutParams();
            // The blur layer is kept as wide as the part of the content still on screen. With
            // result 270 on a 1080 px screen, the layer is 810 px wide.
            params.width = width - result;
            ivBlurImg.setLayoutParams(params);
            Log.d("UserActivity", "doAnimFromBottom: isOpen = " + isOpen + " width = " + (width - result));
        }
        // Only the closing slide ends the activity, on the frame whose value reaches the end
        // value. No extra transition is used, because the content has already moved off screen.
        if (!isOpen && result == targetValue) {
            closeActivity(false);
        }
    }

    /**
     * 关闭Activity
     *
     * @param needAnim 是否需要动画
     */
    private void closeActivity(boolean needAnim) {
        // Detaches the BackInterceptor held by UserManager before this screen goes away.
        UserManager.getInstance().setCallback((BackInterceptor) null);
        // super.finish is used because this class's finish would start another slide or, with
        // needAnim true, call closeActivity again without end.
        super.finish();
        if (needAnim) {
            overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 显示Fragment
     *
     * @param fragmentTag Fragment的标记
     * @param addToStack  是否放入返回栈
     */
    public void showFragment(String fragmentTag, boolean addToStack) {
        FrameFragment fragment = null;
        // A null tag makes the String switch throw a NullPointerException. An unknown tag leaves
        // fragment null, which is passed on to pushFragment as is.
        switch (fragmentTag) {
            // 登录
            case LOGIN_TAG:
                // Login, register, forget, nickname, sex, password and perfect are built anew on
                // each show. Protocol, area code, info, head, country, city and location reuse the
                // instance created on first use.
                loginFragment = new LoginFragment();
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_注册登录));
                fragment = loginFragment;
                // Login never gets a back stack entry, whatever the caller passed.
                addToStack = false;
                break;
            // 注册
            case REGISTER_TAG:
                registerFragment = new RegisterFragment();
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_注册帐号));
                fragment = registerFragment;
                UserStatTracker.getInstance().switchPage(1);
                break;
            // 忘记密码
            case FORGET_TAG:
                forgetFragment = new ForgetFragment();
                fragment = forgetFragment;
                UserStatTracker.getInstance().switchPage(2);
                StatisticsManager.getInstance().trackEventId(getResources().getInteger(R.integer.注册登录_忘记账号));
                break;
            // 协议
            case PROTOCOL_TAG:
                if (protocolFragment == null) {
                    protocolFragment = new ProtocolFragment();
                }
                fragment = protocolFragment;
                break;
            // 区域码选择
            case CODE_CHOOSE_TAG:
                if (areaCodeFragment == null) {
                    areaCodeFragment = new AreaCodeFragment();
                }
                fragment = areaCodeFragment;
                break;
            case USER_INFO:
                if (userInfoFragment == null) {
                    userInfoFragment = new UserInfoFragment();
                }
                UserStatTracker.getInstance().switchPage(3);
                fragment = userInfoFragment;
                break;
            case USER_HEAD:
                // The head screen opens the album flow first. Its fragment is pushed only when the
                // album callback's onResume runs, so this branch returns early and skips the
                // shared push at the end.
                AlbumNavigator.getInstance().start(this, new AlbumNavigator.ActivityCallback() {
                    @Override
                    public void onResume() {
                        if (userHeadFragment == null) {
                            userHeadFragment = new UserHeadFragment();
                        }
                        FragmentNavigator.getInstance().pushFragment(UserActivity.this, R.id.fl_main, userHeadFragment, false);
                    }

                    @Override
                    public boolean checkPermission(String path, Activity activity) {
                        // The chosen path is set on the head fragment before the default
                        // permission check runs. Nothing is set if onResume has not yet created
                        // the fragment.
                        if (userHeadFragment != null) {
                            userHeadFragment.setHeadUrl(path);
                        }
                        return super.checkPermission(path, activity);
                    }

                    @Override
                    public void onStop() {
                        // When the album stops, one fragment is popped without animation. If
                        // nothing could be popped, the overridden finish closes the activity.
                        if (!FragmentNavigator.getInstance().popFragment(UserActivity.this, R.id.fl_main, false)) {
                            UserActivity.this.finish();
                        }
                    }
                });
                return;
            case USER_NICKNAME:
                userNicknameFragment = new UserNicknameFragment();
                fragment = userNicknameFragment;
                break;
            case USER_SEX:
                userSexFragment = new UserSexFragment();
                fragment = userSexFragment;
                break;
            case USER_COUNTRY:
                if (userCountryFragment == null) {
                    userCountryFragment = new UserCountryFragment();
                }
                fragment = userCountryFragment;
                break;
            case USER_CITY:
                if (cityFragment == null) {
                    cityFragment = new UserCityFragment();
                }
                fragment = cityFragment;
                break;
            case USER_LOCATION:
                if (locationFragment == null) {
                    locationFragment = new UserLocationFragment();
                }
                fragment = locationFragment;
                break;
            case USER_PASSWORD:
                userPsdFragment = new UserPsdFragment();
                fragment = userPsdFragment;
                break;
            case PERFECT_TAG:
                perfectFragment = new UserPerfectFragment();
                fragment = perfectFragment;
                break;
        }
        Logger2.debug("UserActivity", "replaceMainFragment: fragmentTag = " + fragmentTag);
        FragmentNavigator.getInstance().pushFragment(this, R.id.fl_main, fragment, addToStack);
    }

    /**
     * 检测网络
     *
     * @return 是否有网络
     */
    public boolean checkNetwork() {
        boolean isNet = NetworkUtil.isNetworkConnected(this);
        // When the device is offline, the user sees the network error dialog as well as getting
        // false back.
        if (!isNet) {
            showMsgDialog(getResources().getString(R.string.msg_net_error));
        }
        return isNet;
    }

    /**
     * 显示区域码选择界面
     */
    public void showAreaCodeFragment(AreaCodeFragment.OnAreaChooseListener l) {
        showFragment(CODE_CHOOSE_TAG, true);
        // areaCodeFragment is not null here, because the CODE_CHOOSE_TAG branch creates it on
        // first use. The listener is set after the push, on the reused instance.
        areaCodeFragment.setOnAreaCodeListener(l);
    }

    /**
     * Created on first use and reused for every message afterward. onDestroy releases it.
     */
    private MsgDialog msgDialog;

    /**
     * 显示自定义对话框
     *
     * @param msg 提示消息
     */
    public void showMsgDialog(String msg) {
        // Replaces the life listener set in initActivity with one that logs and then passes the event on to it.
        setOnActivityLifeListener(new ActivityLifeListener() {
            @Override
            public void onLifeEvent(int i) {
                Logger2.debug("UserActivity", "onLifeCall:AppMsgDialog lifeType = " + i);
                UserStatTracker.getInstance().pageListener.onLifeEvent(i);
            }
        });
        // Every call installs a new wrapping listener, but the dialog itself is built only once.
        if (msgDialog == null) {
            msgDialog = new MsgDialog(this);
        }
        msgDialog.setTitleText(msg);
        msgDialog.show();
    }

    @Override
    public void finish() {
        Logger2.debug("UserActivity", "update finish: ");
        // When true, the slide out runs and onSlideUpdate closes the activity on its last frame.
        // Otherwise the activity closes now with the slide transition resources.
        if (animFromBottom) {
            animateSlide(false);
        } else {
            closeActivity(true);
        }
    }

    @OnClick({R.id.iv_background, R.id.iv_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_background:
                // A tap on the background only logs and starts no navigation.
                Logger2.debug("UserActivity", "onViewClicked: ");
                break;
            case R.id.iv_back:
                popFragment();
                break;
        }
    }

    public void popFragment() {
        // An empty list gives index -1, which interceptBack treats as not intercepted. If any
        // interceptor returns true, the back press is consumed and no fragment is popped.
        if (backInterceptors != null && interceptBack(backInterceptors.size() - 1)) {
            Logger2.debug("UserActivity", "popFragment: 被拦截了");
        } else {
            boolean isPop = FragmentNavigator.getInstance().popFragment(UserActivity.this, R.id.fl_main, true);
            Logger2.debug("UserActivity", "popFragment: isPop = " + isPop);
            // False means FragmentNavigator had nothing to pop for this container, so the activity
            // itself closes.
            if (!isPop) {
                // Forcing the flag makes the last back press slide the activity out, whatever
                // start chose.
                animFromBottom = true;
                finish();
            }
        }
    }

    public void refreshLoginViews() {
        // These fields hold the most recent instances, because both screens are rebuilt on each
        // show. A screen that was never shown is skipped.
        if (registerFragment != null) {
            registerFragment.markClearInfoPending();
        }
        if (loginFragment != null) {
            loginFragment.requestClearInfo();
        }
    }

    public void updatePerfectFragment(String pathUrl) {
        // Does nothing if the perfect screen has not been shown yet. Otherwise it reaches the
        // latest instance.
        if (perfectFragment != null) {
            perfectFragment.setHeadUrl(pathUrl);
        }
    }

    /**
     * Walks from index down to 0. With three interceptors where only the first returns true, the
     * calls go 2, 1, 0 and return true at 0. The recursion depth grows with the list size.
     */
    private boolean interceptBack(int index) {
        if (index < 0) {
            return false;
        }
        if (backInterceptors.get(index).intercept()) {
            return true;
        } else {
            return interceptBack(index - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared bitmaps are recycled and the statics cleared, so a later start must pass new
        // ones.
        if (blurBackground != null && !blurBackground.isRecycled()) {
            blurBackground.recycle();
        }

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
        if (this.msgDialog != null) {
            this.msgDialog.release();
        }

        blurBackground = null;
        blurBitmap = null;
        // The navigator is reached through getInstance, so its stack is not tied to this activity
        // and is cleared here.
        FragmentNavigator.getInstance().clearStack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed and routed through popFragment, so the default back handling
        // never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popFragment();
            return true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public void addBackInterceptor(BackInterceptor callback) {
        if (backInterceptors == null) {
            backInterceptors = new ArrayList<>();
        }
        // The same callback can be added more than once, and it is then asked once for each entry.
        backInterceptors.add(callback);
    }

    public void removeBackInterceptor(BackInterceptor callback) {
        if (backInterceptors != null) {
            // ArrayList.remove drops only the first matching entry, so a callback added twice
            // stays registered once.
            backInterceptors.remove(callback);
        }
    }

}
