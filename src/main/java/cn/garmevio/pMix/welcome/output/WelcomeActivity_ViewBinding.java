/*
 * ButterKnife binding that assigns WelcomeActivity's eight splash and advert view fields from the
 * source view by id, and nulls them on unbind. All eight lookups are required, so a missing id
 * fails during binding rather than later. videoHolder is fetched as a plain View, while the others
 * are also checked against their declared types.
 */
package cn.garmevio.pMix.welcome.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.ClickableVideoView;
import frame.view.TimeCircleView;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.advertVideo = Utils.findRequiredViewAsType(source, R.id.advert_video, "field 'advertVideo'", ClickableVideoView.class);
    target.videoHolder = Utils.findRequiredView(source, R.id.video_holder, "field 'videoHolder'");
    target.advertPicture = Utils.findRequiredViewAsType(source, R.id.advert_picture, "field 'advertPicture'", ImageView.class);
    target.advertCountTimes = Utils.findRequiredViewAsType(source, R.id.advert_count_times, "field 'advertCountTimes'", TimeCircleView.class);
    target.advertLayout = Utils.findRequiredViewAsType(source, R.id.advert_layout, "field 'advertLayout'", RelativeLayout.class);
    target.advertSkipLayout = Utils.findRequiredViewAsType(source, R.id.adver_skip_layout, "field 'advertSkipLayout'", LinearLayout.class);
    target.rlAdvertBottom = Utils.findRequiredViewAsType(source, R.id.rl_advert_bottom, "field 'rlAdvertBottom'", RelativeLayout.class);
    target.ivWel = Utils.findRequiredViewAsType(source, R.id.iv_wel, "field 'ivWel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target field also marks an already-unbound binding. It is nulled at the end, so a second
    // unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.advertVideo = null;
    target.videoHolder = null;
    target.advertPicture = null;
    target.advertCountTimes = null;
    target.advertLayout = null;
    target.advertSkipLayout = null;
    target.rlAdvertBottom = null;
    target.ivWel = null;

    this.target = null;
  }
}
