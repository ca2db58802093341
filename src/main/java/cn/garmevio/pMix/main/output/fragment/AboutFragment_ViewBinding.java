/*
 * Connects AboutFragment's annotated fields and click method to the views of an inflated layout,
 * and undoes that link on unbind. The constructor looks up each required id in the source view and
 * assigns it to the target's field. For the six clickable ids, it also keeps its own reference to
 * the view and installs a debounced listener that forwards to target.onViewClicked, where the id
 * is switched on. unbind nulls the target's fields, detaches those listeners, and then refuses a
 * second call.
 */
package cn.garmevio.pMix.main.output.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null here to detect that it was already
   * called.
   */
  protected T target;

  /**
   * These six references exist only so unbind can remove the click listeners; the target's own
   * fields are cleared separately.
   */
  private View ivLogoView;
  private View ivWechatCircleView;
  private View ivWechatFriendView;
  private View ivMicroBlogView;
  private View ivQqZoneView;
  private View ivQqFriendView;

  @UiThread
  public AboutFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is what ButterKnife reports if the id is missing from the layout or
    // the view has the wrong type, so binding fails immediately rather than leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The same view is both stored in a field and given the click listener, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'onViewClicked'");
    target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    ivLogoView = view;
    // The debounced listener ignores clicks that arrive before the previous click has been
    // re-enabled on the main thread. Every listener calls the same onViewClicked, which tells the
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_wechat_circle, "field 'ivWechatCircle' and method 'onViewClicked'");
    target.ivWechatCircle = Utils.castView(view, R.id.iv_wechat_circle, "field 'ivWechatCircle'", ImageView.class);
    ivWechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat_friend, "field 'ivWechatFriend' and method 'onViewClicked'");
    target.ivWechatFriend = Utils.castView(view, R.id.iv_wechat_friend, "field 'ivWechatFriend'", ImageView.class);
    ivWechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro_blog, "field 'ivMicroBlog' and method 'onViewClicked'");
    target.ivMicroBlog = Utils.castView(view, R.id.iv_micro_blog, "field 'ivMicroBlog'", ImageView.class);
    ivMicroBlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_zone, "field 'ivQqZone' and method 'onViewClicked'");
    target.ivQqZone = Utils.castView(view, R.id.iv_qq_zone, "field 'ivQqZone'", ImageView.class);
    ivQqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_friend, "field 'ivQqFriend' and method 'onViewClicked'");
    target.ivQqFriend = Utils.castView(view, R.id.iv_qq_friend, "field 'ivQqFriend'", ImageView.class);
    ivQqFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivLogo = null;
    target.tvVersion = null;
    target.ivWechatCircle = null;
    target.ivWechatFriend = null;
    target.ivMicroBlog = null;
    target.ivQqZone = null;
    target.ivQqFriend = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // target after unbinding.
    ivLogoView.setOnClickListener(null);
    ivLogoView = null;
    ivWechatCircleView.setOnClickListener(null);
    ivWechatCircleView = null;
    ivWechatFriendView.setOnClickListener(null);
    ivWechatFriendView = null;
    ivMicroBlogView.setOnClickListener(null);
    ivMicroBlogView = null;
    ivQqZoneView.setOnClickListener(null);
    ivQqZoneView = null;
    ivQqFriendView.setOnClickListener(null);
    ivQqFriendView = null;

    this.target = null;
  }
}
