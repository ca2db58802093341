/*
 * Wraps a nickname-update result code in a Runnable that, when run, passes it unchanged to
 * UserNicknameFragment.onNicknameUpdated; instances come only from the static create method.
 */
package cn.garmevio.pMix.user.output.fragment.info;

final class NicknameRefreshTask implements Runnable {
  private final UserNicknameFragment fragment;

  private final int code;

  private NicknameRefreshTask(UserNicknameFragment fragment, int code) {
    this.fragment = fragment;
    this.code = code;
  }

  @Override
  public void run() {
    fragment.onNicknameUpdated(code);
  }

  public static Runnable create(UserNicknameFragment fragment, int code) {
    return new NicknameRefreshTask(fragment, code);
  }
}
