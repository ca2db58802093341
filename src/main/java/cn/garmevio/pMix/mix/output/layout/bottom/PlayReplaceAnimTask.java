/*
 * Runnable that captures a flag and a Bitmap at creation and later hands both to
 * MainLayout.playReplaceAnim, so the call can run from any place that accepts a Runnable.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;

final class PlayReplaceAnimTask implements Runnable {
  private final MainLayout layout;

  private final boolean flag;

  private final Bitmap bitmap;

  private PlayReplaceAnimTask(MainLayout layout, boolean flag, Bitmap bitmap) {
    this.layout = layout;
    this.flag = flag;
    this.bitmap = bitmap;
  }

  public static Runnable create(MainLayout layout, boolean flag, Bitmap bitmap) {
    return new PlayReplaceAnimTask(layout, flag, bitmap);
  }

  @Override
  public void run() {
    layout.playReplaceAnim(flag, bitmap);
  }
}
