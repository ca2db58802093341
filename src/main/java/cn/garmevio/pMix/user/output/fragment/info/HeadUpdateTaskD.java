package cn.garmevio.pMix.user.output.fragment.info;

/**
 * Runnable that calls showUploadError on the given UserHeadFragment with the stored string.
 */
final class HeadUpdateTaskD implements Runnable {
  private final UserHeadFragment fragment;

  private final String value;

  private HeadUpdateTaskD(UserHeadFragment fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void run() {
    fragment.showUploadError(value);
  }

  public static Runnable create(UserHeadFragment fragment, String value) {
    return new HeadUpdateTaskD(fragment, value);
  }
}
