/*
 * Singleton that covers the GL view with a loading overlay until it has been laid out. attach adds
 * a block view to the GPUImageView and, unless the play type has the name checked there, shows a
 * spinner over BlurBackground's gradient backdrop and takes a LockManager lock. The block view's
 * first global layout stops the spinner, fades the block out, starts the background capture and
 * releases the lock 600 ms later. If that layout never came, release frees the lock instead.
 */
package cn.garmevio.pMix.mix.gl;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.view.GLBlockView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class LoadingManager
{
    private static volatile LoadingManager instance;
    private GPUImageView gpuImageView;
    private GLBlockView blockView;
    private int loadingSize;
    private AnimationDrawable loadingAnimation;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static LoadingManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LoadingManager.class)
            {
                if (instance == null)
                {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    private LoadingManager()
    {
    }

    public void attach(GPUImageView gpuImageView, PlayType playType)
    {
        this.gpuImageView = gpuImageView;
        blockView = new GLBlockView(this.gpuImageView.getContext(), this.gpuImageView.getAttrs());
        this.gpuImageView.addView(blockView);
        loadingSize = (int) gpuImageView.getResources().getDimension(R.dimen.xx_150);
        // playType must be non-null. The lock added below is removed by finishOutput, either after
        // the first layout or in release.
        if (!TextUtils.equals(playType.getName(), "经典合成"))
        {
            show();
            LockManager.getInstance().addLock();
        }
    }

    public void show()
    {
        ImageView imageView = new ImageView(blockView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadingSize,
            loadingSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.loading_anim_60fps);
        // The cast holds only while loading_anim_60fps is an animation-list drawable.
        loadingAnimation = (AnimationDrawable) (imageView.getDrawable());
        Bitmap bitmap = BlurBackground.getInstance().createBlurBitmap();
        blockView.showLoading(imageView, bitmap);
        ViewTreeObserver viewTreeObserver = blockView.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (blockView != null)
                {
                    // One-shot: the listener is removed on the first layout and layoutListener is
                    // cleared, which tells release that the lock is already handled.
                    blockView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutListener = null;
                    loadingAnimation.start();
                    onLoaded();
                }
            }
        };
        layoutListener = globalLayoutListener;
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    public void hideAnimation()
    {
        if (loadingAnimation != null)
        {
            loadingAnimation.stop();
        }
        if (blockView != null)
        {
            blockView.startFadeOut();
        }
    }

    public void setPreview(Bitmap preview)
    {
        // Requires attach first; blockView is null before attach and after release.
        blockView.showBlock(preview, null);
    }

    public void showBlockView()
    {
        blockView.recycleBlock();
    }

    public void release()
    {
        // A listener that is still registered means the first layout never happened, so the lock
        // taken in attach is released here rather than by onLoaded's delayed call.
        if (blockView != null && layoutListener != null)
        {
            blockView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            finishOutput();
        }
        layoutListener = null;
        if (blockView != null) blockView.release();
        blockView = null;
        gpuImageView = null;
        loadingAnimation = null;
    }

    private void onLoaded()
    {
        hideAnimation();
        // The lock stays held for 600 ms after the fade-out starts.
        CoreApplication.getInstance().handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finishOutput();
            }
        }, 600);
        // Captures the GL view with blur for the background view now that loading is done.
        BlurBackground.getInstance().start(true);
    }

    static void finishOutput()
    {
        LockManager.getInstance().removeLock();
    }
}
