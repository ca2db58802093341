/*
 * Adapts the callback type bp.c to a MainLayout, so that each call to its a() method makes that
 * layout run hideGlReplaceView.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import jp.co.cyberagent.android.gpuimage.bp;

final class HideReplaceViewRenderListener implements bp.c {
  private final MainLayout layout;

  private HideReplaceViewRenderListener(MainLayout layout) {
    this.layout = layout;
  }

  public static bp.c create(MainLayout layout) {
    return new HideReplaceViewRenderListener(layout);
  }

  @Override
  public void a() {
    layout.hideGlReplaceView();
  }
}
