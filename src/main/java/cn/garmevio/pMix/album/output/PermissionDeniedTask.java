/*
 * Runnable posted with a delay after storage permission is refused; when run it calls
 * showPermissionDenied, which shows a bottom toast and finishes the activity.
 */
package cn.garmevio.pMix.album.output;

/*package*/ final class PermissionDeniedTask implements Runnable {
    private final AlbumActivity activity;

    private PermissionDeniedTask(final AlbumActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final AlbumActivity activity) {
        return new PermissionDeniedTask(activity);
    }

    @Override
    public void run() {
        activity.showPermissionDenied();
    }
}
