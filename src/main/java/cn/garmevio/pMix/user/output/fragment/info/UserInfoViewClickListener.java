/*
 * Click listener that forwards every clicked view to UserInfoFragment.onPickerCancel; it is the
 * cancel counterpart to UserInfoClickListener and is built only through create.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.view.View;

final class UserInfoViewClickListener implements View.OnClickListener {
  private final UserInfoFragment fragment;

  private UserInfoViewClickListener(UserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.onPickerCancel(v);
  }

  public static View.OnClickListener create(UserInfoFragment fragment) {
    return new UserInfoViewClickListener(fragment);
  }
}
