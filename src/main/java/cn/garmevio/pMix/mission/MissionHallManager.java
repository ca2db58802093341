/*
 * Connects the app to the mission hall library. It launches the hall, wallet and mission-detail
 * screens with an app-info bundle, and before doing so it registers listener objects with
 * HallCallBack and registers itself with EventBus. Those listeners call back into this singleton
 * for sharing, login, bind-mobile, mission expansion and exit, and EventBus delivers statistics
 * events and interaction tasks to the @Subscribe methods on the main thread. A hall exit calls
 * release(), which unregisters everything and drops the stored MainActivity.
 */
package cn.garmevio.pMix.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertActivity;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.advert.output.model.IconAdvert;
import cn.garmevio.pMix.main.output.activity.MainActivity;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.material_center.output.MaterialCenterLauncher;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.share.ShareManager;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.user.output.activity.UserActivity;
import cn.garmevio.pMix.user.output.listener.LoginListener;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.StatisticPayload;
import com.elnenor.missionhall.Constant.HttpConstant;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.model.interact_gz.MHInteractTask;
import com.elnenor.missionhall.ui.activities.HallActivity;
import com.elnenor.missionhall.ui.activities.MissionInfoActivity;
import com.elnenor.missionhall.ui.activities.WalletActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import frame.prefs.AppPrefs;
import frame.util.BitmapUtils2;
import frame.view.blurkit.BlurKitEngine;

/**
 * desc   : 任务大厅管理类
 */
public class MissionHallManager {

    private static final String TAG = "MissionHallManager";
    /**
     * Created lazily by getInstance; every hall callback object holds this one instance.
     */
    private static MissionHallManager instance;
    /**
     * Set by startHall and startWallet and cleared by release; used to start adverts in
     * OnMissionTaskMsgReceived.
     */
    private MainActivity mainActivity;
    /**
     * Gates registerCallbacks in startHall, startWallet and openMissionDetail; release resets it
     * to false.
     */
    private boolean hallInitialized;
    /**
     * Tracks EventBus registration, because EventBus rejects registering the same subscriber twice
     * and release must unregister only when registered.
     */
    private boolean eventBusRegistered;
    private String pendingMobile;
    private String pendingLoginTag;
    /**
     * Kept in a field so that release removes the same object that registerLoginListener added to
     * UserManager.
     */
    private LoginListener loginListener = LoginResultListener.getInstance();

    public static MissionHallManager getInstance() {
        if (instance == null) {
            synchronized (MissionHallManager.class) {
                if (instance == null) {
                    instance = new MissionHallManager();
                }
            }
        }
        return instance;
    }

    private MissionHallManager() {
    }

    public void initHttpModel() {
        HttpConstant.setModel(AppPrefs.getInstance().isDebugMode());
    }

    /**
     * The cast throws ClassCastException for any FrameActivity that is not MainActivity. The
     * bundle under the key data carries the app name, the version and the user id, which is null
     * when logged out. After the launch, the message entry is marked as clicked, which clears its
     * bubble text.
     */
    public void startHall(final FrameActivity activity) {

        mainActivity = (MainActivity) activity;
        String userId = null;
        if (UserManager.getInstance().isLogin()) {
            userId = String.valueOf(UserManager.getInstance().getUserId());
        }

        if (!hallInitialized) {
            registerCallbacks();
        }

        Bundle cgBundle = new Bundle();
        cgBundle.putString("appName", "art_camera");
        cgBundle.putString("userId", userId);
        // Debug builds send a fixed version string instead of the installed version name.
        cgBundle.putString("appVersion", AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(activity));
        Intent intent = new Intent(activity, HallActivity.class);
        intent.putExtra("data", cgBundle);
        activity.startActivity(intent);
        // Called right after startActivity so that the slide transition applies to the screen just
        // started.
        activity.overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);

        //点击消息入口
        MissionMessageManager.getInstance().onMessageClicked();
    }

    /**
     * Logged-out users are sent to the login screen, and the ExitInterceptor installed there calls
     * this method again later. Logged-in users get the same bundle as startHall, opened in the
     * wallet, and message state is left alone.
     */
    public void startWallet(final Activity activity) {

        if (!UserManager.getInstance().isLogin()) {
            startLogin(activity);
        } else {
            mainActivity = (MainActivity) activity;
            String userId = null;
            if (UserManager.getInstance().isLogin()) {
                userId = String.valueOf(UserManager.getInstance().getUserId());
            }

            if (!hallInitialized) {
                registerCallbacks();
            }

            Bundle bundle = new Bundle();
            bundle.putString("appName", "art_camera");
            bundle.putString("userId", userId);
            bundle.putString("appVersion", AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(activity));
            Intent intent = new Intent(activity, WalletActivity.class);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_in_right, R.anim.anim_out_left);
        }
    }

    /**
     * Undoes registerCallbacks for the share, login, bind-mobile and exit listeners and for the
     * UserManager login listener, then resets the flags so the next launch registers again.
     */
    public void release() {
        mainActivity = null;

        // 解绑界面
        HallCallBack.getInstance().setOnShareMissionHallListener(null);
        HallCallBack.getInstance().setOnLoginListener(null);
        HallCallBack.getInstance().setOnBindMolileListener(null);
        HallCallBack.getInstance().setIMHExit(null);

        // 解绑单例
        UserManager.getInstance().removeLoginListener(loginListener);

        hallInitialized = false;
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
    }

    /**
     * Captures the current window and a blurred copy for the login screen, then gives UserManager
     * an ExitInterceptor so that the wallet opens from this activity when the interceptor fires.
     */
    private void startLogin(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Bitmap captured = BitmapUtils2.captureView(decorView);
        Bitmap blurred = BlurKitEngine.getInstance().blurView(decorView, 25, 0.12f);
        UserActivity.start(activity, captured, blurred, "LOGIN_TAG", false);
        UserManager.getInstance().setCallback(ExitInterceptor.of(this, activity));
    }

    /**
     * Called by ExitInterceptor.intercept and always returns true; startWallet sends the user to
     * login again if they are still logged out.
     */
    final boolean openHallAfterLogin(Activity activity) {
        startWallet(activity);

        return true;
    }

    /**
     * Installs the expand, share, login-result, login, bind-mobile and exit listeners, then
     * subscribes this instance to EventBus only if it is not already subscribed.
     */
    private void registerCallbacks() {
        registerExpandListener();
        registerShareListener();
        registerLoginListener();
        registerLoginCallback();
        registerBindMobileCallback();
        registerExitListener();
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    private void registerExpandListener() {
        HallCallBack.getInstance().setMissionExpandStarting(MissionExpandListener.getInstance());
    }

    /**
     * Does nothing unless itemId and searchKey are non-empty and the activity is non-null. If
     * itemId "A" matches a play type's material id, MixActivity opens on the mission channel; an
     * unknown id, or a null play-type list, opens the material center with itemId and searchKey.
     */
    static void openMixByItem(String itemId, String searchKey, AppCompatActivity appCompatActivity) {
        Logger2.warn(TAG, "itemId：" + itemId + "   searchKey：" + searchKey + "   appCompatActivity：" + appCompatActivity);
        if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(searchKey) && appCompatActivity != null) {
            List<PlayType> list = MaterialManager.getInstance().getPlayTypes();
            if (list != null) {
                for (PlayType materialBean : list) {
                    if (materialBean.getMaterialId().equals(itemId)) {
                        MixActivity.start(appCompatActivity, materialBean.getMaterialId(), MixChannel.MISSION, 0);
                        return;//指定跳转成功，退出
                    }
                }
            }
            MaterialCenterLauncher.startMaterialCenter(appCompatActivity, itemId, searchKey, MixChannel.MISSION);
        }
    }

    private void registerExitListener() {
        HallCallBack.getInstance().setIMHExit(ExitListener.of(this));
    }

    /**
     * Runs when the hall reports an exit; hall callbacks stay unset until startHall, startWallet
     * or openMissionDetail registers them again.
     */
    final void onMissionHallExit() {
        Logger2.debug(TAG, "initExitListener: ");
        release();
    }

    private void registerShareListener() {
        HallCallBack.getInstance().setOnShareMissionHallListener(ShareListener.getInstance());
    }

    /**
     * Maps a hall share request onto ShareManager.shareImage, with the icon and a channel name for
     * each network. shareValue and its network must be non-null, and any network not listed here
     * shares nothing.
     */
    static void shareMission(Context context, ShareValueHZCommon shareValue) {

        ShareValueHZCommon.SocialNetwork socialNetwork = shareValue.getSocialNetwork();
        String shareTitle = shareValue.getShareTitle();
        String shareContent = shareValue.getShareContent();
        String shareIcon = shareValue.getShareIcon();
        String shareLinkedUrl = shareValue.getShareLinkedUrl();
        switch (socialNetwork) {
            case WEIBO:
                // Weibo gets the link appended to the content and no separate link argument, and
                // it is the only case that passes true as the fourth argument.
                ShareManager.getInstance().shareImage(context, shareIcon, false, true,
                        shareTitle, shareContent + shareLinkedUrl, null, "WEIBO", null);
                break;
            case QQ:
                ShareManager.getInstance().shareImage(context, shareIcon, false, false,
                        shareTitle, shareContent, shareLinkedUrl, "QQ", null);
                break;
            case WECHAT:
                ShareManager.getInstance().shareImage(context, shareIcon, false, false,
                        shareTitle, shareContent, shareLinkedUrl, "WECHAT", null);
                break;
            case WECHAT_MOMENT:
                ShareManager.getInstance().shareImage(context, shareIcon, false, false,
                        shareTitle, shareContent, shareLinkedUrl, "WE_CHAT_MOMENT", null);
                break;
            case QZONE:
                ShareManager.getInstance().shareImage(context, shareIcon, false, false,
                        shareTitle, shareContent, shareLinkedUrl, "QZONE", null);
                break;
        }
    }

    private void registerLoginListener() {
        UserManager.getInstance().addLoginListener(loginListener);
    }

    /**
     * Called by LoginResultListener on each login change. If the hall has an ILoginResult set, it
     * receives the user id as a string when logged in, or an empty string when logged out.
     */
    static void notifyLoginResult(boolean isLogin) {
        HallCallBack.ILoginResult loginResult = HallCallBack.getInstance().mLoginResult;
        String userId = "";
        if (isLogin) {
            userId = String.valueOf(UserManager.getInstance().getUserId());
        }
        if (loginResult != null) {
            loginResult.loginResult(userId);
        }
    }

    private void registerLoginCallback() {
        HallCallBack.getInstance().setOnLoginListener(LoginCallback.of(this));
    }

    /**
     * Records the tag and opens the login screen over a capture of the hall's window, reusing the
     * blurred bitmap the hall supplies instead of blurring again.
     */
    final void onLoginCompleted(String tag, AppCompatActivity activity, Bitmap blurred) {
        pendingLoginTag = tag;

        Bitmap captured = BitmapUtils2.captureView(activity.getWindow().getDecorView());
        UserActivity.start(activity, captured, blurred, "LOGIN_TAG", true);
    }

    private void registerBindMobileCallback() {
        HallCallBack.getInstance().setOnBindMolileListener(BindMobileCallback.of(this));
    }

    /**
     * Only records the tag; the activity is not used and no screen opens.
     */
    void onBindMobile(String tag, AppCompatActivity activity) {
        pendingMobile = tag;
    }

    // 任务大厅的统计打点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MHStatisticEvent mhStatisticEvent) {
        // EventBus calls this on the main thread. The Event flag tracks eventLabel, and the Page
        // flag starts or ends the page named by eventName; other values are ignored.
        switch (mhStatisticEvent.flag) {
            case Event:
                StatisticsManager.getInstance().trackString(mhStatisticEvent.eventLabel);
                break;
            case Page:
                switch (mhStatisticEvent.pageAction) {
                    case start:
                        StatisticsManager.getInstance().pageStart(mhStatisticEvent.eventName);
                        break;
                    case end:
                        StatisticsManager.getInstance().pageEnd(mhStatisticEvent.eventName);
                        break;
                }
                break;
        }
    }

    // 任务大厅发来的交互任务：1 打开内部广告，3 打开用户信息页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMissionTaskMsgReceived(Object task) {
        // Because the parameter is Object, EventBus delivers every posted event here, statistics
        // events included, so only MHInteractTask is handled and any other request code is
        // ignored.
        if (task instanceof MHInteractTask) {
            MHInteractTask interactTask = (MHInteractTask) task;
            switch (interactTask.getRequestCode()) {
                case 1: {
                    Logger2.debug(TAG, "onMoonEvent: 打开内部广告");

                    Logger2.debug(TAG, "OnMissionTaskMsgReceived: getProtocol = " + interactTask.getProtocol());

                    List<IconAdvert> iconAdverts = AdvertManager.getInstance().getIconAdverts();
                    String iconAdvertName = interactTask.getProtocol().substring("ArtCamera://open=".length());
                    Logger2.debug(TAG, "OnMissionTaskMsgReceived: iconAdvertName = " + iconAdvertName);
                    IconAdvert iconAdvert = null;
                    // The first advert whose id matches is kept; with no match, no screen opens.
                    for (IconAdvert ad : iconAdverts) {
                        if (TextUtils.equals(ad.getAdvertId(), iconAdvertName)) {
                            iconAdvert = ad;
                            break;
                        }
                    }

                    if (iconAdvert != null) {
                        // Uses mainActivity from an earlier startHall or startWallet; release()
                        // sets it to null, and then the task's own activity is used.
                        AdvertActivity.start(mainActivity != null ? mainActivity : interactTask.getAppCompatActivity(), iconAdvert);
                    }
                    break;
                }
                case 3:
                {
                    // Needs the task's activity, and nothing opens without one; it captures the
                    // window and a separately blurred copy before starting the user info screen.
                    Activity appCompatActivity = interactTask.getAppCompatActivity();
                    if (appCompatActivity != null){
                        View decorView = appCompatActivity.getWindow().getDecorView();
                        Bitmap captured = BitmapUtils2.captureView(decorView);
                        Bitmap blurred = BlurKitEngine.getInstance().blurView(appCompatActivity.getWindow().getDecorView(), 25, 0.2f);
                        UserActivity.start(appCompatActivity, captured, blurred, "USER_INFO", true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSensorsTJ(StatisticPayload sensorToji) {

        Logger2.debug(TAG, "onSensorsTJ: sensorToji.distinct_id = " + sensorToji.eventName + " sensorToji.properties = " + sensorToji.params);

        StatisticsManager.getInstance().track2(sensorToji.eventName, sensorToji.params);
    }

    public void openMissionDetail(Context context, String uri) {
        int index = uri.indexOf("jumpToMissionDetail?missionId=");
        if (index != -1) {
            String id = uri.substring(index + "jumpToMissionDetail?missionId=".length());
            if (!TextUtils.isEmpty(id)) {

                if (!hallInitialized) {
                    registerCallbacks();
                }

                Logger2.debug(TAG, "openMissionDetail: missionId = " + id);
                Intent intent = new Intent(context, MissionInfoActivity.class);
                Bundle cgBundle = new Bundle();
                cgBundle.putString("appName", "art_camera");
                cgBundle.putString("appVersion", AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(context));
                cgBundle.putString("missionId", id);
                if (UserManager.getInstance().isLogin()) {
                    cgBundle.putString("userId", String.valueOf(UserManager.getInstance().getUserId()));
                }
                cgBundle.putString("mission_activity_tag", "mh_external_open_info");
                intent.putExtra("data", cgBundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the digits after the first templateId= match, so a=1&templateId=57 gives 57. With no
     * match, an empty or int-overflowing digit run, or a null protocol, the exception is caught
     * and 0 is returned.
     */
    private int parseTemplateId(String protocol) {

        int id = 0;

        try {
            String key = "templateId=";
            Pattern pattern = Pattern.compile(key + "\\d*");
            Matcher matcher = pattern.matcher(protocol);

            if (matcher.find()) {
                String group = matcher.group();
                id = Integer.valueOf(group.substring(key.length()));
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "onMoonEvent: e = " + e);
        }

        return id;
    }
}
