package cn.garmevio.pMix.user.output.fragment.info;

/**
 * Runnable that calls returnHeadResult on the given UserHeadFragment$3 with the stored string.
 */
final class HeadUpdateTaskF implements Runnable {
  private final UserHeadFragment$3 fragment;

  private final String value;

  private HeadUpdateTaskF(UserHeadFragment$3 fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void run() {
    fragment.returnHeadResult(value);
  }

  public static Runnable create(UserHeadFragment$3 fragment, String value) {
    return new HeadUpdateTaskF(fragment, value);
  }
}
