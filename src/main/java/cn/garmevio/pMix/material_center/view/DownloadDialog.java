/*
 * Shows a full-screen dialog that fades in, downloads a material zip, reports the download and
 * broadcasts a request to unzip it. Callers set the download info and then call show. When the
 * fade-in ends the download starts, and the downloader's callbacks drive the progress bar, the
 * error view or the unzip request. dismiss cancels the download and any running fade, fades out,
 * then performs the real dismissal and resets the views so the dialog can be shown again.
 */
package cn.garmevio.pMix.material_center.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material_center.net.MaterialDownloader;
import cn.garmevio.pMix.mix.output.enumerate.MixChannel;
import cn.garmevio.pMix.mix.view.CustomProgressBar;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import frame.view.alpha.AlphaTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadDialog extends Dialog {

    private static final String TAG = "DownLoadDialog";
    protected Context context;

    private ImageView blurBackground;

    private TextView statusText, nameText, errorText;
    private CustomProgressBar progressBar;
    private AlphaTextView cancelButton;

    private RelativeLayout downloadLayout;
    private View contentView, bgView;

    private ValueAnimator animator;
    private MaterialDownloader downloader;

    private String downloadUrl, zipPath;
    private String seriesId;
    private MixChannel channel;
    private DownloadDialogListener listener;

    /**
     * Builds the window, views and listeners once, so the downloader exists before show or dismiss
     * can run.
     */
    public DownloadDialog(Context context) {
        super(context, R.style.FullDialogTheme);
        this.context = context;
        initDialog(context);
    }

    /**
     * 设置下载信息和显示的素材名字
     */
    public void setDownloadInfo(String seriesId, String name, String downloadUrl, MixChannel channel) {
        // Must be called before show: the download started at the end of the fade-in reads
        // downloadUrl, and the report reads seriesId and channel.
        this.seriesId = seriesId;
        this.channel = channel;
        this.downloadUrl = downloadUrl;
        this.nameText.setText("「" + name + "」");
    }

    /**
     * 显示下载界面，显示动画结束后开始下载
     */
    @Override
    public void show() {
        // The window must be showing before the fade-in runs, because its end callback starts the
        // download.
        super.show();
        animateDialog(true);
    }

    @Override
    public void dismiss() {
        downloader.cancel();
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before cancel because ValueAnimator.cancel also fires
            // onAnimationEnd, which after a fade-in would start a download during dismissal.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Any running animation is stopped by now, so the fade-out always starts, and the real
        // dismissal happens when it ends.
        animateDialog(false);
    }

    public void releaseContext() {
        this.context = null;
    }

    /**
     * @return 下载完成后的文件路径
     */
    public String getZipPath() {
        return zipPath;
    }

    private void initDialog(Context context) {
        this.context = context;
        initWindow();
        initViews();
        initListeners();
    }


    private void initWindow() {
        // The downloader is created here because initListeners, which runs after this, attaches
        // its callbacks to it.
        downloader = new MaterialDownloader();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);
        setContentView(contentView);

        statusText = findViewById(R.id.tv_dialog_download);
        nameText = findViewById(R.id.tv_name_dialog_download);
        errorText = findViewById(R.id.tv_title_error_dialog_download);
        progressBar = findViewById(R.id.cpb_dialog_download);
        downloadLayout = findViewById(R.id.ll_dialog_download);
        blurBackground = findViewById(R.id.iv_blur_background);
        cancelButton = findViewById(R.id.atv_cancel_dialog_download);
        bgView = findViewById(R.id.view_bg);
    }

    private void initListeners() {
        downloader.setListener(new MaterialDownloader.DownloadListener() {
            @Override
            public void onProgress(float progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onComplete(String path) {
                // On completion the download is reported, the status switches to unzipping, and
                // the zip path is kept for getZipPath before the unzip request is broadcast.
                reportDownload();
                StatisticsManager.getInstance().trackClick("P320_B02_M03_P04_L11_F01");
                statusText.setText("正在解压");
                zipPath = path;
                progressBar.setProgress(1f);
                // 通知解压
                Intent toUnzip = new Intent();
                toUnzip.setAction("cn.garmevio.pMix.material.receiver.action_req_upzip");
                // These keys match EXTRA_ID and EXTRA_CHANNEL, and the channel value matches
                // CHANNEL_MATERIAL_CENTER, all declared in UnzipCompletedReceiver.
                toUnzip.putExtra("id", seriesId);
                toUnzip.putExtra("zip_path", path);
                toUnzip.putExtra("channel", "material_center");
                CoreApplication.getInstance().sendBroadcast(toUnzip);
            }

            @Override
            public void onFailure() {
                Logger2.log(TAG, "error: ");
                // The error view replaces the status, name and progress views. The relabelled
                // button still calls dismiss, and the end of the fade-out restores the normal
                // views.
                showErrorState();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void startDownload() {
        statusText.setText("正在下载");
        downloader.download(downloadUrl);
    }

    private void animateDialog(final boolean show) {
        // Example: with a display height of 1920 and a layout height of 400, downloadHeight is
        // 2320 and endValue is 1160. Before layout, getHeight returns 0, so only the display
        // height counts.
        int downloadHeight = ScreenUtils.getDisplayHeight(getContext()) + downloadLayout.getHeight();
        int endValue = downloadHeight / 2;
        // A call made while an animation is running is dropped, so show during a running
        // animation has no effect; dismiss stops a running animation before calling here.
        if (animator == null || !animator.isRunning()) {
            // The fade-in runs from -endValue to 0 and the fade-out from 0 to endValue, so both
            // ranges have the same length and differ only in sign.
            int startValue = show ? -endValue : 0;
            endValue = show ? 0 : endValue;
            animator = ValueAnimator.ofInt(startValue, endValue);
            animator.setDuration(500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(DownloadAnimListener.create(this, endValue, startValue, show));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end of the fade-in starts the download. The end of the fade-out calls
                    // Dialog's own dismiss, bypassing this class's override, and resets the error
                    // view for the next show.
                    if (show) {
                        startDownload();
                    } else {
                        DownloadDialog.super.dismiss();
                        showNormalState();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * 动画过程中按进度改变内容View的alpha
     *
     * @param endValue   动画时的临界值
     * @param startValue 动画时的临界值
     * @param show       当前的动画状态 true: 显示
     */
    void updateAlpha(int endValue, int startValue, boolean show, ValueAnimator animation) {
        // Alpha is one minus the value's distance from zero divided by the range length, so it
        // goes from 0 to 1 on show and from 1 to 0 on hide. For example, with a range of 1160 a
        // value of -580 gives 0.5. The animated value sets only alpha, never position.
        float percent = (1.0f - Math.abs((int) animation.getAnimatedValue() * 1.0f / (endValue - startValue)));
        contentView.setAlpha(percent);
    }

    private void showErrorState() {
        errorText.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        nameText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton.setText("确认");
    }

    /**
     * Undoes showErrorState view by view, including the button label.
     */
    private void showNormalState() {
        errorText.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        cancelButton.setText("取消");
    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    private void reportDownload() {
        // 素材下载上报
        try {
            JSONObject eventAttr = new JSONObject();
            eventAttr.put("series_id", this.seriesId);
            // A null channel is reported under a fixed fallback label instead of a name.
            eventAttr.put("download_channel", channel == null ? "未知" : channel.getName());
            StatisticsManager.getInstance().track2("material_download", eventAttr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface DownloadDialogListener {

    }
}
