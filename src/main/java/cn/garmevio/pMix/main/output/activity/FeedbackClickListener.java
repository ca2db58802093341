/*
 * Forwards each click on the view it is set on to the owning FeedbackActivity's onBackClick;
 * create is the only way to build one, since the constructor is private.
 */
package cn.garmevio.pMix.main.output.activity;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
  private final FeedbackActivity activity;

  private FeedbackClickListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onBackClick(view);
  }

  public static View.OnClickListener create(FeedbackActivity activity) {
    return new FeedbackClickListener(activity);
  }
}
