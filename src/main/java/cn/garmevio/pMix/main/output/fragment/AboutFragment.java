/*
 * Renders the About page: the app version, five share buttons and a hidden debug menu. Tapping the
 * logo ten times, each tap within five seconds of the last one still counted, opens a dialog that
 * stores debug mode and environment flags or clears app data. Those choices then restart the app:
 * a toast is shown, an alarm is set to relaunch the app, and the process exits. Page statistics
 * start when the view is created and end in onDestroy. Tracking is also switched in onResume,
 * onPause and onDestroy.
 */
package cn.garmevio.pMix.main.output.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.helper.ShareHelper;
import cn.garmevio.pMix.main.output.assist.MainStatisticsTracker;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.fragment.FrameFragment;
import com.elnenor.frame.utils.AppCleaner;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.DeviceInfo;

import frame.dialog.DebugDialog;
import frame.prefs.AppPrefs;
import frame.toast.ToastHelper;

/**
 * 关于
 */
public class AboutFragment extends FrameFragment {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_wechat_circle)
    ImageView ivWechatCircle;
    @BindView(R.id.iv_wechat_friend)
    ImageView ivWechatFriend;
    @BindView(R.id.iv_micro_blog)
    ImageView ivMicroBlog;
    @BindView(R.id.iv_qq_zone)
    ImageView ivQqZone;
    @BindView(R.id.iv_qq_friend)
    ImageView ivQqFriend;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Number of recent logo taps. Each tap adds one and schedules a decrement five seconds later.
     * The count is reset to 0 when the page view is built and when the debug dialog opens.
     */
    private int clickCount;
    /**
     * One shared Runnable instance, so a single removeCallbacks call cancels every decrement that
     * earlier taps have posted.
     */
    private final Runnable decrementTask = () -> decrementClickCount();
    /**
     * Created on the first debug open and reused on later opens.
     */
    private DebugDialog debugDialog;

    @Override
    protected void createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        initViews(view);
        // Binding has to follow inflation, and showVersion has to follow binding, because
        // tvVersion stays null until ButterKnife assigns it.
        ButterKnife.bind(this, view);
        startPageTrack();
        showVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainStatisticsTracker.getInstance().switchFrom(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the tracking that onResume switched to, so tracking only covers the time the page
        // is visible.
        MainStatisticsTracker.getInstance().endStat();
    }

    private void startPageTrack() {
        StatisticsManager.getInstance().pageStart("关于");
        // Each newly built view starts counting logo taps from zero.
        clickCount = 0;
    }

    protected void showVersion() {
        String version = AppUtil.getVersionName(getContext());
        // For example, a version name of "2.0" with debug mode on is shown as "VERSION 2.0_debug".
        version += AppPrefs.getInstance().isDebugMode() ? "_debug" : "";
        tvVersion.setText("VERSION " + version);
    }

    @OnClick({R.id.iv_logo, R.id.iv_wechat_circle, R.id.iv_wechat_friend, R.id.iv_micro_blog, R.id.iv_qq_zone, R.id.iv_qq_friend})
    public void onViewClicked(View view) {
        // The logo feeds the hidden tap counter. Every other id opens its share target with the
        // current context. An id with no case is ignored.
        switch (view.getId()) {
            case R.id.iv_logo:
                onLogoClicked();
                break;
            //分享朋友圈
            case R.id.iv_wechat_circle:
                ShareHelper.shareToWeChatMoments(getContext());
                break;

            //分享微信
            case R.id.iv_wechat_friend:
                ShareHelper.shareToWeChat(getContext());
                break;

            //分享微博
            case R.id.iv_micro_blog:
                ShareHelper.shareToWeibo(getContext());
                break;

            //分享QQ空间
            case R.id.iv_qq_zone:
                ShareHelper.shareToQzone(getContext());
                break;

            //分享QQ
            case R.id.iv_qq_friend:
                ShareHelper.shareToQq(getContext());
                break;
        }
    }

    /**
     * 点击logo因打开debug模式
     */
    private void onLogoClicked() {
        // Worked example: three quick taps give a count of 3 and post three decrements, and five
        // seconds of idleness bring the count back to 0. The tenth tap must land before the first
        // tap's decrement fires.
        clickCount++;
        if (clickCount == 10) {
            clickCount = 0;
            // Drops the decrements still pending from the ten counted taps; otherwise they would
            // push the freshly reset counter down to -10 over the next five seconds.
            CoreApplication.getInstance().handler.removeCallbacks(decrementTask);
            showDebugDialog();
            return;
        }
        final int delayMills = 5000;
        // Goes through the application's handler, so the decrement is not tied to this fragment's
        // views.
        CoreApplication.getInstance().handler.postDelayed(decrementTask, delayMills);
    }

    final void decrementClickCount() {
        clickCount--;
    }

    private void showDebugDialog() {
        String deviceInfo = DeviceInfo.getDeviceInfo();
        String memMsg = "MoreAnim: " + DeviceInfo.getMemoryInfo();
        if (debugDialog == null) {
            debugDialog = new DebugDialog(getContext());
        }
        if (AppPrefs.getInstance().isDebugMode()) {
            // The first line of the message reflects the debug mode stored when the dialog is
            // opened, because the text is rebuilt on every open.
            debugDialog.setMessageText("Debug Mode" + " \n " + deviceInfo + "\n " + memMsg);
        } else {
            debugDialog.setMessageText("NorMal Mode" + " \n " + deviceInfo + "\n " + memMsg);
        }
        // The listener is set again on each open and forwards the chosen row to handleDebugAction.
        debugDialog.setDialogConfirmListener(position -> handleDebugAction(position));
        debugDialog.show();
    }

    /**
     * Rows 0 to 3 encode two flags: debug mode is on for 2 and 3, and the debug environment is on
     * for 1 and 3. For example, row 1 gives mode false and env true. Row 4 clears app data and row
     * 5 only closes the dialog; each of rows 0 to 4 ends in a restart. Any other value does
     * nothing.
     */
    void handleDebugAction(int position) {
        switch (position) {
            case 0:
                AppPrefs.getInstance().setDebugMode(false);
                AppPrefs.getInstance().setDebugEnv(false);
                restartAppPrompt();
                break;
            case 1:
                AppPrefs.getInstance().setDebugMode(false);
                AppPrefs.getInstance().setDebugEnv(true);
                restartAppPrompt();
                break;
            case 2:
                AppPrefs.getInstance().setDebugMode(true);
                AppPrefs.getInstance().setDebugEnv(false);
                restartAppPrompt();
                break;
            case 3:
                AppPrefs.getInstance().setDebugMode(true);
                AppPrefs.getInstance().setDebugEnv(true);
                restartAppPrompt();
                break;
            case 4:
                AppCleaner.clearAppData(CoreApplication.getInstance());
                restartAppPrompt();
                break;
            case 5:
                debugDialog.dismiss();
                break;
        }
    }

    private void restartAppPrompt() {
        ToastHelper.showAtBottom(getContext(), "稍后应用自动重启！");
        // The one-second delay lets the toast show before restartProcess ends the process.
        CoreApplication.getInstance().handler.postDelayed(() -> restartProcess(), 1000);
    }

    final void restartProcess() {
        // Builds the launcher intent of this same package. The alarm fires it to bring the app
        // back after the exit.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        //Restart the app after 1000ms
        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // 1000000 / 1000 is integer arithmetic equal to 1000, so the alarm is due one second
            // from the current wall-clock time.
            long triggerAtTime = System.currentTimeMillis() + 1000000 / 1000;
            // Type 1 is AlarmManager.RTC, which matches the wall-clock time from
            // System.currentTimeMillis.
            mgr.set(1, triggerAtTime, restartIntent);
        }
        // The alarm is held by the system service, so it survives this exit and relaunches the
        // app. It has to be set before this line, because nothing after exit runs.
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the logo was tapped ten times during this fragment's life.
        if (debugDialog != null) {
            debugDialog.release();
        }
        MainStatisticsTracker.getInstance().switchFrom(1);
        // Closes the page statistics opened by startPageTrack when the view was created.
        StatisticsManager.getInstance().pageEnd("关于");
    }
}
