/*
 * Runnable that calls clearGlReplaceView on the MainLayout it was created with, so that call can
 * be scheduled wherever a Runnable is accepted.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

final class ClearGlReplaceTask implements Runnable {
  private final MainLayout layout;

  private ClearGlReplaceTask(MainLayout layout) {
    this.layout = layout;
  }

  public static Runnable create(MainLayout layout) {
    return new ClearGlReplaceTask(layout);
  }

  @Override
  public void run() {
    layout.clearGlReplaceView();
  }
}
