/*
 * Stateless click listener shared as a single instance; each click goes to the static
 * AlbumActivity.onTitleBarClick, which does nothing, so the title bar swallows taps.
 */
package cn.garmevio.pMix.album.output;

import android.view.View;

/*package*/ final class BlurClickListener implements View.OnClickListener {
  private static final BlurClickListener INSTANCE = new BlurClickListener();

  private BlurClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View v) {
    AlbumActivity.onTitleBarClick(v);
  }
}
