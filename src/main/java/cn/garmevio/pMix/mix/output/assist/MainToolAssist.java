/*
 * Holds the views and state behind the main editing menu in one process-wide instance. setViews
 * stores the views and drops the old layout, so getLayout then builds a MainLayout seeded with
 * PlayTypeManager's current front and back materials. changeImage records a new front material,
 * updates the preview, and after LockManager's capture applies the material to the GL mix, then
 * hides the cover on the next render. applyMaterial records a back material and reconfigures the
 * material, eraser and effect plugs to suit the play mode. backMainTool shows a discard dialog
 * while the render flag is set, confirming it finishes the activity, and reset drops every
 * reference.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.layout.bottom.MainLayout;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.c.FullScreenDialog;
import com.elnenor.frame.utils.Logger2;

import frame.dialog.ConfirmDialog;

import jp.co.cyberagent.android.gpuimage.bp;

public class MainToolAssist {

    private ImageView imageView;                 //前景图
    private View view;
    private MainLayout mainLayout;               //主菜单界面
    /**
     * Read when the layout is built and by hideLayout. setEnabled after the layout exists changes
     * only what hideLayout sees.
     */
    private boolean enabled;                     //是否可用
    private FrameLayout frameLayout;      //整体的最外层布局
    private ImageView previewImage;       //预览图
    private ConfirmDialog confirmDialog;         //确认退出的弹窗
    /**
     * Stored by getLayout and later used by backMainTool for the discard dialog, so getLayout has
     * to run first.
     */
    private FrameActivity activity;             //Activity的引用
    private volatile static MainToolAssist instance;

    public static MainToolAssist getInstance() {
        if (instance == null) {
            synchronized (MainToolAssist.class) {
                if (instance == null) {
                    instance = new MainToolAssist();
                }
            }
        }
        return instance;
    }

    private MainToolAssist() {
    }

    /**
     * 设置需要用到的View
     *
     * @param imageView    前景图
     * @param videoView    前景视图
     * @param mainFrame    最外层布局
     * @param previewImage 预览图
     */
    public void setViews(ImageView imageView, View videoView, FrameLayout mainFrame, ImageView previewImage) {
        this.imageView = imageView;
        this.view = videoView;
        this.frameLayout = mainFrame;
        this.previewImage = previewImage;
        // Clearing the layout makes the next getLayout build a new one around these views.
        enabled = false;
        mainLayout = null;
    }

    /**
     * 获取主菜单布局
     */
    public MainLayout getLayout(FrameActivity activity) {
        this.activity = activity;
        // The layout is built once per setViews or reset. Later calls return the same layout even
        // when passed another activity, though the activity field is still updated.
        if (mainLayout == null) {
            mainLayout = new MainLayout(activity, imageView, view, frameLayout, previewImage, enabled,
                    PlayTypeManager.getInstance().getFrontMaterial(),
                    PlayTypeManager.getInstance().getBackMaterial());
        }
        return mainLayout;
    }

    /**
     * 更换图片插入的前景
     */
    public void changeImage(final PlayImg playImg) {
        // The front material is recorded and the preview updated at once, while the GL work waits
        // until LockManager runs the capture callback.
        PlayTypeManager.getInstance().setFrontMaterial(playImg);
        notifyLayout(true, playImg);
        LockManager.getInstance().captureThen(new Runnable() {
            @Override
            public void run() {
                continueToMix(playImg);
            }
        });
    }

    static void continueToMix(PlayImg playImg) {
        int playMode = PlayTypeManager.getInstance().getPlayMode();
        // Uses the play mode current at the time the capture callback runs, not when changeImage
        // was called.
        GLMixManager.getInstance().applyMaterial(playImg, playMode, true);
        Logger2.debug("MainToolAssist", "changeBackPlayImg: continueToMix playImg = " + playImg);
        // The render callback does not touch views directly; it posts through CoreApplication's
        // handler, which then hides the cover.
        GLViewManager.getInstance().setOnRenderListener(new bp.c() {
            @Override
            public void a() {
                postRefresh();
            }
        });
    }

    static void postRefresh() {
        CoreApplication.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                refreshOutput();
            }
        });
    }

    static void refreshOutput() {
        LockManager.getInstance().hideCover();
    }

    /**
     * 通知主界面素材发生更改
     *
     * @param isFront 是否是前景
     * @param playImg 预览图的信息
     */
    public void notifyLayout(boolean isFront, PlayImg playImg) {
        // Does nothing before getLayout has built a layout or after reset.
        if (mainLayout != null) {
            mainLayout.setPreSrc(isFront, playImg);
        }
    }

    /**
     * 新素材
     *
     * @param requestRender 是否立即重绘（其后另有重绘时为false）
     */
    public void applyMaterial(PlayImg playImg, boolean requestRender) {
        // Records the back material before configuring the plugs.
        PlayTypeManager.getInstance().setBackMaterial(playImg);
        MaterialPlug.getInstance().setMaterial(playImg, true, requestRender);
        int playMode = PlayTypeManager.getInstance().getPlayMode();
        // Mode 2 keeps the existing eraser mask. Other modes resize it to MaterialPlug's width and
        // height, which are read after setMaterial, so they match the new material.
        if (playMode != 2) {
            EraserPlug.getInstance().initMask(MaterialPlug.getInstance().getWidth(), MaterialPlug.getInstance().getHeight(), false);
        }
        // Mode 1 also applies the color carried by the material's spare value.
        if (playMode == 1) {
            //更新滤镜
            EffectPlug.getInstance().applyColor(playImg.getSpare());
        }

        if (mainLayout != null) {
            mainLayout.setPreSrc(false, playImg);
        }
    }

    /**
     * 回退操作
     *
     * @return 是否回退
     */
    public boolean backMainTool() {
        Logger2.debug("MainToolAssist", "backMainTool: ");
        boolean handled = false;
        // Returns true and shows the dialog only while RenderFlag is set; otherwise it returns
        // false so the caller handles back itself.
        if (RenderFlag.getInstance().isSet()) {
            showDiscardDialog(activity);
            handled = true;
        }
        return handled;
    }

    /**
     * 隐藏主菜单
     */
    public void hideLayout() {
        // Does nothing unless enabled was true when this is called and a layout exists.
        if (enabled && mainLayout != null) {
            mainLayout.showReplaceView(false);
        }
    }

    /**
     * 设置是否可用
     *
     * @param enabled 是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 清除资源
     */
    public void reset() {
        imageView = null;
        view = null;
        mainLayout = null;
        enabled = false;
        frameLayout = null;
        previewImage = null;
        // Closes the dialog only if it is showing. The reference is cleared in every case, so the
        // next discard dialog is built for the current activity.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.close();
        }
        confirmDialog = null;
        activity = null;
    }

    /**
     * 退出时的确认弹窗
     */
    private void showDiscardDialog(final Activity activity) {
        // Built once and keeps the activity captured at creation until reset clears it.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setTitleText("确定放弃修改？");
            confirmDialog.setBtn1Text("取消");
            confirmDialog.setBtn2Text("确定");
            confirmDialog.setDialogListener(new FullScreenDialog.DialogListener() {
                @Override
                public void onAction(int which) {
                    onDiscardResult(activity, which);
                }
            });
        }
        confirmDialog.show();
    }

    static void onDiscardResult(Activity activity, int which) {
        // Action index 1 finishes the activity; any other index does nothing here.
        if (which == 1) {
            activity.finish();
        }
    }
}
