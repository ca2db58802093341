/*
 * A click listener that keeps a UserLocationAdapter and the innermost ChildBean bound to a row. On
 * click it forwards that object and the view to the adapter's onItemClick for the final selection.
 */
package cn.garmevio.pMix.user.adapter;

import android.view.View;

import cn.garmevio.pMix.user.bean.Location;

final class LocationClickListener implements View.OnClickListener {
  private final UserLocationAdapter adapter;

  private final Location.ChildBeanX.ChildBean bean;

  private LocationClickListener(UserLocationAdapter adapter, Location.ChildBeanX.ChildBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  public static View.OnClickListener create(UserLocationAdapter adapter, Location.ChildBeanX.ChildBean bean) {
    return new LocationClickListener(adapter, bean);
  }

  @Override
  public void onClick(View view) {
    adapter.onItemClick(bean, view);
  }
}
