package cn.garmevio.pMix.user.output.fragment.info;

/**
 * Runnable that calls returnHeadResult on the given UserHeadFragment with the stored string.
 */
final class HeadUpdateTaskF implements Runnable {
  private final UserHeadFragment fragment;

  private final String value;

  private HeadUpdateTaskF(UserHeadFragment fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void run() {
    fragment.returnHeadResult(value);
  }

  public static Runnable create(UserHeadFragment fragment, String value) {
    return new HeadUpdateTaskF(fragment, value);
  }
}
