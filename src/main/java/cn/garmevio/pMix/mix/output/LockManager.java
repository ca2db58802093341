/*
 * Blocks touches to the GL layer with a counted set of locks, and freezes the screen behind a
 * cover image while other work runs. Callers must call init with the container, bars, cover view
 * and activity before any capture or hideCover, and call release afterwards. captureThen asks
 * GLViewManager for a frame and draws GLViewManager's overlay on top of it. It then rebuilds the
 * container's look by drawing each visible child up to the cover view, using that frame in place
 * of the GPUImageView child. The result is set on the cover, which is shown before the caller's
 * runnable runs 100 ms later; hideCover removes it.
 */
package cn.garmevio.pMix.mix.output;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.gl.GLTouchController;
import cn.garmevio.pMix.mix.gl.GLViewManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import frame.util.BitmapUtils2;
import frame.view.BackGroundBlueView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.bp;

/**
 * 锁管理器，负责锁的增加、移除、视图的截取等功能
 */
public class LockManager {
    /**
     * Declared volatile so that the double-checked getInstance sees a fully built instance.
     */
    private static volatile LockManager instance;

    private RelativeLayout container;
    private BackGroundBlueView blueView;
    private View topBar;
    private View bottomBar;
    private ImageView coverImage;

    private FrameActivity activity;
    /**
     * Each entry is one outstanding lock and only the count matters; null or empty means unlocked.
     */
    private List<Boolean> locks;
    /**
     * Cached at init and used by composeLockBitmap for horizontal centring.
     */
    private int screenWidth;

    private LockManager() {
    }

    public static LockManager getInstance() {
        if (instance == null) {
            synchronized (LockManager.class) {
                if (instance == null) {
                    instance = new LockManager();
                }
            }
        }
        return instance;
    }

    public void init(RelativeLayout container, BackGroundBlueView blueView, View topBar, View bottomBar, ImageView coverImage, FrameActivity activity) {
        this.container = container;
        this.blueView = blueView;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.coverImage = coverImage;
        this.activity = activity;
        screenWidth = ScreenUtils.getScreenWidth(activity);
    }

    /**
     * Drops the view and activity references so the singleton no longer holds them; init must run
     * again before captureThen or hideCover.
     */
    public void release() {
        locks = null;
        container = null;
        blueView = null;
        topBar = null;
        bottomBar = null;
        coverImage = null;
        activity = null;
    }

    /**
     * 短时间内阻断底层视图的触摸事件
     */
    public void lockBriefly() {
        // One removeLock runs 150 ms later, so touches stay blocked for that span, and longer if
        // other locks remain.
        addLock();
        CoreApplication.getInstance().handler.postDelayed(unlockTask, 150);
    }

    private Runnable unlockTask = new Runnable() {
        @Override
        public void run() {
            removeLock();
        }
    };

    public boolean isLocked() {
        Logger2.debug("LockAssist", "isLock: ");
        return !(null == locks || locks.size() == 0);
    }

    public void addLock() {
        Logger2.debug("LockAssist", "addLock: ");
        if (null == locks) {
            locks = new ArrayList<>();
        }
        locks.add(true);
        GLTouchController.getInstance().setTouchDisabled(true);
    }

    public void removeLock() {
        Logger2.debug("LockAssist", "removeLock: ");
        // Removes one lock per call and re-applies the touch state even when there was nothing to
        // remove. Example: two addLock calls followed by one removeLock leave one entry, so touch
        // stays disabled.
        if (null != locks && locks.size() > 0) {
            locks.remove(0);
        }
        GLTouchController.getInstance().setTouchDisabled(isLocked());
    }

    /**
     * The runnable runs only after the cover is visible, so the user keeps seeing the frozen
     * capture while it changes the views underneath.
     */
    public void captureThen(final Runnable runnable) {
        GLViewManager.getInstance().capture(new bp.a_2() {
            @Override
            public void a(Bitmap bitmap) {
                postBitmapDraw(runnable, bitmap);
            }
        }, true);
    }

    private void postBitmapDraw(final Runnable runnable, Bitmap bitmap) {
        // The captured frame is copied into a fresh ARGB_8888 bitmap so that GLViewManager can
        // draw its overlay on the same canvas above it.
        Bitmap frameBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        GLViewManager.getInstance().draw(canvas);
        // Posted to the application handler, so the view work in showBitmap runs there instead of
        // inside the capture callback.
        CoreApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                showBitmap(frameBitmap, runnable);
            }
        });
    }

    private void showBitmap(Bitmap bitmap, Runnable runnable) {
        // If the capture fails, cover is null: the cover view keeps its previous image but is
        // still made visible.
        Bitmap cover = captureActivity(bitmap);
        if (null != cover) {
            coverImage.setImageBitmap(cover);
        }
        coverImage.setVisibility(View.VISIBLE);
        CoreApplication.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runSafely(runnable);
            }
        }, 100);
    }

    /**
     * Accepts null, so captureThen may be called with no follow-up action.
     */
    static void runSafely(Runnable runnable){
        if (null != runnable) {
            runnable.run();
        }
    }

    public void hideCover() {
        coverImage.setVisibility(View.GONE);
    }

    /**
     * 截取容器内的视图，GPU视图用传入的Bitmap代替
     */
    private Bitmap captureActivity(Bitmap gpuBitmap) {
        Bitmap bitmap1 = null;
        // Any exception or OutOfMemoryError while allocating or drawing makes the method return
        // null instead of a partial bitmap.
        try {
            bitmap1 = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap1);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Children are drawn in index order, so later children paint over earlier ones as they
            // stack on screen; the cover view and every child after it are left out.
            int gpuViewIndex = indexOfGpuView(container);
            int coverViewIndex = indexOfCoverView(container);

            int[] location = new int[2];
            // Child positions are taken relative to this on-screen origin. Example: a container at
            // (0, 120) and a child at (0, 300) put the child at y = 180 on the bitmap.
            container.getLocationOnScreen(location);
            for (int i = 0; i < gpuViewIndex; i++) {
                View view = container.getChildAt(i);
                drawViewOnCanvas(canvas, view, paint, null, location);
            }
            {//画GpuView
                View view = container.getChildAt(gpuViewIndex);
                drawViewOnCanvas(canvas, view, paint, gpuBitmap, location);
            }
            Logger2.debug("LockManager", "getActivityBitmap2: coverViewIndex = " + coverViewIndex);
            Logger2.debug("LockManager", "getActivityBitmap2: view ============================ ");
            for (int i = gpuViewIndex + 1; i < coverViewIndex; i++) {
                View view = container.getChildAt(i);
                Logger2.debug("LockManager", "getActivityBitmap2: view = " + view);
                drawViewOnCanvas(canvas, view, paint, null, location);
            }
        } catch (Exception e) {
            Log.e("LockManager", "getActivityBitmap2: e = " + e);
            bitmap1 = null;
        } catch (OutOfMemoryError e) {
            Log.e("LockManager", "getActivityBitmap2: error = " + e);
            bitmap1 = null;
        }
        return bitmap1;
    }


    /**
     * Returns the index of the first GPUImageView child, or 0 when there is none.
     */
    private int indexOfGpuView(ViewGroup viewGroup) {
        int index = 0;
        final int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof GPUImageView) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the index of the first child with id iv_cover, or 0 when there is none.
     */
    private int indexOfCoverView(ViewGroup viewGroup) {
        int index = 0;
        final int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view.getId() == R.id.iv_cover) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void drawViewOnCanvas(Canvas canvas, View view, Paint paint, Bitmap filterBitmap, int[] refLocation) {
        // Views that are invisible or gone are skipped entirely.
        if (view.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // A view alpha of 0.5 becomes a paint alpha of 127 after the int cast.
            paint.setAlpha((int) (view.getAlpha() * 255));
            // A bitmap passed in replaces the view's own snapshot; this is how the GPU view is
            // drawn from the captured frame.
            if (null == filterBitmap) filterBitmap = BitmapUtils2.captureView(view);
            Logger2.debug("LockManager", "drawViewByCanvas: location[0] = " + location[0] + " location[1] = " + location[1] + " bitmap = " + filterBitmap);
            if (null != filterBitmap) {
                canvas.drawBitmap(filterBitmap, location[0] - refLocation[0], location[1] - refLocation[1], paint);
            }
        }
    }

    /**
     * 获取加锁后的展示Bitmap，用蓝框加按钮进行合成
     *
     * @param bitmap 居中绘制的内容Bitmap
     * @return 视图转Bitmap
     */
    private Bitmap composeLockBitmap(Bitmap bitmap) {
        Bitmap lockBitmap = null;
        int width = ScreenUtils.getScreenWidth(activity);
        int height = activity.getRootLayout().getHeight();
        // When the root layout's height is 0, nothing is drawn and null is returned.
        if (0 != height) {
            Bitmap blueBitmap = BitmapUtils2.captureView(blueView);
            Bitmap bottomBitmap = BitmapUtils2.captureView(bottomBar);
            // RGB_565 has no alpha channel, so the blue view capture fully defines the background.
            lockBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(lockBitmap);
            canvas.drawBitmap(blueBitmap, 0, 0, null);
            // The content is centred on the width cached at init and starts just below the top
            // bar. Example: screenWidth 1080 and a 720-wide bitmap give x = 180.
            canvas.drawBitmap(bitmap, (screenWidth - bitmap.getWidth()) / 2, topBar.getHeight(), null);
            // Places the bottom bar so that its lower edge meets the bitmap's lower edge.
            canvas.drawBitmap(bottomBitmap, 0, height - bottomBar.getHeight(), null);
        }
        return lockBitmap;
    }

}
