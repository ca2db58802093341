/*
 * Writes a reduced copy of an unpacked image beside it under the .reduce name.
 * createReducedPicture first checks that both paths stay inside dirPath and that no reduced file
 * exists yet. It then reserves the file, decodes the image at half size and compresses it at
 * quality 40. On any failure the reserved file is deleted so a later import can try again. true
 * means a new file was written.
 */
package cn.garmevio.pMix.material.recommend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnenor.frame.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @类:PictureReducer
 */

public class PictureReducer {

    /**
     * 在 dirPath 下为 imgName 生成同名的 .reduce 压缩图
     */
    public static boolean createReducedPicture(String dirPath, String imgName, boolean isJpg) {
        String imgPath = dirPath + File.separator + imgName;
        // Named as AddPlayTask names the prePath: a.img gives a.reduce in the same directory.
        String reduceFileName = imgName.replace(".img", ".reduce");
        String reducePath = dirPath + File.separator + reduceFileName;
        Logger2.debug("PictureReduceTask", "pictureReduce: reduceFilePath = " + reducePath);
        File reduceFile = new File(reducePath);

        // Canonical paths resolve .. segments, so an image name such as ../x.img that leads
        // outside dirPath is rejected.
        if (!isInsideDir(dirPath, new File(imgPath)) || !isInsideDir(dirPath, reduceFile)) {
            Logger2.debug("PictureReduceTask", "pictureReduce: path outside dir, imgName = " + imgName);
            return false;
        }

        // false here means the file already exists, not that something failed.
        if (reduceFile.exists()) return false;  //大图已经有压缩图了

        try {
            // createNewFile reserves the name before decoding. The empty file is deleted again if
            // decoding or saving fails.
            if (reduceFile.createNewFile()) { //第一次 --创建压缩图
                if (!decodeAndSave(imgPath, reducePath, isJpg)) {
                    reduceFile.delete();
                    return false;
                }
            } else { //压缩图不存在，且创建失败
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static boolean isInsideDir(String dirPath, File file) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            // The trailing separator keeps a sibling such as /a/bc/x from passing as inside /a/b.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean decodeAndSave(String sourcePath, String reducePath, boolean isJpg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 2 halves each side, so a 2000x1000 image decodes as 1000x500, a quarter
        // of the pixels.
        options.inSampleSize = 2;  //宽高都设置为原来的二分之一，容量设置为四分之一，  注意这里的值要设置为2的倍数
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) return false;
        saveBitmap(bitmap, reducePath, isJpg);
        // Success is judged by the file still existing, because saveBitmap deletes it when writing
        // throws.
        return new File(reducePath).exists();
    }

    private static void saveBitmap(Bitmap bitmap,String filePath,boolean isJpg){
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // Quality 40 applies to JPEG. Android's PNG output is lossless and ignores the quality
            // value.
            bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG:Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            new File(filePath).delete();
        }
    }

    private static Bitmap compressBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里 100 表示不压缩，把压缩后的数据存放到 baos 中
        int options = 100;
        // Integer division means 102399 bytes counts as 99 KB and stops the loop. Each pass
        // re-encodes at the current quality and then lowers it by 10, so the passes run at 100,
        // 90, 80 and so on.
        while ( baos.toByteArray().length / 1024 > 100 ) {  //循环判断如果压缩后图片是否大于 100kb，大于继续压缩
            baos.reset();//重置 baos 即清空 baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩 options%，把压缩后的数据存放到 baos 中
            options -= 10;//每次都减少 10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据 baos 存放到 ByteArrayInputStream 中
        Bitmap bitmap = BitmapFactory.decodeStream( isBm, null, null);//把 ByteArrayInputStream 数据生成图片
        return bitmap;
    }
}
