/*
 * Binds the album screen's views into its fields and clears them again on unbind, following the
 * ButterKnife binding contract. The constructor resolves each of the eight views by id within the
 * source view. unbind nulls the same fields and drops the target, so a second call fails.
 */
package cn.garmevio.pMix.album.output;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garmevio.pMix.R;

import frame.view.RadioImageView;
import frame.view.alpha.AlphaRelativeLayout;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or of
    // another type, so a layout change surfaces at bind time.
    target.mIvTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'mIvTitleBack'", ImageView.class );
    target.mTvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'mTvTitleText'", TextView.class );
    target.mIvTitleAlbum = Utils.findRequiredViewAsType(source, R.id.iv_title_album, "field 'mIvTitleAlbum'", RadioImageView.class );
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class );
    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.rv_album_detail, "field 'mRvDetail'", RecyclerView.class );
    target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", RecyclerView.class );
    target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur_album, "field 'mIvBlur'", ImageView.class );
    target.arlTitleText = Utils.findRequiredViewAsType(source, R.id.arl_title_text, "field 'arlTitleText'", AlphaRelativeLayout.class );
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvTitleBack = null;
    target.mTvTitleText = null;
    target.mIvTitleAlbum = null;
    target.mRlTitleBar = null;
    target.mRvDetail = null;
    target.mRvAlbum = null;
    target.mIvBlur = null;
    target.arlTitleText = null;

    this.target = null;
  }
}
