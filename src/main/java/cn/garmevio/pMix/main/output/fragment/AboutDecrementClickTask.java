/*
 * Wraps one AboutFragment so that running the task calls its decrementClickCount; of and the
 * private create both return a new wrapper.
 */
package cn.garmevio.pMix.main.output.fragment;


final class AboutDecrementClickTask implements Runnable {
  private final AboutFragment fragment;

  private AboutDecrementClickTask(AboutFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable of(AboutFragment fragment) {
    return new AboutDecrementClickTask(fragment);
  }

  private static Runnable create(AboutFragment fragment) {
    return new AboutDecrementClickTask(fragment);
  }

  @Override
  public void run() {
    this.fragment.decrementClickCount();
  }
}
