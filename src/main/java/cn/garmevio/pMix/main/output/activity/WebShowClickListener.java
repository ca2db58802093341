/*
 * Routes each click on the view it is attached to into WebShowActivity.onBackClick, which finishes
 * that activity. Instances come only from create.
 */
package cn.garmevio.pMix.main.output.activity;

import android.view.View;

final class WebShowClickListener implements View.OnClickListener {
  private final WebShowActivity activity;

  private WebShowClickListener(WebShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(WebShowActivity activity) {
    return new WebShowClickListener(activity);
  }
}
