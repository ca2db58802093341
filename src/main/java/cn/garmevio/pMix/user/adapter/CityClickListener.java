/*
 * A click listener that keeps a UserCityAdapter and the exact city object bound to a row. On click
 * it passes that object, not a position, to the adapter's onItemClick.
 */
package cn.garmevio.pMix.user.adapter;

import android.view.View;

import cn.garmevio.pMix.user.bean.Location;

final class CityClickListener implements View.OnClickListener {
  private final UserCityAdapter adapter;

  private final Location.ChildBeanX city;

  private CityClickListener(UserCityAdapter adapter, Location.ChildBeanX city) {
    this.adapter = adapter;
    this.city = city;
  }

  public static View.OnClickListener create(UserCityAdapter adapter, Location.ChildBeanX city) {
    return new CityClickListener(adapter, city);
  }

  @Override
  public void onClick(View view) {
    adapter.onItemClick(city, view);
  }
}
