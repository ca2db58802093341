/*
 * A full-screen, bottom-anchored share sheet for a mission offers WeChat, Moments, QQ, Weibo, SMS
 * and a face-to-face QR code. Callers configure it through chained setters before showing it, and
 * setShareData must run before any share button is tapped. Network shares are rebuilt for the
 * chosen network and handed to the listener held by HallCallBack. SMS goes out through an
 * ACTION_SENDTO intent. Face-to-face swaps the sheet for an inflated QR view inside the same root
 * layout. canShow and isFaceToFaceShown together decide what show and dismiss do, and each channel
 * is reported through reportShare.
 */
package com.elnenor.missionhall.info.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticEvent;
import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.callback.common.HallCallBack;
import com.elnenor.missionhall.utils.TimeManager;
import com.elnenor.missionhall.utils.common.Logger;
import com.elnenor.missionhall.utils.net.NetWorkUtils;
import com.elnenor.missionhall.utils.newBlurUtil.BlurFactor;
import com.elnenor.missionhall.utils.newBlurUtil.NewBlurHelper;
import com.elnenor.missionhall.utils.qr.QRCodeUtil;
import com.elnenor.missionhall.utils.qr.QRCodeUtil_other;
import com.elnenor.missionhall.utils.toastUtils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "ShareDialog";
    /**
     * Kept from the constructor; shareToNetwork passes it to the share listener and uses it for
     * the network check.
     */
    private Context context;
    private LinearLayout contentLayout;
    /**
     * True from showFaceToFace until the next show; while true, rootLayout holds the QR view as an
     * extra child and dismiss plays the exit animation instead of closing at once.
     */
    private boolean isFaceToFaceShown;
    private RelativeLayout shareInfoLayout;
    private RelativeLayout rootLayout;
    /**
     * shareTitle is copied from the share data in setShareData and missionId comes from
     * setMissionId; reportShare reads both and skips whichever is empty.
     */
    private String shareTitle, missionId;
    private ShareValueHZCommon shareData;
    private LinearLayout faceToFaceLayout;
    /**
     * Loaded in showFaceToFace and played by dismiss only while the QR view is showing.
     */
    private Animation exitAnimation;
    /**
     * Guards show: it becomes false once the dialog is shown and true again in dismiss, so a
     * second show call before a dismiss does nothing.
     */
    private boolean canShow = true;
    private View anchorView;//模糊View的锚定View

    public ShareDialog(Context context) {
        super(context, R.style.dialog_share);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated sheet is wrapped so the QR view can later be added beside it; child index 0
        // stays the sheet, which show and showFaceToFace rely on.
        rootLayout = new RelativeLayout(getContext());
        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_share_dialog_v2, null);
        rootLayout.addView(contentLayout, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        contentLayout.setGravity(Gravity.BOTTOM);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(rootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.BOTTOM);
        // Stretches the window over the whole screen so that taps above the sheet reach
        // rootLayout's touch listener.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        getWindow().setAttributes(layoutParams);

        initViews();
        rootLayout.setOnTouchListener(this);
    }

    private void initViews() {
        // This panel's top edge is the boundary onTouch uses, and it receives the background from
        // setShareBackground. Because it is only assigned here, setShareBackground and
        // blurBackground work only after the dialog has been created.
        shareInfoLayout = (RelativeLayout) findViewById(R.id.rl_invest_share_info);

        TextView cancelShare = (TextView) findViewById(R.id.tv_cancel_share);
        ImageView wechatShare = (ImageView) findViewById(R.id.iv_wechat_share);
        ImageView momentsShare = (ImageView) findViewById(R.id.iv_moments_share);
        ImageView qqShare = (ImageView) findViewById(R.id.iv_qq_share);
        ImageView sinaweiboShare = (ImageView) findViewById(R.id.iv_sinaweibo_share);
        ImageView facetofaceShare = (ImageView) findViewById(R.id.iv_facetoface_share);
        ImageView shortmsgShare = (ImageView) findViewById(R.id.iv_shortmsg_share);
        cancelShare.setOnClickListener(this);
        wechatShare.setOnClickListener(this);
        momentsShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        sinaweiboShare.setOnClickListener(this);
        facetofaceShare.setOnClickListener(this);
        shortmsgShare.setOnClickListener(this);
        MHStatisticsTracker.trackScreen("P320_B01_M85_P06_L21");

    }

    @Override
    public void show() {
        if (canShow) {
            // Restores the sheet if the QR view was left in place. removeViews(1, count - 1) drops
            // every child after index 0; with two children it removes the one at index 1.
            if (isFaceToFaceShown) {
                isFaceToFaceShown = false;
                rootLayout.removeViews(1, rootLayout.getChildCount() - 1);
                rootLayout.getChildAt(0).setVisibility(View.VISIBLE);
            }
            super.show();
            // canShow is true inside this branch, so this sets it to false until dismiss.
            canShow = !canShow;
            // Re-enables the root view that onClick disabled, so taps outside the sheet dismiss
            // again.
            rootLayout.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // A disabled view does not deliver touches to its OnTouchListener, so taps outside the
        // sheet stop dismissing. In face-to-face mode this lasts until the next show, and only the
        // confirm button closes the dialog.
        rootLayout.setEnabled(false);
        int id = v.getId();
        if (id == R.id.tv_cancel_share) {
            MHStatisticsTracker.trackClick("P320_B01_M85_P06_L21_F02");

            dismiss();
        } else if (id == R.id.iv_wechat_share) {
            shareToNetwork(ShareValueHZCommon.SocialNetwork.WECHAT);
            dismiss();
        } else if (id == R.id.iv_moments_share) {
            shareToNetwork(ShareValueHZCommon.SocialNetwork.WECHAT_MOMENT);
            dismiss();
        } else if (id == R.id.iv_qq_share) {
            shareToNetwork(ShareValueHZCommon.SocialNetwork.QQ);
            dismiss();
        } else if (id == R.id.iv_sinaweibo_share) {
            shareToNetwork(ShareValueHZCommon.SocialNetwork.WEIBO);
            dismiss();
        } else if (id == R.id.iv_facetoface_share) {
            // The QR code encodes the share link at 800×800 with the logo and is then scaled to a
            // centred 700-pixel square. The dialog stays open and switches to the QR view.
            Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.mh_logo_artcamera);
            Bitmap qRBitmap = QRCodeUtil_other.createQRImage(shareData.getShareLinkedUrl(), 800, 800, logoBitmap);
            qRBitmap = QRCodeUtil.centerSquareScaleBitmap(qRBitmap, 700);
            showFaceToFace(qRBitmap);
            reportShare("二维码");
            EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享面对面", "1190836", MHStatisticEvent.MHStatisticsFlag.Event));
        } else if (id == R.id.iv_shortmsg_share) {
            shareBySms(shareData);
            MHStatisticsTracker.trackClick("P320_B01_M85_P06_L21_F01");
            EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享短信", "1190835", MHStatisticEvent.MHStatisticsFlag.Event));
            dismiss();
        } else if (id == R.id.tv_face_confirm) {
            dismiss();
        }
    }

    private void shareToNetwork(ShareValueHZCommon.SocialNetwork network) {
        MHStatisticsTracker.trackClick("P320_B01_M85_P06_L21_F01");

        // The switch only records the channel. Reporting runs before the listener and network
        // checks, so a click is counted even when nothing is handed to the listener.
        switch (network) {
            case WECHAT:
                reportShare("微信好友");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享微信", "1190831", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            case WECHAT_MOMENT:
                reportShare("朋友圈");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享朋友圈", "1190832", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
            case WEIBO:
                reportShare("微博");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享微博", "1190833", MHStatisticEvent.MHStatisticsFlag.Event));
                break;

            case QQ:
                reportShare("QQ好友");
                EventBus.getDefault().post(new MHStatisticEvent("任务详情页----分享QQ", "1190834", MHStatisticEvent.MHStatisticsFlag.Event));
                break;
        }

        HallCallBack.OnShareMissionHallListenter onShareMissionHallListener = HallCallBack.getInstance().mOnShareMissionHallListener;
        if (onShareMissionHallListener != null && shareData != null && context != null) {
            // A fresh share value copies the stored title, content, icon and link but carries the
            // chosen network and the MissionHall tag. This local shadows the field.
            ShareValueHZCommon shareData = new ShareValueHZCommon(
                    this.shareData.shareTitle,
                    this.shareData.shareContent,
                    this.shareData.shareIcon,
                    this.shareData.shareLinkedUrl,
                    network,
                    ShareValueHZCommon.HZSDKDistinguish.MissionHall);
            // When the device is offline, a toast is shown and onShare is never called.
            if (NetWorkUtils.isNetworkAvailable(context)) {
                onShareMissionHallListener.onShare(context, shareData);
            } else {
                ToastUtils.showToast(getContext(), "当前网络不可用，请稍后再试");
            }
        } else {
            Toast.makeText(getContext(), "哎呀，分享出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 短信分享
     */
    private void shareBySms(ShareValueHZCommon shareData) {
        if (shareData == null) {
            Toast.makeText(getContext(), "哎呀，参数为空，分享出错啦...", Toast.LENGTH_SHORT).show();
        } else {
            // Records the time just before the SMS composer is launched.
            TimeManager.msg_start = System.currentTimeMillis();
            // A "smsto:" address with no number opens the composer without a recipient, and the
            // "sms_body" extra pre-fills the text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // Content "X", title "Y" and link "U" produce the body "X，Y 链接地址:U".
            intent.putExtra("sms_body", shareData.shareContent + "，" + shareData.shareTitle + " 链接地址:" + shareData.shareLinkedUrl);
            // The channel is reported only after startActivity succeeds. With no app that handles
            // SMS, ActivityNotFoundException is caught and a toast is shown instead.
            try {
                getContext().startActivity(intent);
                reportShare("短信");
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "哎呀，分享出错啦，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 分享渠道统计
     */
    public void reportShare(String key) {
        // channel and share_page are always sent. For example, reportShare("微博") with a mission id
        // but an empty title sends channel, share_page and mh_mission_ID.
        Map<String, Object> params = new HashMap<>();
        params.put("channel", key);
        params.put("share_page", "拉新任务分享");
        if (!TextUtils.isEmpty(shareTitle)) {
            params.put("share_title", shareTitle);
            Logger.i(TAG, "setShareBean: " + shareTitle);
        }
        if (!TextUtils.isEmpty(missionId)) {
            params.put("mh_mission_ID", missionId);
            Logger.i(TAG, "setShareBean: " + missionId);
        }
        MHStatisticsTracker.track("mission_share", params);
    }

    /**
     * 设置分享背景模糊背景
     */
    public void setShareBackground(Bitmap bitmap) {
        // A null bitmap falls back to a semi-transparent white ARGB colour.
        if (bitmap != null) {
            shareInfoLayout.setBackgroundDrawable(new BitmapDrawable(
                    getContext().getResources(), bitmap));
        } else {
            shareInfoLayout.setBackgroundColor(0x99ffffff);
        }
    }

    /**
     * 设置背景模糊
     */
    public ShareDialog blurBackground(@NonNull View anchorView, @Nullable Context context) {
        // Screenshots the anchor view, blurs it with radius 80 and sampling 20 under a
        // semi-transparent white tint, and uses the result as the sheet background. It returns
        // this for chaining.
        this.anchorView = anchorView;
        BlurFactor blurFactor = new BlurFactor();
        blurFactor.radius = 80;
        blurFactor.sampling = 20;
        blurFactor.color = 0x99ffffff;
        setShareBackground(NewBlurHelper.blur(NewBlurHelper.takeScreenShot(anchorView), context, blurFactor));
        return this;
    }

    public ShareDialog setAnchorView(@NonNull View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /**
     * 设置分享信息，肯定是必须的
     */
    public ShareDialog setShareData(ShareValueHZCommon shareValue) {
        // shareValue must not be null, because its title is read here.
        shareData = shareValue;
        shareTitle = shareValue.getShareTitle();
        return this;
    }

    /**
     * 设置任务id
     */
    public ShareDialog setMissionId(String missionId) {
        this.missionId = missionId;
        return this;
    }

    public void showFaceToFace(Bitmap faceToFace) {
        isFaceToFaceShown = true;

        // Hides the sheet at index 0 and adds the QR layout as a second child, which show later
        // removes.
        rootLayout.getChildAt(0).setVisibility(View.GONE);
        RelativeLayout faceForceView = (RelativeLayout) View.inflate(getContext(), R.layout.activity_facetoface, null);
        rootLayout.addView(faceForceView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(layoutParams);

        ImageView qrCodeIv = (ImageView) faceForceView.findViewById(R.id.iv_facetoface);
        // With a null bitmap, the image view keeps whatever the layout gives it.
        if (faceToFace != null) {
            qrCodeIv.setImageBitmap(faceToFace);
        }
        faceToFaceLayout = (LinearLayout) faceForceView.findViewById(R.id.ll_facetoface);
        TextView confirm = (TextView) faceForceView.findViewById(R.id.tv_face_confirm);
        confirm.setOnClickListener(this);

        // The enter animation plays on the QR card now. The exit animation is loaded at the same
        // time because dismiss needs it.
        final Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_enter_customdialog_prompt);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_exit_customdialog_prompt);
        faceToFaceLayout.clearAnimation();
        faceToFaceLayout.setAnimation(enterAnimation);
        enterAnimation.start();
        getWindow().setWindowAnimations(R.style.window_no_animation);
    }

    /**
     * 模糊背景填充分享界面
     */
    private Bitmap takeBlurredScreenshot() {
        // Uses anchorView, so setAnchorView or blurBackground must have set it first. The blur is
        // stronger than in blurBackground (radius 100) and tinted dark.
        BlurFactor blurFactor = new BlurFactor();
        blurFactor.radius = 100;
        blurFactor.sampling = 20;
        blurFactor.color = 0x4D000000;
        return NewBlurHelper.blur(NewBlurHelper.takeScreenShot(anchorView), getContext(), blurFactor);
    }

    @Override
    public void dismiss() {
        // Reset first so that show works again on both paths, even while the exit animation is
        // still running.
        canShow = true;
        if (!isFaceToFaceShown) {
            super.dismiss();
        } else {
            faceToFaceLayout.clearAnimation();
            faceToFaceLayout.setAnimation(exitAnimation);
            exitAnimation.start();
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calls Dialog.dismiss directly. Calling this override instead would see
                    // isFaceToFaceShown still true and start the exit animation again.
                    ShareDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is checked. A press whose y is above the panel's top dismisses: with a
        // top of 900, a tap at y 400 closes the dialog and a tap at y 1000 does not.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float bottom = rootLayout.findViewById(R.id.rl_invest_share_info).getTop();
                float y = event.getY();
                if (y < bottom) {
                    dismiss();
                }
                break;
        }
        // Returning false leaves the touch unconsumed by this listener.
        return false;
    }
}
