/*
 * Full-screen tip overlay that places an icon above an anchor view and fades out when tapped.
 * showAt shows the dialog, records the anchor, positions the icon and starts listening for layout
 * changes on the activity's root layout. Later changes to that root's bottom edge re-run the
 * positioning against the same anchor. dismiss stops the listening at once and runs a 200 ms fade
 * from full to zero alpha. The window itself is closed by dismissSilently when that fade ends.
 */
package cn.garmevio.pMix.mix.output.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmevio.pMix.R;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.c.FullScreenDialog;

public class MixTipDialog extends FullScreenDialog {

    private View anchorView;

    private View rootLayout;
    private ImageView toastIcon;

    private int toastWidth;
    private int toastOffset;
    /**
     * Held as a single field so that dismiss removes the same listener instance that showAt added;
     * a fresh lambda would not match and the listener would stay attached.
     */
    private View.OnLayoutChangeListener layoutListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        MixTipDialog.this.onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    };

    public MixTipDialog(FrameActivity activity) {
        super(activity);
        // The root layout is the reference frame for every position that positionTip computes, so
        // it is captured before anything is measured.
        this.rootLayout = activity.getRootLayout();
        setContentView(View.inflate(activity, R.layout.popup_mix_tip, null));
        init();
    }

    private void init() {
        toastIcon = (ImageView) findViewById(R.id.iv_toast_start_adjust);
        // Both dimensions are truncated to whole pixels by the int cast; toastWidth is used for
        // centring and toastOffset is the gap kept above the anchor.
        toastWidth = (int) contentView.getResources().getDimension(R.dimen.xx_450);
        toastOffset = (int) contentView.getResources().getDimension(R.dimen.xx_180);

        contentView.setOnClickListener(view -> MixTipDialog.this.onConfirmClick(view));
    }

    final void onConfirmClick(View view) {
        dismiss();
    }

    public void showAt(View anchorView) {
        super.show();
        // The anchor is stored so that later layout callbacks can re-run positioning without being
        // given it again.
        this.anchorView = anchorView;
        positionTip(this.anchorView);
        rootLayout.addOnLayoutChangeListener(layoutListener);
    }

    // 只在底边位置变化时重新定位提示
    final void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom != oldBottom) {
            positionTip(anchorView);
        }
    }

    // 将提示图标放在锚点视图上方并水平居中
    private void positionTip(View anchorView) {
        // With no anchor, for example when a layout change arrives before showAt, the icon keeps
        // its current margins.
        if (anchorView == null) {
            return;
        }
        int anchorWidth = anchorView.getWidth();
        int[] contentLocation = new int[2];
        rootLayout.getLocationOnScreen(contentLocation);
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);

        // Top margin relative to the root. For example, an anchor at screen y 1500, a root at 0
        // and an offset of 180 give a margin of 1320.
        int y = anchorPos[1] - contentLocation[1] - toastOffset;
        // Centres the icon over the anchor, measured from the root's left edge; for example, a 1080
        // anchor at the root's left edge and a 450 icon give 315.
        int x = anchorPos[0] - contentLocation[0] + (anchorWidth - toastWidth) / 2;

        // The cast requires the icon's parent to be a LinearLayout; the left and top margins serve
        // as the icon's absolute position inside it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toastIcon.getLayoutParams();
        params.setMargins(x, y, 0, 0);
        toastIcon.setLayoutParams(params);
    }

    @Override
    public void dismiss() {
        // Closing is deferred until the fade finishes, while the layout listener is removed
        // straight away so the icon is not moved during the fade.
        setupWindow();
        rootLayout.removeOnLayoutChangeListener(layoutListener);
    }

    private void setupWindow() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, 0);
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(animation -> MixTipDialog.this.updateAlpha(animation));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MixTipDialog.this.dismissSilently();
            }
        });
        alphaAnimator.start();

    }

    private void updateAlpha(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        // Guards the fade against a content view that is already gone when a frame arrives.
        if (contentView != null) {
            contentView.setAlpha(alpha);
        }
    }
}
