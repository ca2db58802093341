/*
 * Passes a saved file's path to MediaScanner.scanFile.
 */
package frame.util;

public class GalleryUtils {

    public static void refresh(String path) {
        MediaScanner.scanFile(path);
    }
}
