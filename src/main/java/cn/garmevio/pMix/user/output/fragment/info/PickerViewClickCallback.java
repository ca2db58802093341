package cn.garmevio.pMix.user.output.fragment.info;

import android.view.View;

/**
 * Hands the picker's custom layout view to UserInfoFragment.onPickerViewClick when the picker supplies
 * it.
 */
final class PickerViewClickCallback implements com.bigkoo.pickerview.listener.CustomListener {
  private final UserInfoFragment fragment;

  private PickerViewClickCallback(UserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void customLayout(View v) {
    fragment.onPickerViewClick(v);
  }

  public static com.bigkoo.pickerview.listener.CustomListener create(UserInfoFragment fragment) {
    return new PickerViewClickCallback(fragment);
  }
}
