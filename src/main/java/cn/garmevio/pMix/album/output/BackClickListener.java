/*
 * Click listener that keeps one AlbumActivity and forwards each click to its onBackClick, which
 * finishes the screen; instances come only from of().
 */
package cn.garmevio.pMix.album.output;

import android.view.View;

/*package*/ final class BackClickListener implements View.OnClickListener {
    private final AlbumActivity activity;

    private BackClickListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(final AlbumActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
