/*
 * Runnable that fixes an int at creation and later passes that same int to the MainLayout's
 * hideGlReplace, so the call can be deferred with its argument fixed.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

final class HideGlReplaceTask implements Runnable {
  private final MainLayout layout;

  private final int value;

  private HideGlReplaceTask(MainLayout layout, int value) {
    this.layout = layout;
    this.value = value;
  }

  public static Runnable create(MainLayout layout, int value) {
    return new HideGlReplaceTask(layout, value);
  }

  @Override
  public void run() {
    layout.hideGlReplace(value);
  }
}
