/*
 * Connects UserInfoFragment's annotated fields to views in its inflated layout and sends clicks on
 * seven views to onViewClicked. The constructor looks up each view by id and checks its type; a
 * missing view raises an error that quotes the given field description. It stores each view on the
 * target and keeps its own reference to every clickable view. unbind reverses all of this, nulling
 * the target's fields, removing the listeners and dropping the target, so it can succeed only
 * once.
 */
package cn.garmevio.pMix.user.output.fragment.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are held only so that unbind can remove their listeners.
   */
  private View rlHeadView;

  private View rlNicknameView;

  private View rlSexView;

  private View rlBirthdayView;

  private View rlAreaView;

  private View rlUpdatePsdView;

  private View tvExitLoginView;

  @UiThread
  public UserInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Display-only views are looked up and cast in one step and get no listener.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivUserHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    // The description names both the field and the click method, so a lookup failure reports each
    // use of this id.
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameView = view;
    // Every click handler forwards the clicked view, so a single onViewClicked tells the rows
    // apart by id. The debouncing base class drops clicks that arrive in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onViewClicked'");
    target.rlSex = Utils.castView(view, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rlBirthday' and method 'onViewClicked'");
    target.rlBirthday = Utils.castView(view, R.id.rl_birthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_area, "field 'rlArea' and method 'onViewClicked'");
    target.rlArea = Utils.castView(view, R.id.rl_area, "field 'rlArea'", RelativeLayout.class);
    rlAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update_psd, "field 'rlUpdatePsd' and method 'onViewClicked'");
    target.rlUpdatePsd = Utils.castView(view, R.id.rl_update_psd, "field 'rlUpdatePsd'", RelativeLayout.class);
    rlUpdatePsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "field 'tvExitLogin' and method 'onViewClicked'");
    target.tvExitLogin = Utils.castView(view, R.id.tv_exit_login, "field 'tvExitLogin'", TextView.class);
    tvExitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The head row has no field on the fragment; only its click reference is kept here.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'onViewClicked'");
    rlHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The head row is not cleared here because the target has no field for it.
    target.ivUserHead = null;
    target.tvNickName = null;
    target.rlNickname = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tvArea = null;
    target.rlArea = null;
    target.rlUpdatePsd = null;
    target.tvExitLogin = null;

    // Removing each listener drops the anonymous handler that holds the target, so the views no
    // longer keep the fragment reachable.
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    rlAreaView.setOnClickListener(null);
    rlAreaView = null;
    rlUpdatePsdView.setOnClickListener(null);
    rlUpdatePsdView = null;
    tvExitLoginView.setOnClickListener(null);
    tvExitLoginView = null;
    rlHeadView.setOnClickListener(null);
    rlHeadView = null;

    this.target = null;
  }
}
