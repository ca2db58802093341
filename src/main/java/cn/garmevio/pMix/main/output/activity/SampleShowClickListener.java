/*
 * Sends every click on the attached view to SampleShowActivity.onBackClicked on the activity given
 * to create, which is the only way to build one.
 */
package cn.garmevio.pMix.main.output.activity;

import android.view.View;

final class SampleShowClickListener implements View.OnClickListener {
  private final SampleShowActivity activity;

  private SampleShowClickListener(SampleShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }

  public static View.OnClickListener create(SampleShowActivity activity) {
    return new SampleShowClickListener(activity);
  }
}
