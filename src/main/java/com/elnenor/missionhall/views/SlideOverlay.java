/*
 * Adds an inflated overlay to a parent container with its inner content sliding down into place,
 * and later slides the content down out of view and removes the overlay. The builder collects the
 * context, layout, content id and parent; construction inflates the root once, and slideIn and
 * slideOut reuse that view. slideOut needs an earlier slideIn, because that is where the content
 * view is looked up. The shown flag reflects the last of the two calls, not the animation's
 * progress.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 *
 * 自定义了，不用了
 * <p>
 * if not want to use a animation to append or remove some overlay view
 * to something viewgroup
 * use this.
 */
@Deprecated
public class SlideOverlay {
    int layoutResId;
    int contentId;
    private ViewGroup parentContainer;
    private LayoutInflater inflater;

    private View rootView;

    private ViewGroup slideContent;

    private boolean shown;

    public boolean isShowing() {
        return shown;
    }

    public SlideOverlay() {
        this(new SlideOverlayBuilder());
    }

    SlideOverlay(SlideOverlayBuilder builder) {
        inflater = LayoutInflater.from(builder.context);
        layoutResId = builder.layoutResId;
        contentId = builder.contentId;
        this.parentContainer = builder.parent;
        inflateView();
    }

    private View inflateView() {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied; addView later gives it the container's default layout params.
        rootView = inflater.inflate(layoutResId, null);
        // 拦截点击，避免穿透到下层视图
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return rootView;
    }

    public View getView() {
        return rootView;
    }

    public void slideIn() {
        // The root is detached from any earlier parent first, because addView throws if the view
        // already has one, for example after a slideIn with no slideOut.
        if (rootView.getParent() != null && ((ViewGroup) (rootView.getParent())).indexOfChild(rootView) != -1) {
            ((ViewGroup) (rootView.getParent())).removeView(rootView);
        }
        parentContainer.addView(rootView);
        // Runs from one full content height above to the resting position, so the content drops
        // down into place over 300 ms.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(300);
        // fillAfter keeps the final transform once the animation ends.
        slide.setFillAfter(true);
        slideContent = (ViewGroup) rootView.findViewById(contentId);
        // A slideOut that is still running has its listener cleared, so its end callback does not
        // remove the overlay that was just added again.
        Animation pending = slideContent.getAnimation();
        if (pending != null) {
            pending.setAnimationListener(null);
        }
        slideContent.clearAnimation();
        slideContent.setAnimation(slide);
        rootView.setBackgroundColor(0x00000000);
        shown = true;
    }

    public void slideOut() {
        // Moves the content from its resting position down by its own height.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slideContent.clearAnimation();
        slideContent.setAnimation(slide);
        // The flag turns false as soon as the slide-out starts, before the overlay is removed.
        shown = false;
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-out finishes, the overlay is removed from its current parent,
                // leaving the container as it was before slideIn.
                if (((ViewGroup) (rootView.getParent())).indexOfChild(rootView) != -1) {
                    ((ViewGroup) (rootView.getParent())).removeView(rootView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The builder does no checks; build inflates right away, so the context and layout id must be
     * set before it, and the parent and content id before slideIn.
     */
    public static class SlideOverlayBuilder {
        Context context;
        int layoutResId;
        int contentId;
        ViewGroup parent;

        public SlideOverlayBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SlideOverlayBuilder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public SlideOverlayBuilder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public SlideOverlayBuilder setParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public SlideOverlay build() {
            return new SlideOverlay(this);
        }
    }
}
