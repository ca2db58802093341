/*
 * Adapts the date picker's selection callback by forwarding each chosen date and its view
 * unchanged to UserInfoFragment.onTimeSelect; since the constructor is private, the static create
 * method builds every instance.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;

final class DatePickCallback implements TimePickerView.OnTimeSelectListener {
  private final UserInfoFragment fragment;

  private DatePickCallback(UserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTimeSelect(Date date, View v) {
    fragment.onTimeSelect(date, v);
  }

  public static TimePickerView.OnTimeSelectListener create(UserInfoFragment fragment) {
    return new DatePickCallback(fragment);
  }
}
