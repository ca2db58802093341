package frame.util;

import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index a saved file so the gallery shows it.
 */
public class MediaScanner {

    public static void scanFile(String path) {
        if (path != null && ContextHolder.getContext() != null) {
            MediaScannerConnection.scanFile(ContextHolder.getContext(), new String[]{path}, null, null);
        }
    }
}
