/*
 * Keeps one saved copy of the mask for a single undo step. saveBackup copies a valid bitmap once
 * and skips later calls while hasBackup is true. restore clears the mask, draws the copy back,
 * recycles the copy and repaints the overlay foreground as the preview minus the mask. Both
 * methods report to the EraserListener whether a usable backup exists.
 */
package cn.garmevio.pMix.mix.eraser.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import cn.garmevio.pMix.mix.eraser.AbsEraserView;
import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;
import cn.garmevio.pMix.mix.eraser.layer.ForegroundLayer;

import com.elnenor.frame.utils.BitmapUtil;
import com.elnenor.frame.utils.Logger2;

import frame.util.BitmapUtils2;

public class BackupAction extends EraserAction {
    /**
     * Made by saveBackup and recycled by restore.
     */
    public Bitmap backup;

    /**
     * While this stays true, saveBackup returns without copying, so the first saved state is kept.
     */
    public boolean hasBackup;

    @Override
    public void setSize(int w, int h) {
        // Stores w and h in posX and posY, the same fields setPosition sets.
        posX = w;
        posY = h;
    }

    public BackupAction(ActionListener listener) {
        super(listener);
    }

    /**
     * 备份
     *
     * @param eraserBitmap  消除层
     * @param eraserListener listener
     */
    public void saveBackup(Bitmap eraserBitmap, AbsEraserView.EraserListener eraserListener) {
        if (hasBackup) {
            return;
        }
        // An invalid bitmap leaves hasBackup false, so the next call tries again.
        if (BitmapUtil.isValid(eraserBitmap)) {
            hasBackup = true;
            Logger2.log("fuck", "备份");
            backup = Bitmap.createBitmap(eraserBitmap);
            notifyResult(eraserListener);
        }
    }

    /**
     * 通知历史记录状态改变
     */
    private void notifyResult(AbsEraserView.EraserListener listener) {
        if (listener != null) {
            // True just after a save and false after restore, because restore recycles backup.
            if (BitmapUtils2.isUsable(backup)) {
                listener.onHistoryChanged(true);
            } else {
                listener.onHistoryChanged(false);
            }
        }
    }


    /**
     * 回退
     *
     * @param bitmap      消除层
     * @param canvas       消除
     * @param stroke 背景图
     * @param layerMatrix  matrix
     * @param paintHolder  画笔
     * @param listener     listener
     */
    public void restore(Bitmap bitmap, Canvas canvas, ForegroundLayer stroke, Matrix layerMatrix, PaintHolder paintHolder, AbsEraserView.EraserListener listener) {
        if (BitmapUtils2.isUsable(backup)) {
            Logger2.log("fuck", "成功恢复");
            // The canvas must draw into bitmap; GLEraserView passes maskCanvas, which wraps
            // originalBitmap.
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawBitmap(backup, 0, 0, null);
            BitmapUtils2.recycleBitmap(backup);

            // The foreground becomes the preview with the restored mask, mapped by layerMatrix,
            // cut out through the DST_OUT erasePaint.
            stroke.foreground.eraseColor(Color.TRANSPARENT);
            stroke.foregroundCanvas.drawBitmap(stroke.previewBitmap, 0, 0, null);
            stroke.foregroundCanvas.drawBitmap(bitmap, layerMatrix, paintHolder.erasePaint);
            notifyListener();
        }
        // Runs even when nothing was restored, reporting false in that case.
        notifyResult(listener);
    }
}
