/*
 * Full-screen two-button confirmation dialog over a blurred background image. Setters only store
 * text and the bitmap; show() copies them into the views and starts a 400 ms fade-in. Either
 * button reports BUTTON_FIRST or BUTTON_SECOND to the inherited dialogListener and then fades the
 * dialog out, as does a tap on the background; the window closes when the fade-out reaches its
 * end.
 */
package frame.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.c.FullScreenDialog;
import com.elnenor.frame.utils.ScreenUtils;

public class ConfirmDialog extends FullScreenDialog {

    /**
     * Values passed to the listener's onButtonClick to tell which button was pressed.
     */
    public static final int BUTTON_FIRST = 0;
    public static final int BUTTON_SECOND = 1;

    private LinearLayout mainLayout;
    private ImageView blurBackground;
    private View viewBg;

    private TextView titleView;
    private TextView msgView;

    private TextView btn1View;
    private TextView btn2View;

    private String title;
    private String message;
    private String btn1Text;
    private String btn2Text;
    /**
     * Kept so show() can reapply it; it is skipped there if null or already recycled.
     */
    private Bitmap blurBitmap;

    private ValueAnimator animator;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        setupWindow();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();

        populateViews();
    }

    private void setupWindow() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_dialog_main);
        blurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        viewBg = findViewById(R.id.view_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        msgView = (TextView) findViewById(R.id.tv_msg);
        btn1View = (TextView) findViewById(R.id.tv_btn1);
        btn2View = (TextView) findViewById(R.id.tv_btn2);
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
        // Applied to the view at once if it is bound, and again on every show.
        if (blurBackground != null) {
            blurBackground.setImageBitmap(blurBitmap);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtn1Text(String btn1Text) {
        this.btn1Text = btn1Text;
    }

    public void setBtn2Text(String btn2Text) {
        this.btn2Text = btn2Text;
    }

    /**
     * Closing goes through the fade-out; the window is removed only when that animation ends.
     */
    @Override
    public void dismiss() {
        animateVisibility(false);
    }

    /**
     * Closes the window immediately through the parent's dismiss, with no animation.
     */
    public void init() {
        super.dismiss();
    }

    private void populateViews() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(message);
        }

        // Empty or missing button texts leave whatever text the layout already has.
        if (!TextUtils.isEmpty(btn1Text)) {
            btn1View.setText(btn1Text);
        }

        if (!TextUtils.isEmpty(btn2Text)) {
            btn2View.setText(btn2Text);
        }

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBackground.setImageBitmap(blurBitmap);
        }

        animateVisibility(true);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void bindListeners() {
        viewBg.setOnClickListener(view -> onBackgroundClick(view));
        btn1View.setOnClickListener(view -> onBtn1Click(view));
        btn2View.setOnClickListener(view -> onBtn2Click(view));
    }

    /**
     * The listener is told before the fade-out starts, so it runs while the dialog is still
     * visible.
     */
    private void onBtn1Click(View view) {
        if (dialogListener != null) {
            dialogListener.onButtonClick(BUTTON_FIRST);
        }
        dismiss();
    }

    private void onBtn2Click(View view) {
        if (dialogListener != null) {
            dialogListener.onButtonClick(BUTTON_SECOND);
        }
        dismiss();
    }

    private void animateVisibility(final boolean isShow) {
        final int targetHeight =
                (ScreenUtils.getScreenHeight(getContext()) + mainLayout.getHeight()) / 2;
        // A call made while an animation runs is ignored, so pressing a button during the fade-in
        // reports the click but does not close the dialog.
        if (animator == null || !animator.isRunning()) {
            int start;
            if (isShow) {
                start = -1 * targetHeight;
            } else {
                start = 0;
            }

            final int end;
            if (isShow) {
                end = 0;
            } else {
                end = targetHeight;
            }

            animator = ValueAnimator.ofInt(start, end);
            animator.setDuration(400);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> updateAnimation(end, start, isShow, animation));
            animator.start();
        }
    }

    final void updateAnimation(int end, int start, boolean isShow, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Alpha moves linearly with the value: with targetHeight 1000, showing at -250 gives 0.75,
        // and hiding at 250 gives 0.75 as well.
        float alphaPercent = 1F - Math.abs(((float) value * 1F) / ((float) (end - start)));

        contentView.setAlpha(alphaPercent);

        // At the end of the fade-out the inherited dismissSilently removes the window.
        if (!isShow && value == end) {
            dismissSilently();
        }
    }
}
