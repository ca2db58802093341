/*
 * Creates PlayImg records that all start at position (0,0) with scale 1 and rotation 0, except the
 * styled variant, which takes its placement from the caller. They differ in type code, play id,
 * path fields and spare value. The file also loads bitmaps for materials, limited to the maximum
 * height from HardwareConfigTask, and falls back to placeholder bitmaps when the file is missing.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.BlurBackground;
import cn.garmevio.pMix.mix.task.HardwareConfigTask;
import com.elnenor.frame.utils.FileUtils;
import frame.util.BitmapUtils2;

public class MaterialFactory {
    public static PlayImg createMaterial(boolean isBackground, PlayType playType) {
        PlayImg material = new PlayImg();
        // Type 1 for background and 0 otherwise; the play id comes from playType, so a null
        // playType throws NullPointerException.
        material.setType(isBackground ? 1 : 0);
        material.setPlayId(playType.getId());
        material.setCodeImg("0000");
        material.setShowPath("");
        material.setPrePath("");
        material.setSpare("");
        material.setInitX(0);
        material.setInitY(0);
        material.setInitScale(1);
        material.setInitRotation(0);
        return material;
    }

    public static PlayImg createImageMaterial(String path) {
        PlayImg material = new PlayImg();
        material.setType(2);
        material.setPlayId(0);
        material.setCodeImg("0000");
        material.setShowPath(path);
        material.setPrePath("");
        material.setSpare("");
        material.setInitX(0);
        material.setInitY(0);
        material.setInitScale(1);
        material.setInitRotation(0);
        return material;
    }

    public static PlayImg createTextMaterial(String txt) {
        PlayImg material = new PlayImg();
        material.setType(0);
        material.setPlayId(0);
        material.setCodeImg("0000");
        material.setShowPath(txt);
        // Text materials store the text in both path fields.
        material.setPrePath(txt);
        material.setSpare("00363c");
        material.setInitX(0);
        material.setInitY(0);
        material.setInitScale(1);
        material.setInitRotation(0);
        return material;
    }

    public static PlayImg createStyledMaterial(String txt, float x , float y , float scale , int rotation){
        PlayImg material = new PlayImg();
        material.setType(0);
        material.setPlayId(0);
        material.setCodeImg("0000");
        material.setShowPath(txt);
        material.setPrePath("");
        material.setSpare("");
        material.setInitX(x);
        material.setInitY(y);
        material.setInitScale(scale);
        material.setInitRotation(rotation);
        return material;
    }

    /**
     * @param material 素材
     * @param isBackground true 时按背景图方式加载
     * @return 加载的图片,无法加载时返回空白图
     */
    public static Bitmap loadMaterialBitmap(PlayImg material, boolean isBackground) {
        // Background materials go through compressToWebp, others through compressAndPad. Both
        // routes, and the no-image route, end in the isUsable check, so the result is never one
        // that isUsable rejects.
        Bitmap bitmap = null;
        int maxHeight = HardwareConfigTask.getInstance().getMaxHeight();
        if (hasImage(material)) {
            if (isBackground) {
                bitmap = BitmapUtils2.compressToWebp(material.getShowPath(), maxHeight);
            } else {
                bitmap = BitmapUtils2.compressAndPad(material.getShowPath(), maxHeight);
            }
        } else {
            bitmap = createEmptyBitmap();
        }

        if (!BitmapUtils2.isUsable(bitmap)) {
            bitmap = createEmptyBitmap();
        }

        return bitmap;
    }

    public static Bitmap createEmptyBitmap() {
        // 100 by 100 pixels in ARGB_8888, which is 40,000 bytes, cleared to fully transparent.
        Bitmap emptyBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        emptyBitmap.eraseColor(0x00000000);
        return emptyBitmap;
    }

    public static PlayImg createStickerMaterial(String path) {
        PlayImg material = new PlayImg();
        material.setType(1);
        material.setPlayId(0);
        material.setCodeImg("0000");
        material.setShowPath(path);
        material.setPrePath(path);
        material.setSpare("");
        material.setInitX(0);
        material.setInitY(0);
        material.setInitScale(1);
        material.setInitRotation(0);
        return material;
    }

    public static Bitmap loadBitmap(PlayImg playImg) {
        Bitmap bitmap;
        int maxHeight = HardwareConfigTask.getInstance().getMaxHeight();
        if (hasImage(playImg)) {
            // Unlike loadMaterialBitmap, the compressed result is returned without the isUsable
            // check, and a missing image falls back to BlurBackground's plain bitmap rather than
            // the transparent one.
            bitmap = BitmapUtils2.compressToWebp(playImg.getShowPath(), maxHeight);
        } else {
            bitmap = getDefaultBitmap();
        }

        return bitmap;
    }

    public static Bitmap getDefaultBitmap() {
        return BlurBackground.getInstance().createPlainBitmap();
    }

    public static boolean hasImage(PlayImg playImg) {
        // False for a null material, an empty or null show path, or a path where FileUtils finds
        // no file.
        if (playImg == null || TextUtils.isEmpty(playImg.getShowPath()) || !FileUtils.isFileExist(playImg.getShowPath())) {
            return false;
        }
        return true;
    }
}
