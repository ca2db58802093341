/*
 * Drives the single action button on the material details screen. setData picks one of three
 * captions from the cached owned-ID list and the material's unlock type, then fades the button in.
 * The click handler branches on whichever caption is showing. Download clicks pass through network
 * and Wi-Fi checks before the download dialog opens. The unlock dialog's callback records the
 * unlock and switches the caption to download. init must run before any other method, because it
 * creates the dialogs, views and animator the rest depend on.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.output.MaterialCenterDetailsActivity;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.material_center.view.DownloadDialog;
import cn.garmevio.pMix.material_center.view.UnlockDialog;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.NetworkUtil;

import frame.dialog.ConfirmDialog;
import frame.dialog.MsgDialog;
import frame.toast.ToastHelper;
import frame.view.alpha.AlphaRelativeLayout;
import frame.view.alpha.AlphaTextView;

import java.util.ArrayList;

/**
 * MaterialCenterDetailsActivity中处理下载和使用功能的类
 */
public class DetailActionAssist {
    private static final String TAG = "DetailActionAssist";
    /**
     * 3种状态的字符表示
     */
    private final String downloadText = "立即下载", unlockText = "解锁素材", useText = "立即使用";
    private MaterialCenterDetailsActivity activity;
    private DownloadDialog downloadDialog;
    private UnlockDialog unlockDialog;
    private AlphaRelativeLayout actionLayout;
    private AlphaTextView actionText;
    /**
     * 入场动画的动画对象
     */
    private ValueAnimator alphaAnimator;
    /**
     * 计算按钮位置的参数
     */
    private int bottomMarginLimit;

    /**
     * 网络不可用时弹出窗口
     */
    private MsgDialog networkErrorDialog;
    /**
     * 非Wifi环境时弹出的确认窗口
     */
    private ConfirmDialog wifiDialog;
    /**
     * 当前素材对象
     */
    private ArticleInfoBean.DataBean.RetDataBean.ListBean articleInfo;
    /**
     * 渠道
     */
    private MixChannel channel;
    /**
     * 打开素材编辑的接口
     */
    private OpenEditListener openEditListener;

    /**
     * 打开素材编辑的接口
     */
    public interface OpenEditListener {
        void onOpenEdit(String artId);
    }

    public void setOpenEditListener(OpenEditListener openEditListener) {
        this.openEditListener = openEditListener;
    }

    /**
     * 初始化入口，初始化内部参数并绑定监听
     *
     * @param activity 素材详情页对象
     * @param channel  渠道，用于发送下载请求
     */
    public void init(MaterialCenterDetailsActivity activity, MixChannel channel) {
        // The activity and channel are stored before anything else runs, because initViews builds
        // its dialogs from the activity and setData later passes the channel to the download
        // dialog.
        this.activity = activity;
        this.channel = channel;
        // The dimension resource is read once and truncated to whole pixels. setBottomY subtracts
        // it from the list's top y to get the button's bottom margin.
        bottomMarginLimit = (int) this.activity.getResources().getDimension(R.dimen.xx_384);
        initViews();
        initAnimator();
        bindListeners();
    }

    private void initViews() {
        downloadDialog = new DownloadDialog(activity);
        unlockDialog = new UnlockDialog(activity);
        actionLayout = (AlphaRelativeLayout) activity.findViewById(R.id.rl_action_detail_material);
        actionText = (AlphaTextView) activity.findViewById(R.id.tv_action_detail_material);
    }

    private void initAnimator() {
        // Fades the button's alpha from 0 to 1 over 175 ms. setData zeroes the alpha before
        // starting it, so every new material fades in from invisible.
        alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.setDuration(175);
        alphaAnimator.addUpdateListener((animator) -> updateAlpha(animator));
    }

    private void updateAlpha(ValueAnimator animator) {
        float progress = (float) animator.getAnimatedValue();
        actionLayout.setAlpha(progress);
    }

    private void bindListeners() {
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption is the button's only state, and clicks dispatch by comparing it with
                // the three text constants. Any caption outside those three makes a click do
                // nothing, so changing a constant changes both what is displayed and what a click
                // does.
                String currText = actionText.getText().toString();
                if (currText.equals(downloadText)) {
                    onDownloadClicked();
                } else if (currText.equals(useText)) {
                    StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L1_F01");
                    // Without a registered listener the click is still tracked, but no editor
                    // opens.
                    if (openEditListener != null) {
                        //点击‘立即使用’，通知打开编辑页
                        Logger2.log("DetailActionAssist", "onOpenEidt: " + articleInfo.getArt_id());
                        openEditListener.onOpenEdit(articleInfo.getArt_id());
                    }
                } else if (currText.equals(unlockText)) {
                    unlockDialog.show();
                }
            }
        });
        unlockDialog.setCallback(new UnlockDialog.UnlockDialogListener() {
            @Override
            public void onUnlocked(String artId) {
                // The unlock flag is recorded before the caption switches. A later setData for the
                // same share-unlocked material then reads the flag and shows download instead of
                // unlock again.
                markMaterialUnlocked(artId);
                actionText.setText(downloadText);
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    /**
     * 下载点击事件，检测网络状态并弹出对话框
     */
    private void onDownloadClicked() {
        if (!NetworkUtil.isNetworkConnected(CoreApplication.getInstance())) {
            // Both network dialogs are created on first need and reused afterwards; their title
            // and message are set again on every show.
            if (networkErrorDialog == null) {
                networkErrorDialog = new MsgDialog(activity);
            }
            networkErrorDialog.setMessageText("请检查你的网络是否可用");
            networkErrorDialog.setTitleText("下载失败");
            networkErrorDialog.show();
        } else if (!NetworkUtil.isWifiConnected(CoreApplication.getInstance())) {
            if (wifiDialog == null) {
                wifiDialog = new ConfirmDialog(activity);
            }
            wifiDialog.setMessage("当前为非Wifi环境，是否继续下载");
            wifiDialog.setTitle("提示");
            wifiDialog.show();
            // The listener is set on every non-Wi-Fi click, replacing the previous one, so the
            // reused dialog keeps exactly one listener.
            wifiDialog.setDialogListener((int id) -> onWifiChoice(id));
        } else {
            downloadDialog.show();
        }
    }

    /**
     * WIFI对话框确认事件，检测用户确认后弹出下载对话框
     *
     * @param id 按钮ID，为1时弹出下载对话框
     */
    private void onWifiChoice(int id) {
        if (id == 1) {
            downloadDialog.show();
        }
    }

    /**
     * Returns the same flag that markMaterialUnlocked sets to true. setData treats true as already
     * unlocked and shows download.
     */
    private boolean isMaterialUnlocked(String artId) {
        return MaterialSettings.getInstance().isPlayLocked(artId);
    }

    private void markMaterialUnlocked(String artId) {
        MaterialSettings.getInstance().setPlayLocked(artId, true);
    }

    /**
     * 设置下载对话框的领域数据和UI状态
     *
     * @param article 素材内容
     */
    public void setData(ArticleInfoBean.DataBean.RetDataBean.ListBean article) {
        Logger2.log(TAG, "setDownData: ");
        articleInfo = article;
        String url = article.getMaterialURL();
        String artId = article.getArt_id();
        String name = article.getName();
        // The download dialog receives the ID, name, URL and channel here, so it always targets
        // the material last passed to setData.
        downloadDialog.setDownloadInfo(artId, name, url, channel);
        unlockDialog.setMaterial(article);
        // Alpha is zeroed before the button becomes visible, so it never flashes at full opacity
        // before the fade starts.
        actionLayout.setAlpha(0f);
        actionLayout.setVisibility(View.VISIBLE);
        ArrayList<String> artIds = MaterialListCache.getInstance().getItemIds();
        // When no owned-ID list is cached, for example after MaterialListCache.clear, the caption
        // keeps its previous text, yet the button still appears and fades in.
        if (artIds != null) {
            // Caption priority: an ID already in the cached list shows use. Otherwise a
            // share_weixin unlock type shows unlock until the unlock flag is set, and any other
            // type shows download.
            if (artIds.contains(artId)) {
                actionText.setText(useText);
            } else {
                if (article.getUnlock_type().equals("share_weixin")) {
                    if (isMaterialUnlocked(artId)) {
                        actionText.setText(downloadText);
                    } else {
                        actionText.setText(unlockText);
                    }
                } else {
                    actionText.setText(downloadText);
                }
            }
        }
        alphaAnimator.start();
    }

    /**
     * 设置当前按钮的位置，为了避免重叠，只能向上移动
     *
     * @param maxY 滚动列表上限y坐标值
     */
    public void setBottomY(int maxY) {
        // The margin is the list's top y minus bottomMarginLimit, clamped at 0. For example, with
        // a 384 px limit, maxY 500 gives a 116 px margin and maxY 300 gives 0.
        if (maxY <= bottomMarginLimit) {
            maxY = 0;
        } else {
            maxY -= bottomMarginLimit;
        }
        Logger2.log(TAG, "setBottomY: " + maxY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionLayout.getLayoutParams();
        params.bottomMargin = maxY;
        actionLayout.setLayoutParams(params);
    }

    /**
     * 素材ID与当前素材一致时关闭下载对话框并显示‘立即使用’，否则提示解析错误
     *
     * @param artId 素材ID
     */
    public void onUnlocked(String artId) {
        // articleInfo is assigned only in setData, so this must follow at least one setData call.
        if (artId.equals(articleInfo.getArt_id())) {
            downloadDialog.dismiss();
            actionText.setText(useText);
        } else {
            ToastHelper.showAtBottom(activity, "解析错误");
        }
    }

    /**
     * 清理状态和资源
     */
    public void release() {
        // Cancelling the fade stops its update listener from writing alpha to the layout.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (networkErrorDialog != null) {
            networkErrorDialog.release();
        }
        if (wifiDialog != null) {
            wifiDialog.release();
        }
        // After this, the activity and download dialog references are gone, so init must run again
        // before the helper is used.
        activity = null;
        if (downloadDialog != null) {
            downloadDialog.releaseContext();
        }
        downloadDialog = null;
    }

    /**
     * 关闭所有弹窗
     */
    public void dismissDialogs() {
        if (downloadDialog != null) {
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        }
        if (unlockDialog != null) {
            if (unlockDialog.isShowing()) {
                unlockDialog.dismiss();
            }
        }
    }
}
