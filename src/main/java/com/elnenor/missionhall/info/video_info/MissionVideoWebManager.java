/*
 * Builds a mission-detail page in a WebView by merging filtered HTML into a bundled raw template,
 * then lets the page's script call back into Java through a JavaScript bridge. When the page
 * reports a video URL, an AsyncTask extracts a frame off the main thread and shows it as a cover
 * image over the WebView, and page-reported sizes position that cover and its play button. Tapping
 * the play button opens VideoPlayerActivity with the last reported URL. The extracted frame is
 * kept in a static field that the player reuses, and loadContent registers a destroy callback that
 * clears it and drops the context and WebView.
 */
package com.elnenor.missionhall.info.video_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elnenor.hzbeautycommonlib.Statistics.MHStatistics.MHStatisticsTracker;
import com.elnenor.missionhall.Constant.KeyConstant;
import com.elnenor.missionhall.R;
import com.elnenor.missionhall.ui.activities.MissionInfoActivity;
import com.elnenor.missionhall.utils.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

public class MissionVideoWebManager {
    private static final String LOG_TAG = "WebViewManager";

    /**
     * Set only when page script calls obtainUrl; until then it is null and is passed as-is to the
     * player intent.
     */
    private String videoUrl;
    /**
     * Static so VideoPlayerActivity can reuse the last extracted frame without extracting again;
     * set in showFrame and cleared by the destroy callback registered in loadContent.
     */
    public static Bitmap coverBitmap;

    private Context context;
    public WebView webView;
    private String htmlContent;
    /**
     * Holds the raw array from the page's most recent videoOffSetValues call.
     */
    private float[] videoOffsetValues;
    private RelativeLayout wrapperLayout;
    private ImageView firstFrameView;
    private ImageView playButton;

    public MissionVideoWebManager(@NonNull final Context context, @NonNull RelativeLayout parentView, @NonNull String htmlContent) {
        this.context = context;
        this.htmlContent = htmlContent;
        // Views are looked up only when there is content; with empty HTML every view field stays
        // null and loadContent then does nothing.
        if (parentView != null && !TextUtils.isEmpty(this.htmlContent)) {
            this.webView = (WebView) parentView.findViewById(R.id.webview_missioninfo);
            firstFrameView = (ImageView) parentView.findViewById(R.id.iv);
            wrapperLayout = (RelativeLayout) parentView.findViewById(R.id.rl_wrapper);
            playButton = (ImageView) parentView.findViewById(R.id.iv_play);
            if (playButton != null) {
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        MHStatisticsTracker.trackClick("P320_B01_M85_P02_L1_F04");
                        Intent intent = new Intent(context, VideoPlayerActivity.class);
                        // Sends whatever URL the bridge last stored; if the page never reported
                        // one this is null, and VideoPlayerActivity then only shows its error
                        // toast.
                        intent.putExtra(KeyConstant.video_url_info, videoUrl);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    public void loadContent() {
        if (context != null && webView != null && !TextUtils.isEmpty(htmlContent)) {
            // The template ships as a raw resource; the base URI given to Jsoup is used only to
            // resolve relative links while parsing.
            InputStream is = context.getResources().openRawResource(R.raw.mission_detail);
            if (is != null) {
                try {
                    Document doc = Jsoup.parse(is, "UTF-8", "file:///android_res/raw/mission_detail.html");
                    // Jsoup.clean drops every tag and attribute not allowed by contentWhitelist,
                    // and the result is appended inside the template's content wrapper element.
                    doc.body().getElementById("webview_content_wrapper").append(Jsoup.clean(htmlContent, contentWhitelist()));
                    WebSettings webset = webView.getSettings();
                    // JavaScript must be on for the template's script, the autoplay call below and
                    // the JSInterface bridge calls to run.
                    webset.setJavaScriptEnabled(true);
                    webset.setJavaScriptCanOpenWindowsAutomatically(true);
                    webset.setPluginState(WebSettings.PluginState.ON);
                    //设置可以缩放
                    webset.setSupportZoom(true);
                    webset.setBuiltInZoomControls(false);
                    webset.setDomStorageEnabled(true);
                    webView.setBackgroundColor(0xff1a1a1a);

                    webView.setWebViewClient(new WebViewClient() {
                        @Override public void onPageFinished(WebView view, String url) {
                            // Once the page has finished loading, starts playback of the first
                            // video element in the document.
                            view.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override public void onProgressChanged(WebView view, int newProgress) {
                            super.onProgressChanged(view, newProgress);
                            Logger.i(LOG_TAG, "onProgressChanged: " + newProgress);
                        }
                    });
                    //由于js不能直接调用java的东西，需要将java方法传递给JS，让js支持java的功能
                    webView.addJavascriptInterface(new JsBridge(context), "JSInterface");

                    // With a null base URL the WebView loads the merged document as about:blank;
                    // doc.html() serializes the template together with the appended content.
                    webView.loadDataWithBaseURL(null, doc.html(), "text/html", "utf-8", null);

                    Logger.e(LOG_TAG, "setContentToWebView: html content = " + doc.html());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ((MissionInfoActivity) context).setiInfoDestory(new MissionInfoActivity.IInfoDestory() {
                @Override public void onInfoDestory() {
                    coverBitmap = null;
                    context = null;
                    webView = null;
                }
            });
        }
    }

    /**
     * Starts from Jsoup's relaxed list, adds video and source tags with their playback attributes,
     * and keeps style, class and id on every tag so styling and lookups by id survive cleaning.
     */
    private static Whitelist contentWhitelist() {
        return Whitelist.relaxed()
                .addTags("video", "source")
                .addAttributes("video", "src", "poster", "controls", "preload", "width", "height", "playsinline", "webkit-playsinline")
                .addAttributes("source", "src", "type")
                .addAttributes(":all", "style", "class", "id");
    }

    /**
     * Inner class so bridge calls can update the manager's fields and views; WebView invokes these
     * methods on a background thread, so UI changes are posted to the main looper.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void videoPlay() {
            Toast.makeText(context, "paly", Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void obtainUrl(String url, String html) {
            Logger.e(LOG_TAG, "obtainUrl: html = " + html);
            Logger.e(LOG_TAG, "obtainUrl: url = " + url);
            // Both arguments must be non-empty, though html is only logged; the stored URL is
            // untrimmed while the frame task receives the trimmed one.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(html)) {
                setVideoUrl(url);
                // Frame extraction reads the video source, so it runs in FrameLoadTask instead of
                // on the bridge thread.
                MissionVideoWebManager.FrameLoadTask task = new MissionVideoWebManager.FrameLoadTask();
                task.execute(url.trim());
            }
        }

        @JavascriptInterface
        public void setFirstFrameImgSize(float[] offsets) {
            Log.e(LOG_TAG, "setFirstFrameImgSize: " + Arrays.toString(offsets));
            // Index 2 is the top offset, 3 and 4 are the cover's width and height, and 5 is the
            // page width they were measured against, so the array needs at least six entries.
            final float[] sizes = offsets;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override public void run() {
                    // A zero width or height skips the layout, leaving the cover hidden or as it
                    // was.
                    if (webView != null && sizes[3] != 0 && sizes[4] != 0) {
                        // Scales page units to pixels: a measured width of 1080 and sizes[5] of
                        // 360 give rate 3.0, so sizes 40, 320 and 180 at indexes 2 to 4 become a
                        // 960 by 540 cover with a 120 px top margin.
                        float rate = webView.getMeasuredWidth() / sizes[5];
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapperLayout.getLayoutParams();
                        params.width = (int) (sizes[3] * rate);
                        params.height = (int) (sizes[4] * rate);
                        params.topMargin = (int) (sizes[2] * rate);
                        wrapperLayout.setLayoutParams(params);
                        wrapperLayout.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void videoOffSetValues(float[] offsets) {
            Logger.e(LOG_TAG, "videoOffSetValues: video offset = " + Arrays.toString(offsets));
            videoOffsetValues = offsets;
        }
    }

    /**
     * 设置视频播放地址
     */
    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Runs extractFrame in the background and hands the bitmap to showFrame on the main thread;
     * nothing here publishes progress, so updateProgress is never reached.
     */
    private class FrameLoadTask extends AsyncTask<String, Integer, Bitmap> {

        @Override protected Bitmap doInBackground(String... params) {
            return loadFrame(params);
        }

        @Override protected void onPostExecute(Bitmap bitmap) {
            showFrame(bitmap);
        }

        @Override protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        /**
         * Any failure, including the Throwable from extractFrame, is printed and yields null,
         * which showFrame ignores.
         */
        protected Bitmap loadFrame(String... params) {
            Bitmap firstFrame = null;
            if (!TextUtils.isEmpty(params[0])) {
                try {
                    firstFrame = extractFrame(params[0]);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return firstFrame;
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * A null bitmap leaves both the image view and the static cover unchanged.
         */
        protected void showFrame(Bitmap bitmap) {
            if (bitmap != null) {
                coverBitmap = bitmap;
                firstFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                firstFrameView.setImageBitmap(bitmap);
                Logger.e(LOG_TAG, "onPostExecute: img load success");
            }
        }
    }

    /**
     * 获取视频首帧图像
     */
    public static Bitmap extractFrame(String url) throws Throwable {
        MediaMetadataRetriever retriever = null;
        Bitmap bitmap;
        try {
            retriever = new MediaMetadataRetriever();
            // The map overload is used from API 14 on; an empty map sends no extra request
            // headers.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // The no-argument call lets the retriever pick the frame and may return null, which
            // callers treat as no cover.
            bitmap = retriever.getFrameAtTime();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows as a plain Throwable carrying only the original message.
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            // Releases the retriever's native resources on both success and failure.
            if (retriever != null) {
                retriever.release();
            }
        }
    }
}
