/*
 * Singleton that supplies backdrop bitmaps for a background view. attach sets a plain square
 * backdrop at once. start asks GLViewManager for a capture and hands the result to the view via
 * the application's handler. createBlurBitmap builds the gradient backdrop used behind loading.
 * attach must run before either create method, since both read resources through the stored
 * context, and the play-type check in attach picks lighter or darker black dimming for both.
 */
package cn.garmevio.pMix.mix.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.output.assist.PlayTypeManager;

import frame.util.BitmapUtils2;
import frame.view.BackGroundBlueView;

import jp.co.cyberagent.android.gpuimage.bp;

public class BlurBackground
{

    /**
     * volatile for double-checked locking, so the unsynchronized null check sees a fully
     * constructed object.
     */
    private static volatile BlurBackground instance;
    private BackGroundBlueView blueView;
    private Context context;
    private boolean isClassicSynthesis;

    public static BlurBackground getInstance()
    {
        if (instance == null)
        {
            synchronized (BlurBackground.class)
            {
                if (instance == null)
                {
                    instance = new BlurBackground();
                }
            }
        }
        return instance;
    }

    private BlurBackground()
    {
    }

    public void attach(Context context, BackGroundBlueView backGroundView)
    {
        this.context = context;
        this.blueView = backGroundView;
        PlayType playType = PlayTypeManager.getInstance().getPlayType();
        if (playType != null)
        {
            // Only this play-type name selects the lighter dimming; a null play type keeps the
            // darker one, and the flag is cleared only in release.
            if (TextUtils.equals(playType.getName(), "经典合成"))
            {
                isClassicSynthesis = true;
            }
        }
        backGroundView.setBitmap(createPlainBitmap());
    }

    public void start(final boolean blur)
    {
        GLViewManager.getInstance().capture(new bp.a_2()
        {
            @Override
            public void a(Bitmap bitmap)
            {
                // Forwarded through postResult rather than used here, so the view is updated from
                // the handler's thread.
                postResult(bitmap);
            }
        }, blur);
    }

    final void postResult(Bitmap bitmap)
    {
        // onResult runs later, so if release happens in between, blueView is null and notifyView
        // drops the bitmap.
        CoreApplication.getInstance().handler.post(() -> onResult(bitmap));
    }

    final void onResult(Bitmap bitmap)
    {
        notifyView(bitmap);
    }

    public Bitmap createBlurBitmap()
    {
        /*
        * 需要一个渐变和一个蒙层
        * */
        int width = (int) context.getResources().getDimension(R.dimen.xx_1080);
        int height = (int) context.getResources().getDimension(R.dimen.yy_1920);
        int topHeight = (int) context.getResources().getDimension(R.dimen.xx_132);
        Paint linearGradientPaint = new Paint();

        // Vertical gradient over the full height; the MIRROR tile mode never repeats because the
        // rectangle ends exactly where the gradient does.
        Shader mShader = new LinearGradient(0, 0, 0, height, new int[]{0xFF3F8AA4, 0xFF73B2B1, 0xFF447487, 0xFF2A3C47},
            new float[]{0, 0.25f, 0.5f, 1.0f}, Shader.TileMode.MIRROR);
        linearGradientPaint.setShader(mShader);
        Bitmap linearGradientBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas linearGradientCanvas = new Canvas(linearGradientBitmap);
        linearGradientCanvas.drawRect(0, 0, width, height, linearGradientPaint);
        if (isClassicSynthesis)
        {
            // 0x99 black dims less than the 0xD9 black used for other play types.
            linearGradientCanvas.drawColor(0x99000000);
        }
        else
        {
            linearGradientCanvas.drawColor(0xD9000000);
        }
        // A faint white wash over the dimmed gradient.
        linearGradientCanvas.drawColor(0x0DFFFFFF);
        Bitmap newBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // Copies a square band of the gradient, rows topHeight to topHeight + width, into the
        // width x width result.
        canvas.drawBitmap(linearGradientBitmap, 0, -topHeight, null);
        BitmapUtils2.recycleBitmap(linearGradientBitmap);
        return newBitmap;
    }

    public Bitmap createPlainBitmap()
    {
        /*
         * 用于没有模糊时的背景图
         * 纯色加一个蒙层
         * */
        int width = (int) context.getResources().getDimension(R.dimen.xx_1080);
        int height = (int) context.getResources().getDimension(R.dimen.xx_1080);
        Paint paint = new Paint();
        paint.setColor(0xFF3F8AA4);
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawRect(0, 0, width, height, paint);
        if (isClassicSynthesis)
        {
            canvas.drawColor(0x99000000);
        }
        else
        {
            canvas.drawColor(0xD9000000);
        }
        return newBitmap;
    }

    public void release()
    {
        this.blueView = null;
        this.context = null;
        // Clearing instance makes the next getInstance build a fresh object, which needs attach
        // again before use.
        instance = null;
        isClassicSynthesis = false;
    }

    private void notifyView(Bitmap bitmap)
    {
        if (blueView != null)
        {
            blueView.blurBitmap(bitmap);
        }
    }
}
