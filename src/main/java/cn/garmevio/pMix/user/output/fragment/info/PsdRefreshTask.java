/*
 * Wraps a status code in a Runnable that, when run, passes it unchanged to
 * UserPsdFragment.handleUserInfoResult; the private constructor leaves create as the only factory.
 */
package cn.garmevio.pMix.user.output.fragment.info;

final class PsdRefreshTask implements Runnable {
  private final UserPsdFragment fragment;

  private final int status;

  private PsdRefreshTask(UserPsdFragment fragment, int status) {
    this.fragment = fragment;
    this.status = status;
  }

  @Override
  public void run() {
    fragment.handleUserInfoResult(status);
  }

  public static Runnable create(UserPsdFragment fragment, int status) {
    return new PsdRefreshTask(fragment, status);
  }
}
