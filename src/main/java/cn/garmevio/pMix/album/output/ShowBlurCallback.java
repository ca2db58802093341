/*
 * Receives the outcome of the album screen's permission request: the visible flag is treated as
 * the grant result and passed unchanged to handlePermission.
 */
package cn.garmevio.pMix.album.output;

import com.elnenor.frame.activity.BlurCallback;

/*package*/ final class ShowBlurCallback implements BlurCallback {
    private final AlbumActivity activity;

    private ShowBlurCallback(final AlbumActivity activity) {
        this.activity = activity;
    }

    public static BlurCallback of(final AlbumActivity activity) {
        return new ShowBlurCallback(activity);
    }

    @Override
    public void setBlurVisible(boolean visible) {
        activity.handlePermission(visible);
    }
}
