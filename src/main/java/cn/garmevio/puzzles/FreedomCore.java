/*
 * Implements a free-form collage view on top of CoreViewV3. onLayout fits a frame of aspectRatio
 * inside the view. setMainImage scales a background image to cover that frame, and addPiece adds
 * bitmap pieces centred in the view. onDraw paints the background, the main image, each piece over
 * a blurred shadow and a fillColor border, and finally the rotation button of the selected piece.
 * exportBitmap temporarily rewrites viewShape so the same helpers render the frame into a new
 * bitmap, then restores it. The scratch arrays, tempMatrix and paint are shared between the
 * drawing methods, which reset them before use.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.garmevio.display.CoreViewV3;
import cn.garmevio.graphics.PuzzlePiece;
import cn.garmevio.tianutils.MathUtils;
import cn.garmevio.tianutils.ViewUtils;

public class FreedomCore extends CoreViewV3
{
	/**
	 * Frame width divided by height; with 3/4 and a 600x1000 view, h = 600 / 0.75 = 800 fits, so
	 * the frame is 600x800.
	 */
	public float aspectRatio = 3.0f / 4.0f; //模版长宽比
	/**
	 * Multiplied by a piece's longer displayed side to get the border width, e.g. a 300 px side
	 * gives 300 * 0.05 / 3 = 5 px.
	 */
	public float outlineRatio = 0.05f / 3.0f; //外框宽度占边长比
	/**
	 * Same base as outlineRatio, giving the shadow blur radius, e.g. 300 * 1.75 / 120 = 4.375 px.
	 */
	public float blurRatio = 1.75f / 120.0f; //模糊宽度占边长比
	public int fillColor = 0xFFFFFFFF;
	/**
	 * Sets minScale in addPiece so the longer side shrinks no further than this, e.g. a 200x100
	 * piece gets min(0.25, 0.5) = 0.25, giving a long side of 50.
	 */
	public float maxPieceSize = 50.0f; //图层最大长(宽)度
	public int shadowColor = 0x70000000;

	public FreedomCore(Context context, int showW, int showH)
	{
		super(context, showW, showH);

		//初始化
		ViewUtils.initView(this);
	}

	@Override
	public void onLayout(CoreViewV3.InitData param)
	{
		operateMode = 8;

		//模版数据
		float w = viewShape.width;
		// Tries full view width first and falls back to full height when the frame would be too
		// tall, so the frame always fits inside the view.
		float h = w / aspectRatio;
		if(h > viewShape.height)
		{
			h = viewShape.height;
			w = h * aspectRatio;
		}
		// The int cast truncates, so scaleX and scaleY below come out slightly above 1 and recover
		// the fractional size, e.g. w = 600.5 gives width 600 and scaleX ≈ 1.00083.
		frameShape.width = (int)w;
		frameShape.height = (int)h;
		frameShape.centerX = w / 2.0f;
		frameShape.centerY = h / 2.0f;
		frameShape.x = viewShape.centerX - frameShape.centerX;
		frameShape.y = viewShape.centerY - frameShape.centerY;

		frameShape.scaleX = w / frameShape.width;
		frameShape.scaleY = h / frameShape.height;

		// Runs after frameShape is final so the base layout sees the fitted frame.
		super.onLayout(param);
	}

	@Override
	protected void onDraw(Canvas canvas, int parent_state)
	{
		canvas.save();
		canvas.setDrawFilter(drawFilter);

		drawBase(canvas);

		//绘制背景
		drawBackground(canvas, null, bgColor);

		//绘制主图
		drawItem(canvas, mainImg);

		//绘制图层
		int size = pieces.size();
		// Pieces are drawn in list order, so later pieces cover earlier ones; each shadow is drawn
		// just before its own piece and can be hidden by later pieces.
		for(int i = 0; i < size; i ++)
		{
			PuzzlePiece piece = pieces.get(i);

			//绘制图层遮罩
			drawPieceShadow(canvas, piece);

			//绘制图层内容
			drawItem(canvas, piece);
		}

		//绘制选中图层
		if(selectedIndex >= 0 && selectedIndex < pieces.size() && !controlsHidden)
		{
			drawPieceContent(canvas, pieces.get(selectedIndex));
		}

		canvas.restore();
	}

	@Override
	protected void drawPieceContent(Canvas canvas, PuzzlePiece piece)
	{
		if(piece == null)
		{
			return;
		}

		//****计算最佳裁剪范围****
		//计算图层旋转*缩放后的数据
		tempMatrix.reset();
		// The piece's logic centre is mapped to screen space, and the bitmap is translated so its
		// centre lands there and then scaled about that point, still unrotated.
		tempSrcPt[0] = piece.x + piece.centerX;
		tempSrcPt[1] = piece.y + piece.centerY;
		float[] rotateCenter = new float[2];
		getShowPos(rotateCenter, tempSrcPt);
		tempMatrix.postTranslate(rotateCenter[0] - piece.centerX, rotateCenter[1] - piece.centerY);
		tempMatrix.postScale(piece.scaleX * viewShape.scaleX, piece.scaleY * viewShape.scaleY, rotateCenter[0], rotateCenter[1]);

		//获取整体缩放后的图层顶点位置
		tempSrc[0] = 0;
		tempSrc[1] = 0;
		tempSrc[2] = piece.width;
		tempSrc[3] = 0;
		tempSrc[4] = piece.width;
		tempSrc[5] = piece.height;
		tempSrc[6] = 0;
		tempSrc[7] = piece.height;
		float[] unRotateDst = tempDst;
		tempMatrix.mapPoints(unRotateDst, tempSrc);
		// Nothing is drawn unless a rotation button exists and is visible.
		if(rotationBtn != null && rotationBtnVisible)
		{
			//获取整体缩放并加上透明框后的图层顶点位置
			float[] alphaFrameUnRotateDst = new float[8];
			// Pushes each corner outward by half the button size before rotating, so the button
			// centre sits just outside the piece corner.
			tempSrc[0] = unRotateDst[0] - rotationBtn.centerX;
			tempSrc[1] = unRotateDst[1] - rotationBtn.centerY;
			tempSrc[2] = unRotateDst[2] + rotationBtn.centerX;
			tempSrc[3] = unRotateDst[3] - rotationBtn.centerY;
			tempSrc[4] = unRotateDst[4] + rotationBtn.centerX;
			tempSrc[5] = unRotateDst[5] + rotationBtn.centerY;
			tempSrc[6] = unRotateDst[6] - rotationBtn.centerX;
			tempSrc[7] = unRotateDst[7] + rotationBtn.centerY;

			//计算旋转后的顶点位置
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.postRotate(piece.degree, rotateCenter[0], rotateCenter[1]);
			rotateMatrix.mapPoints(alphaFrameUnRotateDst, tempSrc);
			float[] rotateDst = alphaFrameUnRotateDst;

			//计算父层边框
			float[] frameDst = new float[8];
			// Screen positions of the frame corners; only the top-left (0,1) and bottom-right
			// (4,5) entries are read below.
			tempSrc[0] = 0;
			tempSrc[1] = 0;
			tempSrc[2] = frameShape.width;
			tempSrc[3] = 0;
			tempSrc[4] = frameShape.width;
			tempSrc[5] = frameShape.height;
			tempSrc[6] = 0;
			tempSrc[7] = frameShape.height;
			getShowMatrix(rotateMatrix, frameShape);
			rotateMatrix.mapPoints(frameDst, tempSrc);

			// Skips the button when the frame lies entirely outside the view.
			if(frameDst[0] < viewShape.width && frameDst[1] < viewShape.height && frameDst[4] > 0 && frameDst[5] > 0)
			{
				//计算裁剪线
				float renderL = frameDst[0] < 0 ? 0 : frameDst[0];
				float renderT = frameDst[1] < 0 ? 0 : frameDst[1];
				float renderR = frameDst[4] > viewShape.width ? viewShape.width : frameDst[4];
				float renderB = frameDst[5] > viewShape.height ? viewShape.height : frameDst[5];

				// Insets the usable area by half a button on each side only when it is wider than
				// one button, e.g. 0..100 with a 40 px button becomes 20..80.
				if(renderR - renderL > rotationBtn.width)
				{
					renderL += rotationBtn.centerX;
					renderR -= rotationBtn.centerX;
				}
				if(renderB - renderT > rotationBtn.height)
				{
					renderT += rotationBtn.centerY;
					renderB -= rotationBtn.centerY;
				}

				//计算出指定位置的裁剪范围
				float renderCx = (renderL + renderR) / 2.0f;
				float renderCy = (renderT + renderB) / 2.0f;
				// Corner preference is bottom-right, then bottom-left, then top-left, each only if
				// strictly inside the usable area.
				if(rotateDst[4] > renderL && rotateDst[4] < renderR && rotateDst[5] > renderT && rotateDst[5] < renderB)
				{
					//优先使用右下角(右下角完全显示不了的除外)
					tempSrcPt[0] = rotateDst[4];
					tempSrcPt[1] = rotateDst[5];
				}
				else if(rotateDst[6] > renderL && rotateDst[6] < renderR && rotateDst[7] > renderT && rotateDst[7] < renderB)
				{
					//其次使用左下角(左下角完全显示不了的除外)
					tempSrcPt[0] = rotateDst[6];
					tempSrcPt[1] = rotateDst[7];
				}
				else if(rotateDst[0] > renderL && rotateDst[0] < renderR && rotateDst[1] > renderT && rotateDst[1] < renderB)
				{
					//其次使用左上角(左上角完全显示不了的除外)
					tempSrcPt[0] = rotateDst[0];
					tempSrcPt[1] = rotateDst[1];
				}
				else
				{
					// With the delete button visible, or the top-right corner outside the area,
					// the nearest corner to the area centre is used; a visible delete button
					// excludes top-right through the 999999 distance.
					if(deleteBtn != null && deleteBtnVisible || !(rotateDst[2] > renderL && rotateDst[2] < renderR && rotateDst[3] > renderT && rotateDst[3] < renderB))
					{
						//普通情况使用最近的
						float L0 = MathUtils.distance(renderCx - rotateDst[0], renderCy - rotateDst[1]);
						float L1 = (deleteBtn != null && deleteBtnVisible) ? 999999 : MathUtils.distance(renderCx - rotateDst[2], renderCy - rotateDst[3]);
						float L2 = MathUtils.distance(renderCx - rotateDst[4], renderCy - rotateDst[5]);
						float L3 = MathUtils.distance(renderCx - rotateDst[6], renderCy - rotateDst[7]);
						float min = Math.min(Math.min(Math.min(L0, L1), L2), L3);
						// Ties resolve in the order bottom-right, top-right, bottom-left,
						// top-left.
						if(min == L2)
						{
							tempSrcPt[0] = rotateDst[4];
							tempSrcPt[1] = rotateDst[5];
						}
						else if(min == L1)
						{
							tempSrcPt[0] = rotateDst[2];
							tempSrcPt[1] = rotateDst[3];
						}
						else if(min == L3)
						{
							tempSrcPt[0] = rotateDst[6];
							tempSrcPt[1] = rotateDst[7];
						}
						else
						{
							tempSrcPt[0] = rotateDst[0];
							tempSrcPt[1] = rotateDst[1];
						}
					}
					else
					{
						//最后使用右上角
						tempSrcPt[0] = rotateDst[2];
						tempSrcPt[1] = rotateDst[3];
					}
				}
				// Converts the chosen screen point back to logic coordinates and centres the
				// button on it.
				getLogicPos(tempDstPt, tempSrcPt);
				rotationBtn.x = tempDstPt[0] - rotationBtn.centerX;
				rotationBtn.y = tempDstPt[1] - rotationBtn.centerY;

				paint.reset();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				getButtonMatrix(tempMatrix, rotationBtn);
				canvas.drawBitmap(rotationBtn.bitmap, tempMatrix, paint);
			}
		}
	}

	protected void drawPieceShadow(Canvas canvas, PuzzlePiece piece)
	{
		// The draw filter is cleared while the shadow is drawn and set back to drawFilter at the
		// end.
		canvas.setDrawFilter(null);

		//****计算遮罩位置****
		//计算图层旋转*缩放后的数据
		tempMatrix.reset();
		tempSrcPt[0] = piece.x + piece.centerX;
		tempSrcPt[1] = piece.y + piece.centerY;
		getShowPos(tempDstPt, tempSrcPt);
		tempMatrix.postTranslate(tempDstPt[0] - piece.centerX, tempDstPt[1] - piece.centerY);
		tempMatrix.postScale(piece.scaleX * viewShape.scaleX, piece.scaleY * viewShape.scaleY, tempDstPt[0], tempDstPt[1]);

		//获取缩放后的顶点位置
		tempSrc[0] = 0;
		tempSrc[1] = 0;
		tempSrc[2] = piece.width;
		tempSrc[3] = 0;
		tempSrc[4] = piece.width;
		tempSrc[5] = piece.height;
		tempSrc[6] = 0;
		tempSrc[7] = piece.height;
		tempMatrix.mapPoints(tempDst, tempSrc);

		//向四边拓展outlineRatio的宽度,四角会延长根号2
		float pieceAxisSize;
		// Longer side in display pixels, e.g. 400x300 at piece scale 0.5 and view scale 1.5 gives
		// 400 * 0.75 = 300.
		if(piece.width > piece.height)
		{
			pieceAxisSize = piece.width * piece.scaleX * viewShape.scaleX;
		}
		else
		{
			pieceAxisSize = piece.height * piece.scaleY * viewShape.scaleY;
		}
		float outlineSize = pieceAxisSize * outlineRatio;
		float blurSize = pieceAxisSize * blurRatio;
		// Expands the unrotated rectangle by outlineSize on every side, then rotates it, so the
		// border turns with the piece.
		tempSrc[0] = tempDst[0] - outlineSize;
		tempSrc[1] = tempDst[1] - outlineSize;
		tempSrc[2] = tempDst[2] + outlineSize;
		tempSrc[3] = tempDst[3] - outlineSize;
		tempSrc[4] = tempDst[4] + outlineSize;
		tempSrc[5] = tempDst[5] + outlineSize;
		tempSrc[6] = tempDst[6] - outlineSize;
		tempSrc[7] = tempDst[7] + outlineSize;

		//旋转
		tempMatrix.reset();
		// Rotates about the piece's screen centre, the same pivot used for the scale.
		tempMatrix.postRotate(piece.degree, tempDstPt[0], tempDstPt[1]);
		tempMatrix.mapPoints(tempDst, tempSrc);

		tempPath.reset();
		tempPath.moveTo(tempDst[0], tempDst[1]);
		tempPath.lineTo(tempDst[2], tempDst[3]);
		tempPath.lineTo(tempDst[4], tempDst[5]);
		tempPath.lineTo(tempDst[6], tempDst[7]);
		tempPath.close();

		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(shadowColor);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeJoin(Paint.Join.MITER);
		// OUTER blur paints only the halo outside the path. The solid fillColor fill drawn next
		// forms a border that the piece bitmap covers, except for the outlineSize margin.
		paint.setMaskFilter(new BlurMaskFilter(blurSize, BlurMaskFilter.Blur.OUTER));

		canvas.drawPath(tempPath, paint);

		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setStrokeJoin(Paint.Join.MITER);

		canvas.drawPath(tempPath, paint);

		canvas.setDrawFilter(drawFilter);
	}

	@Override
	public void setMainImage(Object src, Bitmap mask)
	{
		mainImg = new PuzzlePiece();

		// A given mask is used directly; otherwise the callback builds a display bitmap sized to
		// the view.
		if(mask != null)
		{
			mainImg.bitmap = mask;
		}
		else
		{
			mainImg.bitmap = callback.makeShowImg(src, viewShape.width, viewShape.height);
		}
		mainImg.width = mainImg.bitmap.getWidth();
		mainImg.height = mainImg.bitmap.getHeight();

		mainImg.centerX = mainImg.width / 2.0f;
		mainImg.centerY = mainImg.height / 2.0f;
		// Centres the image on the frame.
		mainImg.x = frameShape.x + frameShape.centerX - mainImg.centerX;
		mainImg.y = frameShape.y + frameShape.centerY - mainImg.centerY;

		// Takes the larger of the two ratios so the image covers the frame, e.g. a 600x800 frame
		// with a 1200x1200 bitmap gives 0.5 and 0.667, both become 0.667, and width overflows.
		mainImg.scaleX = frameShape.width * frameShape.scaleX / mainImg.width;
		mainImg.scaleY = frameShape.height * frameShape.scaleY / mainImg.height;
		if(mainImg.scaleX > mainImg.scaleY)
		{
			mainImg.scaleY = mainImg.scaleX;
		}
		else
		{
			mainImg.scaleX = mainImg.scaleY;
		}

		// Source kept so exportBitmap can re-render at output resolution.
		mainImg.data = src;
	}

	@Override
	public void setMainPiece(PuzzlePiece piece)
	{
		// Assigned as is, with no layout or scaling applied.
		mainImg = piece;
	}

	@Override
	public int addPiece(Object src, Bitmap mask)
	{
		// Returns -1 when getAddableCount() is not positive, otherwise the new piece's index.
		int index = -1;

		if(getAddableCount() > 0)
		{
			PuzzlePiece worker = new PuzzlePiece();

			if(mask != null)
			{
				worker.bitmap = mask;
			}
			else
			{
				worker.bitmap = callback.makeShowPiece(src, viewShape.width, viewShape.height);
			}
			worker.width = worker.bitmap.getWidth();
			worker.height = worker.bitmap.getHeight();

			worker.centerX = worker.width / 2.0f;
			worker.centerY = worker.height / 2.0f;
			// Centred on the view, not on the frame.
			worker.x = viewShape.width / 2.0f - worker.centerX;
			worker.y = viewShape.height / 2.0f - worker.centerY;

			worker.data = src;

			worker.defScale = worker.scaleX;
			// maxScale keeps the piece within twice the view size in both directions, e.g. a
			// 600x1000 view and a 300x200 piece give min(4, 10) = 4.
			float tempE0 = viewShape.width * 2.0f / worker.width;
			float tempE1 = viewShape.height * 2.0f / worker.height;
			worker.maxScale = tempE0 > tempE1 ? tempE1 : tempE0;
			tempE0 = maxPieceSize / worker.width;
			tempE1 = maxPieceSize / worker.height;
			worker.minScale = tempE0 > tempE1 ? tempE1 : tempE0;

			pieces.add(worker);

			index = pieces.size() - 1;
		}

		return index;
	}

	public void layoutPieces(boolean moveAll)
	{
		if(pieces != null)
		{
			//布局范围显示尺寸,左上角
			float minW = frameShape.width * frameShape.scaleX;
			float minH = frameShape.height * frameShape.scaleY;
			float minC_X = frameShape.x + frameShape.centerX - minW / 2;
			float minC_Y = frameShape.y + frameShape.centerY - minH / 2;
			PuzzleLayout.layout(minW, minH, minC_X, minC_Y, pieces, moveAll);
		}
	}

	@Override
	public Bitmap exportBitmap(int size)
	{
		//计算导出图像尺寸
		float exportW;
		float exportH;
		float w = frameShape.width;
		float h = frameShape.height;
		float pxRatio = w / h;
		// Fits the frame's ratio with its longer side equal to size, e.g. a 600x800 frame and size
		// 1000 give 1000x1333, clamped to 750x1000.
		exportW = size;
		exportH = exportW / pxRatio;
		if(exportH > size)
		{
			exportH = size;
			exportW = exportH * pxRatio;
		}

		//fitCenter矩阵
		PuzzlePiece apply = viewShape.copy();

		// Maps the frame's displayed width onto exportW, with one uniform scale for both axes.
		viewShape.scaleX = exportW / frameShape.width / frameShape.scaleX;
		viewShape.scaleY = viewShape.scaleX;

		// Offsets the view so the frame centre lands at the bitmap centre.
		float x = (int)exportW / 2.0f;
		x -= (frameShape.x + frameShape.centerX - viewShape.centerX) * viewShape.scaleX;
		x -= viewShape.centerX;

		float y = (int)exportH / 2.0f;
		y -= (frameShape.y + frameShape.centerY - viewShape.centerY) * viewShape.scaleY;
		y -= viewShape.centerY;

		viewShape.x = x;
		viewShape.y = y;

		Bitmap export = Bitmap.createBitmap((int)exportW, (int)exportH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(export);
		canvas.setDrawFilter(drawFilter);

		//绘制背景
		canvas.drawColor(bgColor);

		//绘制主图
		if(mainImg != null)
		{
			float tempW = viewShape.scaleX * mainImg.scaleX * mainImg.width;
			float tempH = viewShape.scaleY * mainImg.scaleY * mainImg.height;
			// Re-renders from the stored source at the exact output size, with +0.5 rounding to
			// the nearest pixel, and recycles the bitmap once it is drawn.
			Bitmap workerBmp = callback.makeOutputImg(mainImg.data, (int)(tempW + 0.5), (int)(tempH + 0.5));
			getOutputMatrix(tempMatrix, mainImg, workerBmp);
			paint.reset();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			canvas.drawBitmap(workerBmp, tempMatrix, paint);
			workerBmp.recycle();
		}

		//绘制图层
		int size2 = pieces.size();
		for(int i = 0; i < size2; i ++)
		{
			PuzzlePiece piece = pieces.get(i);
			//绘制图层遮罩
			drawPieceShadow(canvas, piece);

			//绘制图层内容
			Bitmap workerBmp = callback.makeOutputPiece(piece.data, (int)(viewShape.scaleX * piece.scaleX * piece.width + 0.5), (int)(viewShape.scaleY * piece.scaleY * piece.height + 0.5));
			getOutputMatrix(tempMatrix, piece, workerBmp);
			paint.reset();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			canvas.drawBitmap(workerBmp, tempMatrix, paint);
			workerBmp.recycle();
		}

		viewShape.set(apply);

		return export;
	}
}
