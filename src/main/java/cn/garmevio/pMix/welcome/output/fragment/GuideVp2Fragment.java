/*
 * Same pattern as the first guide page, with a different layout: inflate, bind the one image view,
 * then let callers load an image into it through Glide.
 */
package cn.garmevio.pMix.welcome.output.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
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

public class GuideVp2Fragment extends FrameFragment
{

    /**
     * Filled by GuideVp2Fragment_ViewBinding; it stays null until initView binds the view.
     */
    @BindView(R.id.iv_page_img) ImageView ivPageImg;


    @Override protected void initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragement_guide_vp2, container, false);
        setContentView(view);
        // Must run after inflate so that R.id.iv_page_img can be found in the new view tree.
        ButterKnife.bind(this, view);
    }

    /**
     * The id is handed straight to Glide's load, so callers must pass a resource Glide can load,
     * and only after initView has run.
     */
    public void loadImage(@IdRes int resId)
    {
        Glide.with(getContext())
                .load(resId)
                .into(ivPageImg);
    }
}
