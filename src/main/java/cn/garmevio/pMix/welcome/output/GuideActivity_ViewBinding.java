/*
 * ButterKnife binding that fills GuideActivity's five view fields from the source view by id, and
 * clears them again on unbind. Every lookup is required, so a layout lacking one of these ids
 * fails at bind time instead of leaving a null field. Unbind can run only once; a second call
 * throws IllegalStateException because target is already null.
 */
package cn.garmevio.pMix.welcome.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mGuildViewpager = Utils.findRequiredViewAsType(source, R.id.guild_viewpager, "field 'mGuildViewpager'", ViewPager.class);
    target.mPointOne = Utils.findRequiredViewAsType(source, R.id.point_one, "field 'mPointOne'", RadioButton.class);
    target.mPointTwo = Utils.findRequiredViewAsType(source, R.id.point_two, "field 'mPointTwo'", RadioButton.class);
    target.mPointThree = Utils.findRequiredViewAsType(source, R.id.point_three, "field 'mPointThree'", RadioButton.class);
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mPointLayout'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGuildViewpager = null;
    target.mPointOne = null;
    target.mPointTwo = null;
    target.mPointThree = null;
    target.mPointLayout = null;

    // Clearing target marks the binding as spent for the null check at the top.
    this.target = null;
  }
}
