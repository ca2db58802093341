/*
 * Click listener holding one AlbumActivity; it forwards each title tap to onTitleClick, which
 * toggles the blurred group overlay. Instances come from of().
 */
package cn.garmevio.pMix.album.output;

import android.view.View;

/*package*/ final class TitleClickListener implements View.OnClickListener {
    private final AlbumActivity activity;

    private TitleClickListener(final AlbumActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener of(final AlbumActivity activity) {
        return new TitleClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onTitleClick(v);
    }
}
