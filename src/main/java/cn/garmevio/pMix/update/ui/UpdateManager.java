/*
 * Shows the app update popup. start keeps the activity, registers a listener with UpdateChecker
 * and starts a check. onUpdateInfo decides from the update type and stored popup version whether
 * to post the dialog to the UI thread. showDialog builds the ignore, download and details buttons
 * in that order and records in actionMap which position each action has, and clicks are routed
 * back through it. release unregisters the listener, drops the activity and dismisses the dialog,
 * after which updates are dropped until start is called again.
 */
package cn.garmevio.pMix.update.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import cn.garmevio.pMix.update.UpdateChecker;
import cn.garmevio.pMix.update.model.UpdateInfo;
import cn.garmevio.pMix.update.prefs.UpdatePopupPrefs;

import com.elnenor.frame.utils.BrowserUtil;
import com.elnenor.frame.utils.Logger2;

import frame.dialog.ChooseDialog;
import frame.toast.ToastHelper;
import frame.util.DownloadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新管理类：主要处理更新弹窗
 */
public class UpdateManager {
    private static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private Activity activity;
    private ChooseDialog dialog;
    /**
     * Keys are action codes (0 ignore, 1 download, 2 details) and values are button positions;
     * with ignore hidden and the other two shown, the map is {1=0, 2=1}.
     */
    private Map<Integer, Integer> actionMap = new HashMap<>();//记录动作对应的按钮位置

    private UpdateInfo updateInfo;
    private boolean forceUpdate;

    private UpdateManager() {
    }

    public void start(Activity activity) {
        this.activity = activity;

        UpdateChecker.getInstance().setUpdateInfoListener(new UpdateChecker.UpdateInfoListener() {
            @Override
            public void onUpdateInfo(UpdateInfo updateInfo) {
                UpdateManager.this.onUpdateInfo(updateInfo);
            }
        });
        UpdateChecker.getInstance().checkUpdate();
    }

    final void onUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        int type = updateInfo.getUpdateType();
        // Kept in a field so that showDialog can disable the ignore button.
        forceUpdate = type == 2;

        if (type == 1 || type == 2) {
            long nowPopVersion = UpdatePopupPrefs.getInstance().getLastPopupVersion();
            Logger2.debug("UpdateManager","checkAppUpdate: nowPopVersion = "+nowPopVersion +" updateInfo.getPopVersion() = "+updateInfo.getPopVersion());
            // Strictly greater: with 3 stored, popVersion 4 shows the popup, while a second update
            // with 4, after ignore has stored 4, does not.
            if (updateInfo.getPopVersion() > nowPopVersion) {
                postShowDialog(updateInfo);
            }
        }
    }

    /**
     * Call this when the activity goes away so the manager no longer holds it; the dialog is
     * dismissed silently and rebuilt on the next showDialog.
     */
    public void release() {
        UpdateChecker.getInstance().clearUpdateInfoListener();

        activity = null;

        if(dialog != null) {
            dialog.dismissSilently();
        }
        dialog = null;
    }

    private void postShowDialog(final UpdateInfo updateInfo) {
        // Updates that arrive before start or after release are dropped here.
        if (activity == null) {
            return;
        }

        // Whichever thread the checker calls back on, the dialog is built and shown on the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(updateInfo);
            }
        });
    }

    private void showDialog(UpdateInfo updateInfo) {
        // The dialog is reused, so each text field is set explicitly, even to an empty string, to
        // overwrite the previous update's content.
        if (dialog == null) {
            dialog = new ChooseDialog(activity);
        }
        if (updateInfo.isShowTitle()) {
            String title = updateInfo.getTitle();
            if (updateInfo.isShowVersion()) {
                title = title + " " + updateInfo.getVersion();
            }
            dialog.setTitle(title);
        } else {
            dialog.setTitle("");
        }

        if (updateInfo.isShowDetails()) {
            String message = "";
            // Puts a newline between lines but not after the last one, e.g. ["a", "b"] becomes
            // "a\nb".
            int len = updateInfo.getDetails().length;
            for (int i = 0; i < len; i++) {
                message += updateInfo.getDetails()[i];
                if(i != len - 1) {
                    message += "\n";
                }
            }
            dialog.setMessage(message);
            dialog.setGravity(Gravity.LEFT);
        } else {
            dialog.setMessage("");
        }

        List<String> list = new ArrayList<>();
        int buttonIndex = 0;
        // Cleared so that positions from an earlier popup cannot trigger the wrong action.
        actionMap.clear();
        if (updateInfo.isShowIgnoreBtn()) {
            list.add(updateInfo.getIgnoreBtnName());
            actionMap.put(0, buttonIndex++);
        }
        if (updateInfo.isShowDownloadBtn()) {
            list.add(updateInfo.getDownloadBtnName());
            actionMap.put(1, buttonIndex++);
        }
        if (updateInfo.isShowDetailsBtn()) {
            list.add(updateInfo.getDetailBtnName());
            // This is the last button, so the counter does not need to advance.
            actionMap.put(2, buttonIndex);
        }

        dialog.setItems(list);

        dialog.setDialogConfirmListener(new ChooseDialog.ItemClickListener() {
            @Override
            public void onItemClick(int which) {
                onDialogButton(which);
            }
        });
        // After showing, item 0 is disabled for a forced update that has an ignore button; ignore
        // always takes position 0 when shown, so only that button is disabled.
        dialog.show();
        //强制更新时第一个按钮不可用
        dialog.setItemEnabled(0,(forceUpdate && updateInfo.isShowIgnoreBtn())?false : true);
    }

    private void onDialogButton(int buttonIndex) {
        // Reverse lookup from the clicked position to its action; each position is assigned to at
        // most one action, so at most one action runs.
        for (int key : actionMap.keySet()) {
            int value = actionMap.get(key);
            if (value == buttonIndex) {
                handleAction(key);
            }
        }
    }

    private void handleAction(int action) {
        switch (action) {
            case 0:
                // Storing this popVersion keeps the same popup from appearing on later checks.
                UpdatePopupPrefs.getInstance().setLastPopupVersion(updateInfo.getPopVersion());
                dialog.dismiss();
                break;
            case 1:
                String download_url = updateInfo.getDownloadUrl();
                // For version 2.1 the file is named ArtCamera_2.1.apk; the dialog closes once the
                // download is handed off.
                DownloadHelper.download(activity, download_url, "新版本下载中...", "ArtCamera_" + updateInfo.getVersion() + ".apk");
                dialog.dismiss();
                break;
            case 2:
                // Unlike the other actions, this leaves the dialog open.
                openUrl(updateInfo.getDetailsUrl());
                break;
        }
    }

    private void openUrl(String url) {
        // If no browser is found, a toast is shown instead of starting the intent.
        if (BrowserUtil.hasBrowser(activity)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            ToastHelper.showAtBottom(activity, "手机还没有安装浏览器");
        }
    }
}
