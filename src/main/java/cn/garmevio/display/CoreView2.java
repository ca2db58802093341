package cn.garmevio.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import cn.garmevio.graphics.PuzzlePiece;

import java.util.ArrayList;

/**
 * The older version of CoreViewV3, under its older names: viewport, frame and items are the same
 * objects as viewShape, frameShape and pieces; controlButton is the rotation button. The
 * subclass draws the picture into a bitmap in drawPreview, which is then shown.
 */
public abstract class CoreView2 extends CoreViewV3
{
	public int bkColor = 0xFFFFFFFF;
	public PuzzlePiece controlButton;
	public boolean showControlButton = true;

	protected final PuzzlePiece viewport;
	protected final PuzzlePiece frame;
	protected final ArrayList<PuzzlePiece> items;
	protected PuzzlePiece mainImage;
	protected ControlCallback callback;
	/** True while a piece is being dragged. */
	protected boolean isMoving;
	protected final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
	protected final float[] tempSrcPoint;
	protected final float[] tempDstPoint;
	private Bitmap preview;

	public CoreView2(Context context, int backW, int backH)
	{
		super(context, backW, backH);
		viewport = viewShape;
		frame = frameShape;
		items = pieces;
		tempSrcPoint = tempSrcPt;
		tempDstPoint = tempDstPt;
	}

	public void init(InitParams params)
	{
		callback = params.callback;
		selectedIndex = -1;
		invalidate();
	}

	protected abstract void drawPreview(Bitmap backImg, int backType);

	public abstract void setImage(Object data, Bitmap bk);

	public abstract void setImageItem(PuzzlePiece item);

	public abstract int addItem(Object data, Bitmap bk);

	public abstract Bitmap getOutputBitmap(int targetSize);

	@Override
	protected void onDraw(Canvas canvas, int state)
	{
		if(preview == null)
		{
			preview = Bitmap.createBitmap(viewport.width, viewport.height, Bitmap.Config.ARGB_8888);
		}
		drawPreview(preview, state);
		canvas.drawBitmap(preview, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		rotationBtn = controlButton;
		rotationBtnVisible = showControlButton;
		boolean ret = super.onTouchEvent(event);
		isMoving = controlsHidden;
		return ret;
	}

	@Override
	public void setMainImage(Object src, Bitmap mask)
	{
		setImage(src, mask);
	}

	@Override
	public void setMainPiece(PuzzlePiece piece)
	{
		setImageItem(piece);
	}

	@Override
	public int addPiece(Object src, Bitmap mask)
	{
		return addItem(src, mask);
	}

	@Override
	public Bitmap exportBitmap(int size)
	{
		return getOutputBitmap(size);
	}

	public static class InitParams
	{
		public ControlCallback callback;
	}

	/** Makes the bitmaps of the main image and the items from their data, at most w x h. */
	public interface ControlCallback
	{
		Bitmap makeShowImg(Object data, int w, int h);

		Bitmap makeShowItem(Object data, int w, int h);

		Bitmap makeOutputImg(Object data, int w, int h);

		Bitmap makeOutputItem(Object data, int w, int h);
	}
}
