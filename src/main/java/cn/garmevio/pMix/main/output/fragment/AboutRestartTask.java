/*
 * Wraps one AboutFragment so that running the task calls its restartProcess; of and the private
 * create both return a new wrapper for it.
 */
package cn.garmevio.pMix.main.output.fragment;


final class AboutRestartTask implements Runnable {
  private final AboutFragment fragment;

  private AboutRestartTask(AboutFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable of(AboutFragment fragment) {
    return new AboutRestartTask(fragment);
  }

  private static Runnable create(AboutFragment fragment) {
    return new AboutRestartTask(fragment);
  }

  @Override
  public void run() {
    this.fragment.restartProcess();
  }
}
