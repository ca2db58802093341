/*
 * Toggles a button between its text label and a spinning icon: showLoading hides the text and
 * starts a rotation on the icon, and hideLoading stops the rotation and restores the text.
 */
package cn.garmevio.pMix.user.output.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.pMix.R;

public class LoadingButtonView {

    private Context context;
    private TextView text;
    private ImageView icon;
    private ViewGroup container;

    public LoadingButtonView(Context context, ViewGroup container, TextView text, ImageView icon) {
        this.context = context;
        this.icon = icon;
        this.text = text;
        this.container = container;
        // Giving the icon its own click listener makes it consume taps, so presses on the spinner
        // do not reach the container.
        icon.setOnClickListener(v -> {
            // 仅拦截点击，不做处理
        });
    }

    public void setEnabledState(boolean isEnabled) {
        // Only the container and the label change state; the icon's enabled state is left as it
        // is.
        container.setEnabled(isEnabled);
        text.setEnabled(isEnabled);
    }

    public void showLoading() {
        text.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        // Linear interpolation keeps the rotation at a constant speed instead of easing in and out
        // on each turn.
        animation.setInterpolator(new LinearInterpolator());
        icon.startAnimation(animation);
    }

    public void hideLoading() {
        icon.clearAnimation();
        icon.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
    }
}
