package cn.garmevio.pMix.user.output.fragment.info;

import cn.garmevio.pMix.user.bean.UserInfo;

/**
 * Runnable that delivers the stored UserInfo to UserInfoFragment.refreshUserInfo and keeps that
 * reference until it runs.
 */
final class UserInfoUpdateTask implements Runnable {
  private final UserInfoFragment fragment;

  private final UserInfo userInfo;

  private UserInfoUpdateTask(UserInfoFragment fragment, UserInfo userInfo) {
    this.fragment = fragment;
    this.userInfo = userInfo;
  }

  @Override
  public void run() {
    fragment.refreshUserInfo(userInfo);
  }

  public static Runnable create(UserInfoFragment fragment, UserInfo userInfo) {
    return new UserInfoUpdateTask(fragment, userInfo);
  }
}
