/*
 * Shows a full-screen panel with four share targets and continue and home buttons, over a blurred
 * background image. show displays the dialog, applies the blur bitmap, slides the panel up from
 * maxTop and fades the content in. dismiss plays the reverse animation, and the window only
 * closes, through dismissSilently, when that animation reaches its end. Each share click reads the
 * saved file path from OutputPageController and hands it to ShareUtils when it is non-empty. It
 * then reports the target and the current material ids through OutputTracker.
 */
package cn.garmevio.pMix.mix.output.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.output.assist.OutputPageController;
import cn.garmevio.pMix.mix.output.assist.OutputTracker;
import cn.garmevio.pMix.mix.output.assist.ShareUtils;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.c.FullScreenDialog;
import com.elnenor.frame.utils.Logger2;

import frame.view.ImgView;

public class SaveDialog extends FullScreenDialog {
    private String shareUrl;
    private String shareText;

    private RelativeLayout rootLayout;
    private ImgView blurImage;
    private View bgView;

    private RelativeLayout wechatFriendLayout;
    private RelativeLayout wechatCircleLayout;
    private RelativeLayout qzoneLayout;
    private RelativeLayout weiboLayout;

    private TextView continueButton;
    private TextView homeButton;

    private ValueAnimator animator;

    public interface SaveListener {
        void onHome();
        void onContinue();
    }

    private SaveListener saveListener;
    private Bitmap blurBitmap;

    public SaveDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_mix_save);
        setupWindow();
        initListeners();
    }

    /**
     * Returns the slide distance in pixels, the same dimension animatePanel uses as maxTop; the
     * cast truncates the float.
     */
    public int init() {
        return (int) getContext().getResources().getDimension(R.dimen.xx_867);
    }

    @Override
    public void show() {
        super.show();
        blurImage.setAlignType(3);
        // A missing or recycled bitmap is skipped, so the image view keeps whatever it already
        // shows.
        if (blurBitmap != null && blurBitmap.isRecycled() == false) {
            blurImage.setBitmapFillWidth(blurBitmap, true);
        }
        // The window is shown first and then animated, so the panel starts maxTop pixels down and
        // slides up to 0.
        animatePanel(true);
    }

    @Override
    public void dismiss() {
        Logger2.debug("SaveDialog", "dismiss: ");
        // Does not close the window itself. The closing animation calls dismissSilently when it
        // reaches its end value, and a call made while an animation is running is ignored.
        animatePanel(false);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void dismissSilently() {
        // The closing animation ends here, so every animated close is also tracked as a click.
        super.dismissSilently();
        StatisticsManager.getInstance().trackClick("P320_B02_M02_P03_L1_F00");
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        // Stores the bitmap for show and also applies it right away; blurImage is already assigned
        // once the constructor has run.
        this.blurBitmap = blurBitmap;
        if (blurImage != null) {
            blurImage.setBitmapFillWidth(blurBitmap, true);
        }
    }

    private void setupWindow() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        blurImage = (ImgView) findViewById(R.id.iv_blur);
        bgView = findViewById(R.id.view_bg);

        wechatFriendLayout = (RelativeLayout) findViewById(R.id.rl_wechat_friend);
        wechatCircleLayout = (RelativeLayout) findViewById(R.id.rl_wechat_circle);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_sina_weibo);
        qzoneLayout = (RelativeLayout) findViewById(R.id.rl_qq_zone);

        continueButton = (TextView) findViewById(R.id.tv_continue_mix);
        homeButton = (TextView) findViewById(R.id.tv_back_home);
    }

    private void initListeners() {
        // A tap on the background closes the dialog through the animated dismiss.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackgroundClick(view);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContinueClick(view);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHomeClick(view);
            }
        });

        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWechatFriendClick(view);
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWechatCircleClick(view);
            }
        });
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeiboClick(view);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onQzoneClick(view);
            }
        });
    }

    final void onBackgroundClick(View view) {
        dismiss();
    }

    final void onContinueClick(View view) {
        // Both buttons only track and notify when a listener is set. Neither closes the dialog, so
        // the listener decides what happens next.
        if (saveListener != null) {
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P03_L1_F05");
            saveListener.onContinue();
        }
    }

    final void onHomeClick(View view) {
        if (saveListener != null) {
            StatisticsManager.getInstance().trackClick("P320_B02_M02_P03_L1_F01");
            saveListener.onHome();
        }
    }

    final void onWechatFriendClick(View view) {
        String path = OutputPageController.getInstance().getSavedPath();
        // With an empty saved path nothing is shared, but shareTo still reports the attempt. The
        // other three targets follow the same pattern.
        if (!TextUtils.isEmpty(path)){
            ShareUtils.shareToWechat(getContext(),path);
        }
        shareTo("微信");
        Logger2.debug("SaveDialog", "initListener: 分享到微信好友");
    }

    private void onWechatCircleClick(View view) {
        String path = OutputPageController.getInstance().getSavedPath();
        if (!TextUtils.isEmpty(path)){
            ShareUtils.shareToMoments(getContext(),path);
        }
        shareTo("朋友圈");
        Logger2.debug("SaveDialog", "initListener: 分享到朋友圈");
    }

    private void onWeiboClick(View view) {
        String path = OutputPageController.getInstance().getSavedPath();
        if (!TextUtils.isEmpty(path)){
            ShareUtils.shareToWeibo(getContext(),path);
        }
        shareTo("微博");
        Logger2.debug("SaveDialog", "initListener: 分享到微博");
    }

    private void onQzoneClick(View view) {
        String path = OutputPageController.getInstance().getSavedPath();
        if (!TextUtils.isEmpty(path)){
        ShareUtils.shareToQzone(getContext(),path);
    }
        shareTo("QQ空间");
        Logger2.debug("SaveDialog", "initListener: 分享到QQ空间");
    }

    private void animatePanel(final boolean isOpen) {
        final int fromValue;
        final int toValue;

        int maxTop = (int) getContext().getResources().getDimension(R.dimen.xx_867);
        // A new animation starts only when none is running, so a show or dismiss during the 200 ms
        // slide is ignored.
        if (animator == null || animator.isRunning() == false) {
            Logger2.debug("SaveDialog", "doAnim: maxTop = " + maxTop + " isOpen = " + isOpen);
            // Opening runs from maxTop to 0 and closing from 0 to maxTop, so toValue - fromValue
            // is either -maxTop or maxTop.
            fromValue = isOpen ? maxTop : 0;
            toValue = isOpen ? 0 : maxTop;

            animator = ValueAnimator.ofInt(fromValue, toValue);
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int result = (int) animation.getAnimatedValue();
                    Logger2.debug("SaveDialog", "doAnim: result = " + result);
                    if (rootLayout != null) {
                        rootLayout.setTranslationY(result);
                    }

                    // In both directions alpha works out to 1 - result/maxTop. Example with maxTop
                    // 800: result 200 gives ratio 0.25 (or -0.25 when opening) and alpha 0.75. The
                    // content is opaque at 0 and fully transparent at maxTop.
                    float ratio = result * 1.0f / (toValue - fromValue);
                    float alpha = 1 - Math.abs(ratio);
                    contentView.setAlpha(alpha);
                    // Only the closing animation dismisses, and only once its value equals
                    // toValue.
                    if (isOpen == false && result == toValue) {
                        dismissSilently();
                    }
                }
            });
            animator.start();
        }
    }

    private void shareTo(String shareTo) {
        // A missing material is reported with an empty id instead of null.
        PlayImg topIdea = MaterialPlug.getInstance().getLastMaterial();
        PlayImg backMaterial = GLMixManager.getInstance().getMaterialData();
        OutputTracker.reportShare(shareTo,topIdea!=null?topIdea.getMaterialId():"",backMaterial!=null?backMaterial.getMaterialId():"");
    }

    public void setOnSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }
}
