package cn.garmevio.pMix.user.output.fragment.info;

/**
 * Runnable that calls showUploadError on the given UserHeadFragment$3 with the stored string.
 */
final class HeadUpdateTaskD implements Runnable {
  private final UserHeadFragment$3 fragment;

  private final String value;

  private HeadUpdateTaskD(UserHeadFragment$3 fragment, String value) {
    this.fragment = fragment;
    this.value = value;
  }

  @Override
  public void run() {
    fragment.showUploadError(value);
  }

  public static Runnable create(UserHeadFragment$3 fragment, String value) {
    return new HeadUpdateTaskD(fragment, value);
  }
}
