/*
 * Exports the mixed picture and turns it into the starting point of a new mix. init stores the
 * activity, the container views and the current play type, then renderOutput asks GLViewManager
 * for a capture whose bitmap comes back through RenderCallback into onRenderedBitmap. That
 * callback writes the JPEG on the application thread pool and, on the main handler, starts the
 * work that shows the save dialog over a blurred snapshot of the screen. Choosing continue waits
 * for the write through getSavedPath and hands off to LockManager, and applyOutputToGl then loads
 * the saved file as the front layer. release drops every view and activity reference held between
 * init and the next export.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.filteraction.MaterialFactory;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.data.MaskData;
import cn.garmevio.pMix.mix.output.dialog.SaveDialog;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.util.BitmapFileUtils;
import com.elnenor.frame.util.DisplayUtils;

import frame.util.BitmapUtils2;
import frame.util.GalleryUtils;
import frame.view.BackGroundBlueView;
import frame.view.blurkit.BlurKitEngine;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * One lazily created instance serves the whole output page, so init must run before renderOutput
 * and release should run when the page goes away.
 */
public class OutputPageController {

    /**
     * Volatile so the double-checked creation in getInstance never publishes a half-built object
     * to another thread.
     */
    private static volatile OutputPageController instance;

    /**
     * 外层容器
     */
    private RelativeLayout container;
    /**
     * Set by init but not read by any method here; release clears it.
     */
    private BackGroundBlueView background;
    private View topView;
    private View bottomView;

    /**
     * Created on first use in showSaveDialog and reused for later exports until release.
     */
    private SaveDialog saveDialog;

    /**
     * Used as the Context for saving, for building the dialog and for finishing the page from the
     * dialog's home action.
     */
    private FrameActivity activity;

    /**
     * The play type given to init; applyOutputToGl rebuilds the back layer from it.
     */
    private PlayType material;
    /**
     * 导出时生成的图片路径
     */
    private String savedPath;
    /**
     * Future of the latest background save; volatile because it is assigned from the capture
     * callback and read on the main thread in getSavedPath.
     */
    private volatile Future<?> saveTask;

    /**
     * Filled in by init from DisplayUtils and not read by any other method here.
     */
    private int statusBarHeight;

    /**
     * Double-checked locking: the unlocked null test avoids synchronizing once the instance
     * exists, and the second test stops two racing threads from each creating one.
     */
    public static OutputPageController getInstance() {
        if (instance == null) {
            synchronized (OutputPageController.class) {
                if (instance == null) {
                    instance = new OutputPageController();
                }
            }
        }
        return instance;
    }


    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private OutputPageController() {

    }

    /*-------- 业务相关 -----------*/

    public void init(FrameActivity act, RelativeLayout content, BackGroundBlueView bg, View top, View bottom, PlayType playType) {
        // Only stores references and measures the status bar, so calling it again for a new page
        // simply replaces what an earlier call stored.
        this.activity = act;
        this.container = content;
        this.topView = top;
        this.background = bg;
        this.bottomView = bottom;

        this.material = playType;
        // The cast only picks the Context overload; FrameActivity is passed through unchanged.
        statusBarHeight = DisplayUtils.getStatusBarHeight((Context) activity);
    }

    /**
     * The RenderCallback passes the captured bitmap to onRenderedBitmap, which starts the
     * background save and posts the dialog work to the main thread.
     */
    public void renderOutput() {
        GLViewManager.getInstance().capture(RenderCallback.create(this), true);
    }

    // 渲染回调方法
    final void onRenderedBitmap(Bitmap bitmap) {
        /**
         * 保存bitmap放到单独线程执行
         */
        saveTask = CoreApplication.getInstance().threadPool.submit(SaveBitmapTask.create(this, bitmap));

        /**
         * 在主线程显示保存弹窗
         */
        CoreApplication.getInstance().handler.post(ProcessBitmapTask.create(this, bitmap));

    }

    /**
     * 保存bitmap
     */
    final void saveBitmap(Bitmap bitmap) {
        // Runs on a pool thread, so any exception is printed and swallowed rather than passed to
        // the caller.
        try {
            // The export folder sits directly under external storage, so a single mkdir is enough
            // to create it.
            File file = new File(Environment.getExternalStorageDirectory(), "ArtCamera");
            if (file.exists() || file.mkdir()) {
                // Millisecond timestamps keep names distinct between exports, for example
                // ArtCamera_<millis>.jpg.
                String fileName = "ArtCamera_" + System.currentTimeMillis() + ".jpg";
                // Quality 100 is passed to the JPEG write; savedPath changes only when the write
                // reports success and otherwise keeps its earlier value.
                if (BitmapFileUtils.saveBitmap(activity, bitmap, file.getAbsolutePath(), fileName, 100)) {
                    savedPath = file.getAbsolutePath() + File.separator + fileName;
                }
                // Passes the path to GalleryUtils, then reports the save and clears RenderFlag
                // even when the write returned false.
                GalleryUtils.refresh(savedPath);

                // 上报保存
                OutputTracker.reportSave();

                // 更新旧有数据
                RenderFlag.getInstance().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示保存弹窗
     */
    final void showPreview(Bitmap bitmap) {
        // Package-private entry used by the main-thread task; the dialog work itself is in
        // showSaveDialog.
        showSaveDialog(bitmap);
    }

    /**
     * The Future.get below blocks the caller until the background save ends, so calling this on
     * the main thread stalls it for as long as the write takes.
     */
    public String getSavedPath() {
        // A save still writing is waited for, so the dialog reads this export's path.
        if (saveTask != null) {
            // A save that threw is only printed; the method then returns whatever savedPath holds.
            try {
                saveTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedPath;
    }

    /**
     * Closes a dialog that is still showing before dropping it, so no window keeps a reference to
     * the finished activity; saveTask is left as it is.
     */
    public void release() {
        background = null;
        topView = null;
        bottomView = null;
        activity = null;
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.close();
        }
        saveDialog = null;
        material = null;
        savedPath = null;
        container = null;
    }

    /*------------ private ---------------*/
    private void showSaveDialog(final Bitmap pic) {
        // The dialog is built once and kept; later exports reuse it.
        if (saveDialog == null) {
            saveDialog = new SaveDialog(activity);
        }
        // When the dialog is already on screen the snapshot and blur are skipped, but the listener
        // below is still replaced.
        if (!saveDialog.isShowing()) {
            // 渲染GLSurfaceView
            Bitmap cap = Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888);
            // The captured frame is drawn first and GLViewManager then draws onto the same canvas,
            // so its output lands on top of the frame.
            Canvas canvas = new Canvas(cap);
            canvas.drawBitmap(pic, 0, 0, null);
            GLViewManager.getInstance().draw(canvas);

            // 模糊的背景
            Bitmap snapshot = blurBackground(cap, 25, 0.12f);
            // Blur radius 25 and scale 0.12 are passed to BlurKitEngine by blurBackground, which
            // first rebuilds the whole container as one bitmap.
            saveDialog.setBlurBitmap(snapshot);
            saveDialog.show();
        }
        // Set on every call, so the handlers always use the current activity and dialog fields.
        saveDialog.setOnSaveListener(new SaveDialog.SaveListener() {
            @Override
            public void onHome() {
                // Going home ends the activity without running release here.
                activity.finish();
            }

            @Override
            public void onContinue() {
                // Dismiss runs before uploadOutput, whose call to getSavedPath may block while the
                // file is still being written.
                saveDialog.dismiss();

                // 打开后：替换正前置
                uploadOutput();
            }
        });
    }

    /**
     * Nothing happens when the save left no path, so the GL pipeline is only switched over once a
     * file exists.
     */
    private void uploadOutput() {
        if (!TextUtils.isEmpty(getSavedPath())) {
            // LockManager runs RendererHideTask after its capture, and that task leads on to
            // applyOutputToGl.
            LockManager.getInstance().captureThen(RendererHideTask.create(this));
        }
    }

    /**
     * 应用输出模式
     */
    final void applyOutputToGl() {
        // 叠加
        MixFilterManager.getInstance().applyOutput(BlendManager.getInstance().getSelected(), false);

        // Frame size from GLSizeManager is passed to the mask update so the mask is built for the
        // current GL frame.
        int w = GLSizeManager.getInstance().getFrameWidth();
        int h = GLSizeManager.getInstance().getFrameHeight();
        // mask
        EffectPlug.getInstance().updateOutput(ShadeListAssist.getInstance().getSelected(), w, h, false);
        // 滤镜
        AlphaPlug.getInstance().updateOutput(FilterListAssist.getInstance().getSelected(), false);
        // Mask alpha is reset to full opacity for the new mix.
        EffectPlug.getInstance().setAlpha(1.0f, false);

        List<MaskData> mds = ShadeListAssist.getInstance().getShades();
        // Only the second mask entry is cleared, dropping both its bitmap and its path; a list of
        // one or fewer entries is left untouched.
        if (mds != null && mds.size() > 1) {
            MaskData maskData = mds.get(1);
            maskData.setBitmap((Bitmap) null);
            maskData.setImgPath(null);
        }
        // back图层
        PlayImg backMaterial = MaterialFactory.createMaterial(false, material);
        // The back layer is rebuilt from the play type that init stored.
        MainToolAssist.getInstance().applyMaterial(backMaterial, false);

        // front图层，生成一个material对象
        PlayImg mPlayImg = MaterialFactory.createStickerMaterial(savedPath);
        // The just-saved export becomes the new front layer, so savedPath must be set before this
        // runs.
        PlayTypeManager.getInstance().setFrontMaterial(mPlayImg);
        MainToolAssist.getInstance().notifyLayout(true, mPlayImg);

        // The render listener is installed before applyMaterial so it is already in place for the
        // render that call triggers.
        GLViewManager.getInstance().setOnRenderListener(ReleaseCallback.getInstance());
        GLMixManager.getInstance().applyMaterial(mPlayImg, PlayTypeManager.getInstance().getPlayMode(), true);
    }

    /**
     * Static helper that posts the shared ReleaseRunnable to the main handler.
     */
    static void postRefresh() {
        CoreApplication.getInstance().handler.post(ReleaseRunnable.getInstance());
    }

    /**
     * Static cleanup that hides the LockManager cover and the tool layout.
     */
    static void finishRendering() {
        LockManager.getInstance().hideCover();
        MainToolAssist.getInstance().hideLayout();
    }

    /*-----------blur 辅助部分------------*/

    private Bitmap blurBackground(Bitmap gl, int radius, float scale) {
        // The canvas is the size of the container, so each child's screen position minus the
        // container's position gives its offset on this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Children before the GPUImageView are drawn under it, and those after it are drawn on
        // top, matching the stacking order of the container.
        int index = findGpuImageIndex(container);
        // 获取base坐标，view的坐标减base坐标就是canvas要画的坐标
        int[] base = new int[2];
        // Example: container at screen (0, 72) and a child at (0, 200) puts that child at (0, 128)
        // on the canvas.
        container.getLocationOnScreen(base);
        // gl之前的绘制
        for (int i = 0; i < index; i++) {
            // Children drawn before the GL view are captured from their own views.
            View v = container.getChildAt(i);
            drawView(canvas, v, paint, null, base);
        }
        // gl的绘制
        drawView(canvas, container.getChildAt(index), paint, gl, base);
        // gl之后的绘制
        for (int i = index + 1; i < container.getChildCount(); i++) {
            // Children after the GL view are captured the same way, so toolbars and overlays
            // appear over the frame in the snapshot.
            View v = container.getChildAt(i);
            drawView(canvas, v, paint, null, base);
        }
        // The composed bitmap is blurred and returned, and showSaveDialog hands it to the dialog.
        return BlurKitEngine.getInstance().blur(bitmap, radius, scale);
    }

    /**
     * 找到下层图层的位置
     */
    private int findGpuImageIndex(ViewGroup v) {
        // Only direct children are searched, and the first GPUImageView found wins.
        int count = v.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = v.getChildAt(i);
            if (child instanceof GPUImageView) return i;
        }
        // With no GPUImageView, index 0 is returned, so the first child is drawn with the GL
        // bitmap instead of its own capture.
        return 0;
    }

    /**
     * 绘制基础部件
     */
    private void drawView(Canvas canvas, View v, Paint paint, Bitmap bitmap, int[] base) {
        // Invisible or gone views are skipped entirely, so they leave nothing in the snapshot.
        if (v.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            // View alpha 0.0 to 1.0 is scaled to a paint alpha of 0 to 255, for example 0.5 gives
            // 127.
            paint.setAlpha((int) (v.getAlpha() * 255));
            // When no bitmap is given the view is captured on its own; the GL child instead gets
            // the bitmap passed in.
            if (bitmap == null) bitmap = BitmapUtils2.captureView(v);

            // A view that yields no capture is skipped rather than drawn.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, location[0] - base[0], location[1] - base[1], paint);
            }
        }
    }

}
