/*
 * Opens the download flow for a material from outside the details screen; each call builds its own
 * dialogs. With no network, an error dialog appears. Otherwise an article download dialog is
 * created, and when it reports the article through its unlock callback, an unlock dialog is
 * chained in. Unlocking in that dialog starts the download, and dismissing it closes the download
 * dialog. On a non-Wi-Fi connection, a confirm dialog must be accepted before the download dialog
 * shows.
 */
package cn.garmevio.pMix.material_center.output.assist;

import android.support.v7.app.AppCompatActivity;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material_center.output.bean.ArticleInfoBean;
import cn.garmevio.pMix.material_center.settings.MaterialSettings;
import cn.garmevio.pMix.material_center.view.ArticleDownloadDialog;
import cn.garmevio.pMix.material_center.view.UnlockDialog;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;

import com.elnenor.frame.utils.NetworkUtil;

import frame.dialog.ConfirmDialog;
import frame.dialog.MsgDialog;

public class DetailDialogAssist {
    private static DetailDialogAssist sInstance;

    /**
     * The instance is created lazily with double-checked locking; the class has no other fields,
     * so one instance can serve every caller.
     */
    public static DetailDialogAssist getInstance() {
        if (sInstance == null) {
            synchronized (DetailDialogAssist.class) {
                if (sInstance == null) {
                    sInstance = new DetailDialogAssist();
                }
            }
        }
        return sInstance;
    }

    private DetailDialogAssist() {

    }

    public void showDownloadDialog(final AppCompatActivity activity, String material_id, String art_id, MixChannel channel) {
        if (!NetworkUtil.isNetworkConnected(CoreApplication.getInstance())) {
            MsgDialog networkErrorDialog = new MsgDialog(activity);
            networkErrorDialog.setMessageText("请检查你的网络是否可用");
            networkErrorDialog.setTitleText("下载失败");
            networkErrorDialog.show();
        } else {
            // The dialog is held in a one-element array because the anonymous callbacks can
            // capture only effectively final locals; the array lets onDismissed still clear the
            // reference.
            final ArticleDownloadDialog[] downLoadDialog = {new ArticleDownloadDialog(activity, material_id, art_id, channel)};
            downLoadDialog[0].setUnlockCallback(new ArticleDownloadDialog.UnlockCallback() {
                @Override
                public void onArticleReady(ArticleInfoBean.DataBean.RetDataBean.ListBean material) {
                    UnlockDialog unlockDialog = new UnlockDialog(activity);
                    unlockDialog.setMaterial(material);
                    unlockDialog.setCallback(new UnlockDialog.UnlockDialogListener() {
                        @Override
                        public void onUnlocked(String material_id) {
                            // Stores the unlock flag under the ID the unlock dialog passes back,
                            // then resumes the download on the same download dialog.
                            MaterialSettings.getInstance().setPlayLocked(material_id, true);
                            downLoadDialog[0].startDownload();
                        }

                        @Override
                        public void onDismissed() {
                            downLoadDialog[0].dismiss();
                            downLoadDialog[0] = null;
                        }
                    });
                    unlockDialog.show();
                }
            });
            if (!NetworkUtil.isWifiConnected(CoreApplication.getInstance())) {
                ConfirmDialog wifiDialog = new ConfirmDialog(activity);
                wifiDialog.setMessage("当前为非Wifi环境，是否继续下载");
                wifiDialog.setTitle("提示");
                // The listener is attached before show, so the user's choice always reaches
                // onWifiChoice.
                wifiDialog.setDialogListener((int id) -> onWifiChoice(downLoadDialog, id));
                wifiDialog.show();
            } else {
                downLoadDialog[0].show();
            }
        }
    }

    static void onWifiChoice(ArticleDownloadDialog[] downLoadDialog, int id) {
        // Only id 1 opens the download dialog; any other choice leaves it unshown.
        if (id == 1) {
            downLoadDialog[0].show();
        }
    }
}
