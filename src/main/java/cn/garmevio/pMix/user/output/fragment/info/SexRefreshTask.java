/*
 * Wraps the user-info update status in a Runnable so UserSexFragment can post it to a handler and
 * later receive it through onSexUpdated.
 */
package cn.garmevio.pMix.user.output.fragment.info;

final class SexRefreshTask implements Runnable {
  private final UserSexFragment fragment;

  private final int status;

  private SexRefreshTask(UserSexFragment fragment, int status) {
    this.fragment = fragment;
    this.status = status;
  }

  @Override
  public void run() {
    fragment.onSexUpdated(status);
  }

  public static Runnable create(UserSexFragment fragment, int status) {
    return new SexRefreshTask(fragment, status);
  }
}
