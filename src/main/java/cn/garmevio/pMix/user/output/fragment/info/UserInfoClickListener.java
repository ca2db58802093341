/*
 * Click listener that forwards every clicked view to UserInfoFragment.onPickerConfirm; because the
 * constructor is private, instances are built through create.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {
  private final UserInfoFragment fragment;

  private UserInfoClickListener(UserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onPickerConfirm(v);
  }

  public static View.OnClickListener create(UserInfoFragment fragment) {
    return new UserInfoClickListener(fragment);
  }
}
