/*
 * Full-screen message dialog with an optional title and message, a confirm button and a
 * replaceable background image. The setters only store values; show() applies them and starts a
 * fade-in, so they must be called before show to appear. Confirming reports result 1 to the
 * inherited dialogListener. Both confirm and background taps lead to dismiss(), which plays a
 * fade-out whose last frame calls dismissSilently.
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

/**
 * ClassName MsgDialog
 * Description 支持回传消息的Dialog
 */

public class MsgDialog extends FullScreenDialog {
    private LinearLayout dialogMain;
    private ImageView blurBackground;
    private View bgView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private String title;
    private String message;
    private ValueAnimator animator;
    /**
     * Kept so that show can apply it again; a recycled bitmap is skipped at that point.
     */
    private Bitmap background;

    /**
     * Constructor
     *
     * @param context context
     */
    public MsgDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_msg);
        init();
        // Listeners are attached only after init has found the views they need.
        initListeners();
    }

    @Override
    public void show() {
        super.show();
        // Content is applied after super.show on every show, so text set between shows is picked
        // up.
        setupWindow();
    }

    private void init() {
        dialogMain = (LinearLayout) findViewById(R.id.ll_dialog_main);
        blurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        bgView = findViewById(R.id.view_bg);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_msg);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
    }

    private void setupWindow() {

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        // Skips a null or recycled bitmap instead of handing it to the ImageView again.
        if (background != null && !background.isRecycled()) {
            blurBackground.setImageBitmap(background);
        }

        animateShow(true);
    }


    private void initListeners() {
        // 点击空白区域可取消Dialog
        bgView.setOnClickListener(DismissClickListener2.forDialog(this));
        // 确认按钮
        confirmView.setOnClickListener(ConfirmClickListener.forDialog(this));
    }

    void onBackgroundClick(View view) {
        dismiss();
    }


    void onConfirmClick(View view) {
        if (dialogListener != null) {
            // The result code is always 1 and is reported before the dismiss animation starts.
            dialogListener.onResult(1);
        }

        dismiss();
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.background = bitmap;
        // When the view was found, the image is applied at once as well as at the next show.
        if (blurBackground != null) {
            blurBackground.setImageBitmap(background);
        }
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setMessageText(String message) {
        this.message = message;
    }

    @Override
    public void dismiss() {
        animateShow(false);
    }

    private void animateShow(boolean show) {
        // 获取屏幕高度
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // 获取主要内容区域的高度（Dialog的内容部分）
        int contentHeight = dialogMain.getHeight();
        // 内容部分移出屏幕（上方）所需的距离
        int raisedDy = (screenHeight + contentHeight) / 2;

        // Calls during a running animation are dropped, so a confirm tap during the fade-in
        // reports its result but does not close the dialog.
        if (animator == null || !animator.isRunning()) {
            int start = 0, end = raisedDy;

            if (show) {
                // 显示时从上方移动到指定位置
                start = -end; // CHECKSTYLE IGNORE THIS LINE
                // Show runs from -raisedDy to 0 and dismiss from 0 to raisedDy. The value only
                // drives opacity, since updateAlpha here sets no translation.
                end = 0;
            }

            animator = ValueAnimator.ofInt(start, end); // CHECKSTYLE IGNORE THIS LINE
            animator.setDuration(400); // CHECKSTYLE IGNORE THIS LINE
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(AlphaUpdateListener.forDialog(this, end, start, show));
            animator.start();
        }
    }

    final void updateAlpha(int end, int start, boolean show, ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();

        // 根据位移的距离计算透明度
        float factor = value * 1.0f / (end - start); // CHECKSTYLE IGNORE THIS LINE
        float alpha = 1.0f - Math.abs(factor);

        contentView.setAlpha(alpha);

        // Reaching the end value of an exit animation is what finally closes the dialog.
        if (show || value != end) {
            // not dismiss
        } else {
            dismissSilently();
        }
    }


}
