package cn.garmevio.pMix.user.output.fragment.info;

/**
 * Runnable that calls showUploadFailed on the given UserHeadFragment with the stored string.
 */
final class HeadUpdateTaskE implements Runnable {
  private final UserHeadFragment fragment;

  private final String value;

  private HeadUpdateTaskE(UserHeadFragment fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void run() {
    fragment.showUploadFailed(value);
  }

  public static Runnable create(UserHeadFragment fragment, String value) {
    return new HeadUpdateTaskE(fragment, value);
  }
}
