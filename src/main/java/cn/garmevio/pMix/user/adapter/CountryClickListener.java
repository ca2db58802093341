/*
 * A click listener that keeps a UserCountryAdapter and the Location bound to a row. On click it
 * sends that fixed Location and the clicked view to the adapter's onItemClick.
 */
package cn.garmevio.pMix.user.adapter;

import android.view.View;

import cn.garmevio.pMix.user.bean.Location;

final class CountryClickListener implements View.OnClickListener {
  private final UserCountryAdapter adapter;

  private final Location location;

  private CountryClickListener(UserCountryAdapter adapter, Location location) {
    this.adapter = adapter;
    this.location = location;
  }

  public static View.OnClickListener create(UserCountryAdapter adapter, Location location) {
    return new CountryClickListener(adapter, location);
  }

  @Override
  public void onClick(View view) {
    adapter.onItemClick(location, view);
  }
}
