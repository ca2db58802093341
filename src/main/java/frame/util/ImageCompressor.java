/*
 * Holds compression settings in a fluent builder and forwards them to ImageUtil. compress and
 * compressInto write an output file under outputDir, while compressToBitmap uses only the size
 * bounds and leaves format and quality unused. The defaults are a 612x816 bound, JPEG at quality
 * 80, and an images folder in the app cache directory.
 */
package frame.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {
    private int maxWidth;
    private int maxHeight;
    private Bitmap.CompressFormat format;
    private int quality;
    private String outputDir;

    public ImageCompressor(Context context) {
        maxWidth = 612;
        maxHeight = 816;
        format = Bitmap.CompressFormat.JPEG;
        quality = 80;
        outputDir = context.getCacheDir().getPath() + File.separator + "images";
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setFormat(Bitmap.CompressFormat format) {
        this.format = format;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public File compress(File imageFile) throws IOException {
        // Keeps the input file's name, so compressing two files with the same name into one
        // outputDir targets the same path.
        return compressInto(imageFile, imageFile.getName());
    }

    public File compressInto(File imageFile,String name) throws IOException {
        return ImageUtil.compressImage(imageFile, maxWidth, maxHeight, format, quality, outputDir + File.separator + name);
    }
    public Bitmap compressToBitmap(File imageFile) throws IOException {
        return ImageUtil.decodeSampledBitmap(imageFile, maxWidth, maxHeight);
    }
}
