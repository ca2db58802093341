/*
 * Shows a bottom share sheet for a mission. The caller sets the share value, mission id and
 * optionally a blurred background, then shows it; onCreate wires six platform views and the cancel
 * button to onClick. A platform tap records statistics in shareTo and passes a copy of the share
 * value, with a cached logo path, to the host's HallCallBack share listener when the network is
 * up. The SMS entry opens the system messaging app instead. Every button ends by dismissing the
 * dialog.
 */
package com.elnenor.missionhall.info.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.interact_gz.ShareIconUtil;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.newBlurUtil.BlurFactor;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台选择框
 *
 * @ClassName InfoAllShareDialog
 */

public class InfoAllShareDialog extends Dialog implements View.OnClickListener {
    // 背景模糊块
    private RelativeLayout wrapperLayout;
    // 分享所要的相关对象
    private ShareValueHZCommon shareValue;
    /**
     * Set only by the one-argument constructor. After the two-argument constructor it stays null,
     * and shareTo then shows the parameter error toast.
     */
    private Context context;
    // 当前分享出去的shareTitle
    private String shareTitle;
    // 任务Id
    private String missionId;
    private static final String TAG = "InfoAllShareDialog";

    public InfoAllShareDialog(Context context) {
        // The -1 theme is passed on but not used; the two-argument constructor always applies
        // dialog_share_info_all.
        this(context, -1);
        this.context = context;
    }

    public InfoAllShareDialog(Context context, int themeResId) {
        super(context, R.style.dialog_share_info_all);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_info_all);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Pinned to the bottom, full width and as tall as its content, so it behaves as a bottom
        // sheet.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);

        // 初始化所有控件
        initViews();
    }

    private void initViews() {
        // 获得所有已经实现了点击事件的控件
        wrapperLayout = (RelativeLayout) findViewById(R.id.rl_wrapper_icon_info_all);
        TextView moments = (TextView) findViewById(R.id.tv_moments_info_all);
        TextView wechat = (TextView) findViewById(R.id.tv_wechat_info_all);
        TextView qq = (TextView) findViewById(R.id.tv_qq_info_all);
        TextView weiBo = (TextView) findViewById(R.id.tv_sinaweibo_info_all);
        TextView message = (TextView) findViewById(R.id.tv_msg_info_all);
        TextView qZone = (TextView) findViewById(R.id.tv_qzone_info_all);
        Button cancel = (Button) findViewById(R.id.btn_cancel_info_all);
        // 设置点击事件
        moments.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        message.setOnClickListener(this);
        qZone.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // 统计
        MHStatisticsTracker.trackScreen("P320_B01_M85_P03_L11");

    }


    @Override
    public void onClick(View v) {
        // Each view id maps to one platform. SMS is handled separately because it goes to the
        // system composer rather than the host's share listener.
        if (v.getId() == R.id.tv_moments_info_all) {
            shareTo(ShareValueHZCommon.SocialNetwork.WECHAT_MOMENT);
        } else if (v.getId() == R.id.tv_wechat_info_all) {
            shareTo(ShareValueHZCommon.SocialNetwork.WECHAT);
        } else if (v.getId() == R.id.tv_qq_info_all) {
            shareTo(ShareValueHZCommon.SocialNetwork.QQ);
        } else if (v.getId() == R.id.tv_sinaweibo_info_all) {
            shareTo(ShareValueHZCommon.SocialNetwork.WEIBO);
        } else if (v.getId() == R.id.tv_msg_info_all) {
            // 短信分享
            shareBySms(shareValue);
            dismiss();
        } else if (v.getId() == R.id.tv_qzone_info_all) {
            shareTo(ShareValueHZCommon.SocialNetwork.QZONE);
        } else if (v.getId() == R.id.btn_cancel_info_all) {
            // 统计
            MHStatisticsTracker.trackClick("P320_B01_M85_P03_L11_F01");
            dismiss();
        }
    }

    /**
     * 分享到指定渠道
     */
    private void shareTo(ShareValueHZCommon.SocialNetwork socialNetwork) {
        // 统计
        MHStatisticsTracker.trackClick("P320_B01_M85_P03_L11_F00");
        // Each of the five platforms records two statistics: a mission_share event through
        // postSensors with a channel label, and an MHStatisticEvent on the default EventBus with
        // its own label and id.
        switch (socialNetwork) {
            case WECHAT:
                postSensors("微信好友");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（微信）", "1190825", MHStatisticEvent.MHStatisticsFlag.Event));
                break;

            case WECHAT_MOMENT:
                postSensors("朋友圈");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（朋友圈）", "1190826", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            case WEIBO:
                postSensors("微博");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（微博）", "1190829", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            case QQ:
                postSensors("QQ好友");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（QQ）", "1190827", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            case QZONE:
                postSensors("QQ空间");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（QQ空间）", "1190828", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            default:
                break;
        }

        // 分享
        HallCallBack.OnShareMissionHallListenter listener = HallCallBack.getInstance().mOnShareMissionHallListener;
        // Shares only when a share value is set, the host has registered a listener and context is
        // non-null; otherwise an error toast is shown.
        if (shareValue != null && listener != null && context != null) {
            // 修改对象 微博需要带上appLogo
            ShareValueHZCommon value;
            // A new ShareValueHZCommon is built, and its third argument is a logo path rather than
            // anything from shareValue. Weibo gets the Weibo logo path and every other platform
            // gets the WeChat one, the same paths AppLogoCacher fills.
            if (socialNetwork == ShareValueHZCommon.SocialNetwork.WEIBO) {
                // 微博带上appLogo
                String weiboAppLogoPath = ShareIconUtil.getAppLogoPath(context, ShareValueHZCommon.SocialNetwork.WEIBO);
                value = new ShareValueHZCommon(shareValue.shareTitle, shareValue.shareContent
                        , weiboAppLogoPath, shareValue.shareLinkedUrl, socialNetwork, ShareValueHZCommon.HZSDKDistinguish.MissionHall);
            } else {
                // 其他带上appLogo
                String otherAppLogoPath = ShareIconUtil.getAppLogoPath(context, ShareValueHZCommon.SocialNetwork.WECHAT);
                value = new ShareValueHZCommon(shareValue.shareTitle, shareValue.shareContent
                        , otherAppLogoPath, shareValue.shareLinkedUrl, socialNetwork, ShareValueHZCommon.HZSDKDistinguish.MissionHall);
            }

            // Network state is checked with the application context. When offline, a toast is
            // shown and the listener is not called.
            if (NetWorkUtils.isNetworkAvailable(context.getApplicationContext())) {
                listener.onShare(context, value);
            } else {
                ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
            }

        } else {
            Toast.makeText(getContext(), "哎呀，参数异常，分享出错啦...", Toast.LENGTH_SHORT).show();
        }
        // Runs whether the share went out, failed the network check or lacked parameters.
        dismiss();
    }

    /**
     * 短信分享
     */
    private void shareBySms(ShareValueHZCommon value) {
        // A null value shows a toast and returns before any statistics are recorded.
        if (value == null) {
            Toast.makeText(getContext(), "哎呀，参数为空，分享出错啦...", Toast.LENGTH_SHORT).show();
            return;
        }
        postSensors("短信");

        // 统计
        MHStatisticsTracker.trackClick("P320_B01_M85_P03_L11_F00");
        EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享任务（短信）", "1190830", MHStatisticEvent.MHStatisticsFlag.Event));

        // smsto: with no number opens a composer with the recipient left blank.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // The body joins content, title and link; for example, content "A", title "B" and link "u"
        // give "A，B 链接地址:u".
        intent.putExtra("sms_body", value.shareContent + "，" + value.shareTitle + " 链接地址:" + value.shareLinkedUrl);
        // If no app handles ACTION_SENDTO, the exception is caught and a toast is shown instead of
        // crashing.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "哎呀，分享出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the mission_share event. channel and the fixed share_page are always sent, while
     * share_title and mh_mission_ID are added only when non-empty, so an unset mission id is
     * simply left out.
     */
    public void postSensors(String channel) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("channel", channel);
        properties.put("share_page", "任务详情");
        if (!TextUtils.isEmpty(shareTitle)) {
            properties.put("share_title", shareTitle);
            Logger.i(TAG, "postSensors: " + shareTitle);
        }
        if (!TextUtils.isEmpty(missionId)) {
            properties.put("mh_mission_ID", missionId);
            Logger.i(TAG, "postSensors: " + missionId);
        }

        MHStatisticsTracker.track("mission_share", properties);
    }

    /**
     * 设置模糊背景
     */
    public void setBackgroundBitmap(Bitmap blurBitmap) {
        // Needs onCreate to have run, because wrapperLayout is assigned in initViews. A null
        // bitmap falls back to translucent white 0x99FFFFFF, the same tint used for the blur.
        if (blurBitmap != null) {
            wrapperLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), blurBitmap));
        } else {
            wrapperLayout.setBackgroundColor(0x99FFFFFF);
        }
    }

    public InfoAllShareDialog blurBackground(@NonNull View contentView, @Nullable Context context) {
        // 快速模糊一个视图，对该视图背景进行修改
        BlurFactor factor = new BlurFactor();
        factor.radius = 80;// 模糊程度
        factor.sampling = 20; // 采样率，我们这里是 1/20 已经够模糊了
        factor.color = 0x99FFFFFF;
        // Unlike ErrorPromptDialog, the blurred bitmap is applied at once and not stored, so this
        // must be called after the dialog has been created.
        Bitmap blurBitmap = NewBlurHelper.blur(NewBlurHelper.takeScreenShot(contentView), context, factor);
        setBackgroundBitmap(blurBitmap);
        return this;
    }

    /**
     * 设置分享所要携带的参数
     */
    public void setShareValue(ShareValueHZCommon value) {
        // shareTitle is cached for postSensors. The value must be non-null, because getShareTitle
        // is called on it straight away.
        shareValue = value;
        shareTitle = shareValue.getShareTitle();
    }

    /**
     * 设置任务id
     */
    public void setMissionId(String missionId) {
        // Used only as the mh_mission_ID property in the mission_share event.
        this.missionId = missionId;
    }
}
