/*
 * A guide page that inflates its own layout, binds its single image view through ButterKnife, and
 * lets the caller put a drawable into that view with Glide.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garmevio.pMix.R;

import com.elnenor.frame.fragment.FrameFragment;
import com.bumptech.glide.Glide;

public class GuideVp1Fragment extends FrameFragment
{

    /**
     * Set by the generated binding during ButterKnife.bind, so it is null until initView has run.
     */
    @BindView(R.id.iv_page_img) ImageView ivPageImg;


    @Override protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false, so the container only supplies layout parameters and the view is
        // not added to it here.
        View view = inflater.inflate(R.layout.fragement_guide_vp1, container, false);
        setContentView(view);
        // Binding has to come after inflation because the view ids are looked up inside the
        // inflated root.
        ButterKnife.bind(this, view);
    }


    /**
     * Works only after initView has bound ivPageImg and while getContext() still returns the host
     * context.
     */
    public void loadImage(@DrawableRes int resId)
    {
        Glide.with(getContext())
                .load(resId)
                .into(ivPageImg);
    }
}
