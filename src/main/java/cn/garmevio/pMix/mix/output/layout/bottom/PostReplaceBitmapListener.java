/*
 * Adapts the callback type bp.a_2 to a MainLayout: each Bitmap passed to a() goes to
 * postReplaceBitmap together with the flag fixed at creation.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.bp;

final class PostReplaceBitmapListener implements bp.a_2 {
  private final MainLayout layout;

  private final boolean flag;

  private PostReplaceBitmapListener(MainLayout layout, boolean flag) {
    this.layout = layout;
    this.flag = flag;
  }

  public static bp.a_2 create(MainLayout layout, boolean flag) {
    return new PostReplaceBitmapListener(layout, flag);
  }

  @Override
  public void a(Bitmap bitmap) {
    layout.postReplaceBitmap(flag, bitmap);
  }
}
