/*
 * Full-screen choice dialog that shows an optional title, an optional message and a list of text
 * options built as radio buttons, over a blurred background image. Setters only store values;
 * show() pushes them into the views, rebuilds the option list and starts a 400 ms fade-in. Tapping
 * an option reports its index to the ItemClickListener without closing the dialog, while tapping
 * the background runs a fade-out that closes the window when it reaches its end.
 */
package frame.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.c.FullScreenDialog;
import com.elnenor.frame.utils.ScreenUtils;

import java.util.List;

public class ChooseDialog extends FullScreenDialog implements View.OnClickListener {
    private List<String> items;
    private int gravity = Gravity.CENTER;

    private TextView titleView;
    private TextView msgView;
    private RadioGroup choiceGroup;

    private String title;
    private String message;

    private LinearLayout mainLayout;
    private ImageView blurBackground;
    private View viewBg;

    /**
     * The one animator shared by showing and hiding; a new animation starts only when this one is
     * not running.
     */
    private ValueAnimator animator;

    private ItemClickListener itemListener;

    public ChooseDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_choose);
        init();
        setupWindow();
    }

    @Override
    public void show() {
        super.show();

        // Title, message and gravity are applied on each show, so setter calls made while the
        // dialog is visible take effect at the next show.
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

        msgView.setGravity(gravity);

        animateVisibility(true);
        // Options are rebuilt on every show, so setItemEnabled calls made before this point are
        // lost.
        populateItems();
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        blurBackground.setImageBitmap(blurBitmap);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * The index counts child views, and a divider follows every option except the last, so option
     * k sits at child 2k; with three options, children 0, 2 and 4 are buttons and 1 and 3 are
     * dividers. Indexes past the last child are ignored.
     */
    public void setItemEnabled(int index, boolean enabled) {
        if (index < choiceGroup.getChildCount()) {
            View child = choiceGroup.getChildAt(index);
            child.setEnabled(enabled);
        }
    }

    /**
     * Closing goes through the fade-out; the window itself is removed by dismissSilently once the
     * animation ends.
     */
    @Override
    public void dismiss() {
        animateVisibility(false);
    }

    @Override
    public void dismissSilently() {
        super.dismiss();
    }

    private void init() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_dialog_main);
        blurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        viewBg = findViewById(R.id.view_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        msgView = (TextView) findViewById(R.id.tv_msg);
        choiceGroup = (RadioGroup) findViewById(R.id.rg_choose);
    }

    private void setupWindow() {
        mainLayout.setOnClickListener(view -> ignoreClick(view));
        viewBg.setOnClickListener(view -> onBackgroundClick(view));
    }

    // Consumes clicks on the content so they don't reach the background
    private static void ignoreClick(View view) {

    }

    private void onBackgroundClick(View view) {
        dismiss();
    }


    private void populateItems() {
        choiceGroup.removeAllViews();

        // With no items set the group is left empty.
        if (items == null) {
            return;
        }

        Context context = getContext();
        RadioButton eachBtn;
        View eachLine;
        for (int i = 0; i < items.size(); i++) {
            eachBtn = new RadioButton(context);
            eachBtn.setGravity(Gravity.CENTER);
            eachBtn.setButtonDrawable(android.R.color.transparent);
            // Each button's view id is its item index, which onClick hands to the listener as the
            // chosen position.
            eachBtn.setId(i);
            ColorStateList textColor;
            // On versions newer than M the theme-aware overload is used, with a null theme.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                textColor = context.getResources().getColorStateList(R.color.color_blue_btn_text, null);
            } else {
                textColor = context.getResources().getColorStateList(R.color.color_blue_btn_text);
            }
            eachBtn.setTextColor(textColor);
            eachBtn.setText(items.get(i));
            // Text size and button height come from dimension resources already resolved to
            // pixels, hence COMPLEX_UNIT_PX.
            eachBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.xx_53));
            RadioGroup.LayoutParams btnParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.xx_132));
            eachBtn.setLayoutParams(btnParams);
            eachBtn.setOnClickListener(this);

            choiceGroup.addView(eachBtn);

            // Divider between items, none after the last one
            if (i != (items.size() - 1)) {
                eachLine = new View(context);
                RadioGroup.LayoutParams lineParams = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) context.getResources().getDimension(R.dimen.xx_1));
                eachLine.setLayoutParams(lineParams);
                eachLine.setBackgroundResource(R.color.black);
                choiceGroup.addView(eachLine);
            }
        }

    }

    private void animateVisibility(final boolean isShow) {
        final int targetHeight =
                (ScreenUtils.getScreenHeight(getContext()) + mainLayout.getHeight()) / 2;
        // If an animation is already running the call is ignored, so a dismiss during the fade-in
        // does nothing.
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

            // Showing animates from -targetHeight up to 0; hiding animates from 0 up to
            // targetHeight.
            animator = ValueAnimator.ofInt(start, end);
            animator.setDuration(400);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> updateAnimation(end, start, isShow, animation));
            animator.start();
        }
    }

    final void updateAnimation(int end, int start, boolean isShow, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // Alpha is one minus the share of the range still left: showing over a range of 1260,
        // value -630 gives 0.5 and value 0 gives 1; hiding runs the other way, from 1 down to 0.
        float alphaPercent = 1F - Math.abs(((float) value * 1F) / ((float) (end - start)));

        // The animated value only drives this alpha on the inherited contentView; nothing is moved
        // on screen.
        contentView.setAlpha(alphaPercent);

        // When the fade-out reaches its end value the window is closed without starting another
        // animation.
        if (!isShow && value == end) {
            dismissSilently();
        }
    }

    public void setDialogConfirmListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Reports the tapped option's index; the dialog stays open until dismiss is called.
     */
    @Override
    public void onClick(View view) {
        if (itemListener != null) {
            itemListener.onItemClick(view.getId());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}
