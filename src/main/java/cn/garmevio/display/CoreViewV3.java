package cn.garmevio.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.graphics.PuzzlePiece;

import java.util.ArrayList;

/**
 * Base of the layer editors. Logical coordinates are those of a view of showW x showH; viewShape
 * maps them to the screen (or, while exporting, to the output bitmap) like a piece: scaled around
 * its centre, then moved by (x, y). frameShape is the template area, mainImg the picture under the
 * pieces. With operateMode MODE_PIECE a touch selects the top piece under the finger and drags it;
 * dragging the rotation button rotates and scales the selected piece around its centre, within
 * its minScale..maxScale. Subclasses place the shapes in onLayout and draw in onDraw(Canvas, int).
 */
public abstract class CoreViewV3 extends View
{
	public static final int MODE_PIECE = 8;

	public int operateMode;
	public int bgColor = 0xFFFFFFFF;
	/** Largest number of pieces addPiece accepts. */
	public int maxPieceCount = 9;
	public PuzzlePiece rotationBtn;
	public boolean rotationBtnVisible = true;
	public PuzzlePiece deleteBtn;
	public boolean deleteBtnVisible;

	protected ControlCallback callback;
	protected final PuzzlePiece viewShape = new PuzzlePiece();
	protected final PuzzlePiece frameShape = new PuzzlePiece();
	protected PuzzlePiece mainImg;
	protected final ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>();
	protected int selectedIndex = -1;
	/** True while a piece is being dragged: the controls are not drawn then. */
	protected boolean controlsHidden;

	protected final Paint paint = new Paint();
	protected final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected final Matrix tempMatrix = new Matrix();
	protected final Path tempPath = new Path();
	protected final float[] tempSrc = new float[8];
	protected final float[] tempDst = new float[8];
	protected final float[] tempSrcPt = new float[2];
	protected final float[] tempDstPt = new float[2];

	private static final int TOUCH_NONE = 0, TOUCH_MOVE = 1, TOUCH_ROTATE = 2;
	private int touchMode = TOUCH_NONE;
	private float lastX, lastY;
	private float startAngle, startDist, startScaleX, startScaleY, startDegree;

	public CoreViewV3(Context context, int showW, int showH)
	{
		super(context);
		viewShape.width = showW;
		viewShape.height = showH;
		viewShape.centerX = showW / 2.0f;
		viewShape.centerY = showH / 2.0f;
	}

	/** Takes the callback and clears the selection; subclasses place frameShape first. */
	public void onLayout(InitData param)
	{
		callback = param.callback;
		selectedIndex = -1;
		invalidate();
	}

	public abstract void setMainImage(Object src, Bitmap mask);

	public abstract void setMainPiece(PuzzlePiece piece);

	/** Returns the new piece's index, or -1 when no more may be added. */
	public abstract int addPiece(Object src, Bitmap mask);

	public abstract Bitmap exportBitmap(int size);

	public int getAddableCount()
	{
		return maxPieceCount - pieces.size();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		onDraw(canvas, 0);
	}

	/** Draws the whole picture; state is 0 when drawn by the view itself. */
	protected abstract void onDraw(Canvas canvas, int state);

	/** Clips the canvas to the frame on screen, so nothing is drawn outside the template. */
	protected void drawBase(Canvas canvas)
	{
		getShowMatrix(tempMatrix, frameShape);
		tempSrc[0] = 0;
		tempSrc[1] = 0;
		tempSrc[2] = frameShape.width;
		tempSrc[3] = frameShape.height;
		tempMatrix.mapPoints(tempSrc, 0, tempSrc, 0, 2);
		canvas.clipRect(tempSrc[0], tempSrc[1], tempSrc[2], tempSrc[3]);
	}

	/** Fills the frame with color, then draws bmp stretched over the frame when there is one. */
	protected void drawBackground(Canvas canvas, Bitmap bmp, int color)
	{
		canvas.drawColor(color);
		if(bmp != null)
		{
			getShowMatrix(tempMatrix, frameShape);
			tempMatrix.preScale(frameShape.width / (float)bmp.getWidth(), frameShape.height / (float)bmp.getHeight());
			paint.reset();
			paint.setFilterBitmap(true);
			canvas.drawBitmap(bmp, tempMatrix, paint);
		}
	}

	protected void drawItem(Canvas canvas, PuzzlePiece piece)
	{
		if(piece != null && piece.bitmap != null)
		{
			paint.reset();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			getShowMatrix(tempMatrix, piece);
			canvas.drawBitmap(piece.bitmap, tempMatrix, paint);
		}
	}

	/** Draws the controls of the selected piece; subclasses place and draw the buttons. */
	protected void drawPieceContent(Canvas canvas, PuzzlePiece piece)
	{
	}

	/** Logical point to screen point. */
	protected void getShowPos(float[] dst, float[] src)
	{
		dst[0] = (src[0] - viewShape.centerX) * viewShape.scaleX + viewShape.centerX + viewShape.x;
		dst[1] = (src[1] - viewShape.centerY) * viewShape.scaleY + viewShape.centerY + viewShape.y;
	}

	/** Screen point to logical point. */
	protected void getLogicPos(float[] dst, float[] src)
	{
		dst[0] = (src[0] - viewShape.x - viewShape.centerX) / viewShape.scaleX + viewShape.centerX;
		dst[1] = (src[1] - viewShape.y - viewShape.centerY) / viewShape.scaleY + viewShape.centerY;
	}

	/** Maps the piece's own pixels to the screen. */
	protected void getShowMatrix(Matrix matrix, PuzzlePiece piece)
	{
		matrix.reset();
		matrix.postTranslate(piece.x, piece.y);
		matrix.postScale(piece.scaleX, piece.scaleY, piece.x + piece.centerX, piece.y + piece.centerY);
		matrix.postRotate(piece.degree, piece.x + piece.centerX, piece.y + piece.centerY);
		matrix.postScale(viewShape.scaleX, viewShape.scaleY, viewShape.centerX, viewShape.centerY);
		matrix.postTranslate(viewShape.x, viewShape.y);
	}

	/** Buttons keep their pixel size: only their position follows the view. */
	protected void getButtonMatrix(Matrix matrix, PuzzlePiece button)
	{
		float[] pt = {button.x + button.centerX, button.y + button.centerY};
		getShowPos(pt, pt);
		matrix.reset();
		matrix.postTranslate(pt[0] - button.centerX, pt[1] - button.centerY);
	}

	/** Like getShowMatrix, for a bitmap made at another size than the piece's. */
	protected void getOutputMatrix(Matrix matrix, PuzzlePiece piece, Bitmap bmp)
	{
		Matrix show = new Matrix();
		getShowMatrix(show, piece);
		matrix.reset();
		matrix.postScale(piece.width / (float)bmp.getWidth(), piece.height / (float)bmp.getHeight());
		matrix.postConcat(show);
	}

	/** Index of the top piece under the screen point, or -1. */
	protected int findPiece(float x, float y)
	{
		Matrix inverse = new Matrix();
		float[] pt = new float[2];
		for(int i = pieces.size() - 1; i >= 0; i--)
		{
			PuzzlePiece piece = pieces.get(i);
			getShowMatrix(tempMatrix, piece);
			pt[0] = x;
			pt[1] = y;
			if(tempMatrix.invert(inverse))
			{
				inverse.mapPoints(pt);
				if(pt[0] >= 0 && pt[0] <= piece.width && pt[1] >= 0 && pt[1] <= piece.height)
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(operateMode != MODE_PIECE)
		{
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				touchMode = TOUCH_NONE;
				if(selectedIndex >= 0 && selectedIndex < pieces.size() && onRotationBtn(x, y))
				{
					PuzzlePiece piece = pieces.get(selectedIndex);
					touchMode = TOUCH_ROTATE;
					startAngle = angleFromCentre(piece, x, y);
					startDist = distFromCentre(piece, x, y);
					startScaleX = piece.scaleX;
					startScaleY = piece.scaleY;
					startDegree = piece.degree;
				}
				else
				{
					selectedIndex = findPiece(x, y);
					if(selectedIndex >= 0)
					{
						touchMode = TOUCH_MOVE;
					}
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;

			case MotionEvent.ACTION_MOVE:
				if(touchMode == TOUCH_MOVE)
				{
					PuzzlePiece piece = pieces.get(selectedIndex);
					piece.x += (x - lastX) / viewShape.scaleX;
					piece.y += (y - lastY) / viewShape.scaleY;
					controlsHidden = true;
				}
				else if(touchMode == TOUCH_ROTATE && startDist > 0)
				{
					PuzzlePiece piece = pieces.get(selectedIndex);
					float factor = distFromCentre(piece, x, y) / startDist;
					factor = Math.max(piece.minScale / startScaleX, Math.min(piece.maxScale / startScaleX, factor));
					piece.scaleX = startScaleX * factor;
					piece.scaleY = startScaleY * factor;
					piece.degree = startDegree + angleFromCentre(piece, x, y) - startAngle;
				}
				lastX = x;
				lastY = y;
				invalidate();
				return true;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchMode = TOUCH_NONE;
				controlsHidden = false;
				invalidate();
				return true;
		}
		return true;
	}

	private boolean onRotationBtn(float x, float y)
	{
		if(rotationBtn == null || !rotationBtnVisible)
		{
			return false;
		}
		getButtonMatrix(tempMatrix, rotationBtn);
		float[] pt = {0, 0};
		tempMatrix.mapPoints(pt);
		return x >= pt[0] && x <= pt[0] + rotationBtn.width && y >= pt[1] && y <= pt[1] + rotationBtn.height;
	}

	private float angleFromCentre(PuzzlePiece piece, float x, float y)
	{
		float[] c = {piece.x + piece.centerX, piece.y + piece.centerY};
		getShowPos(c, c);
		return (float)Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
	}

	private float distFromCentre(PuzzlePiece piece, float x, float y)
	{
		float[] c = {piece.x + piece.centerX, piece.y + piece.centerY};
		getShowPos(c, c);
		return (float)Math.hypot(x - c[0], y - c[1]);
	}

	public static class InitData
	{
		public ControlCallback callback;
	}

	/** Makes the bitmaps of the main image and the pieces from their data, at most w x h. */
	public interface ControlCallback
	{
		Bitmap makeShowImg(Object src, int w, int h);

		Bitmap makeShowPiece(Object src, int w, int h);

		Bitmap makeOutputImg(Object src, int w, int h);

		Bitmap makeOutputPiece(Object src, int w, int h);
	}
}
