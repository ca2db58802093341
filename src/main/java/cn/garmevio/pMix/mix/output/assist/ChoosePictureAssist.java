/*
 * Lets a caller pick a picture either from a preset popup list or from the device album, and
 * reports the outcome through a ChoosePictureListener. showPictureChoice and
 * showPictureChoiceReverse store the listener, then open the album when the list is null or empty,
 * or fill and show one shared ChosePopup that is created and bound on first use. Popup events are
 * routed back: an item pick goes to onItemSelected, cancel falls through to the album, and dismiss
 * reports onNoPicture. In the album, a front pick must pass an aspect-ratio check, or an error
 * dialog is shown and the pick is refused. All state lives in one process-wide instance, so only
 * one listener is active at a time, and release tears it down.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.album.output.AlbumNavigator;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.output.dialog.ChosePopup;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;

import frame.dialog.MsgDialog;

import java.util.List;

public class ChoosePictureAssist {

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so a thread never
     * sees a partly built instance.
     */
    private volatile static ChoosePictureAssist instance;
    /**
     * Popup and album callbacks read this field when they fire, not when they are bound, so each
     * one reports to the listener from the latest show call.
     */
    private ChoosePictureListener listener;            //数据回调接口
    /**
     * Built by whichever show method runs first and bound to that call's activity; it is reused
     * until release sets it back to null.
     */
    private ChosePopup pictureDialog;         //选择弹窗
    /**
     * Holds the most recent error dialog from showErrorDialog so that release can close it.
     */
    private MsgDialog errorDialog;            //错误弹窗

    public static ChoosePictureAssist getInstance() {
        if (instance == null) {
            synchronized (ChoosePictureAssist.class) {
                if (instance == null) {
                    instance = new ChoosePictureAssist();
                }
            }
        }
        return instance;
    }

    private ChoosePictureAssist() {
    }

    /**
     * 异步显示部分图片
     *
     * @param frontList 前景图片
     * @param backList  背景图片
     */
    public void showPictures(final FrameActivity activity, final List<PlayImg> frontList, final List<PlayImg> backList) {
        // A popup created here stays bound to this first activity; later calls reuse it until
        // release.
        if (pictureDialog == null) {
            pictureDialog = new ChosePopup(activity);     //选择弹窗
            bindPopupListener(pictureDialog, activity);
        }
        // The list update runs on the application's thread pool, so the popup's removeItems and
        // addItems are called off the caller's thread and after this method has returned.
        CoreApplication.getInstance().threadPool.execute(new Runnable() {
            @Override
            public void run() {
                updateDialogLists(backList, frontList);
            }
        });
    }

    /**
     * Removes the back items before adding the front items. If release cleared the popup before
     * the pool task ran, nothing happens.
     */
    private void updateDialogLists(List backList, List frontList) {
        if (pictureDialog != null) {
            pictureDialog.removeItems(backList);
            pictureDialog.addItems(frontList);
        }
    }

    /**
     * 获取图片
     *
     * @return 列表为空、已打开相册时返回true
     */
    public boolean showPictureChoice(final FrameActivity activity, final List<PlayImg> list, View view,
                                     final ChoosePictureListener listener, int position) {
        // The listener is replaced before branching, so both the album path and the popup path
        // report to it.
        this.listener = listener;
        boolean ret = true;
        // A null or empty list skips the popup and opens the album with the ratio check on, and
        // the method returns true.
        if (list == null || list.size() == 0) {
            openPicker(true, activity);
        } else {
            ret = false;
            if (pictureDialog == null) {
                pictureDialog = new ChosePopup(activity);     //选择弹窗
                bindPopupListener(pictureDialog, activity);
            }
            // Items are added, then the popup is shown with the front flag true, anchored at the
            // view and the given position.
            pictureDialog.addItems(list);
            pictureDialog.show(view, true, position);
        }
        return ret;
    }


    /**
     * 后景获取图片：优先显示预设图片，列表为空时打开相册
     *
     * @return 列表为空、已打开相册时返回true
     */
    public boolean showPictureChoiceReverse(final FrameActivity activity, final List<PlayImg> list,
                                            View view, final ChoosePictureListener listener, int position) {
        this.listener = listener;
        boolean ret = false;
        // A null or empty list opens the album with the ratio check off, so any image shape is
        // accepted for the back picture.
        if (list == null || list.size() == 0) {
            ret = true;
            openPicker(false, activity);
        } else {
            if (pictureDialog == null) {
                pictureDialog = new ChosePopup(activity);     //选择弹窗
                bindPopupListener(pictureDialog, activity);
            }
            // This path removes the given items rather than adding them, then shows the popup with
            // the front flag false.
            pictureDialog.removeItems(list);
            pictureDialog.show(view, false, position);
        }
        return ret;
    }

    /**
     * 隐藏选择框和提示框
     */
    public void release() {
        // The popup is dismissed only if it is showing. The reference is cleared in every case, so
        // the next show call builds and binds a fresh popup.
        if (pictureDialog != null && pictureDialog.isShowing()) {
            pictureDialog.dismiss();
        }
        pictureDialog = null;

        if (errorDialog != null) {
            errorDialog.close();
        }
        errorDialog = null;
        // With the listener cleared, any album or popup callback that arrives after release
        // reports to no one.
        clearListener();
    }

    private void bindPopupListener(ChosePopup popup, final Activity activity) {
        popup.setListener(new ChosePopup.ChoseListener() {
            @Override
            public void onChose(int position, boolean isFront) {
                if (listener != null) {
                    listener.onItemSelected(position, isFront);
                }
            }

            @Override
            public void onCancel(final boolean isFront) {
                // Cancelling the popup falls through to the album, and isFront becomes checkRatio,
                // so front picks are still ratio-checked.
                openPicker(isFront, activity);
            }

            @Override
            public void onDismiss(boolean isFront) {
                if (listener != null) {
                    listener.onNoPicture(isFront);
                }
            }
        });
    }

    /**
     * checkRatio does two jobs: it turns on the ratio check and it is passed to the listener as
     * the isFront flag.
     */
    private void openPicker(final boolean checkRatio, final Activity activity) {
        AlbumNavigator.getInstance().start(activity, new
                AlbumNavigator.ActivityCallback() {
                    // Belongs to this one callback. It is set only when a path passes the check,
                    // and it decides which listener method onDestroy calls.
                    private String selectedPath = null;

                    @Override
                    public boolean checkPermission(String path, Activity
                            currentActivity) {
                        if (checkRatio) {
                            boolean isCanUse = isRatioValid(path);
                            Logger2.debug("ChoosePictureAssist", "onChoose: " +
                                    "isCanUse = " + isCanUse);
                            // Returning false refuses the pick, so selectedPath keeps its earlier
                            // value.
                            if (!isCanUse) {
                                showErrorDialog(currentActivity);
                                return false;
                            }
                        }
                        selectedPath = path;
                        return true;
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        // The result is reported only when the album closes: a stored path goes to
                        // onPictureChosen, and no path goes to onNoPicture.
                        if (!TextUtils.isEmpty(selectedPath)) {
                            if (listener != null) {
                                listener.onPictureChosen(selectedPath,
                                        checkRatio);
                            }
                        } else {
                            if (listener != null) {
                                listener.onNoPicture(checkRatio);
                            }
                        }
                    }
                });
    }

    /**
     * Reads only the image bounds (inJustDecodeBounds), without decoding pixels. Width/height must
     * lie between 0.4 and 2.5: 400x1000 gives 0.4, which passes because the test is strict;
     * 300x1000 gives 0.3, which fails; 1000x300 gives 1/3.33 = 0.3, which also fails.
     */
    private boolean isRatioValid(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        float ratio = (opt.outWidth * 1.0F) / opt.outHeight;
        if (ratio < 0.4f || ((1 / ratio) < 0.4f)) {
            return false;
        }
        return true;
    }

    private void showErrorDialog(Activity activity) {
        // A new dialog is made on each rejection, and the field is overwritten with it.
        errorDialog = new MsgDialog(activity);
        errorDialog.setTitleText("出错啦");
        errorDialog.setMessageText("您选择的图片，比例超出限制范围，" +
                "请重新选择图片");
        errorDialog.show();
    }

    /**
     * Every callback is an empty method by default, so a subclass overrides only the events it
     * needs.
     */
    public static abstract class ChoosePictureListener {

        public void onPictureChosen(String path, boolean isFront) {
        }

        public void onItemSelected(int position, boolean isFront) {
        }

        public void onNoPicture(boolean isFront) {
        }
    }

    public void clearListener(){
        // Also called by release.
        this.listener = null;
    }
}
