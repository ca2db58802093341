/*
 * Lays out a collage editor on top of CoreView2: init fits a frame of a fixed width-to-height
 * ratio into the viewport, setImage stretches a background image over that frame, and addItem adds
 * pieces with scale limits. drawPreview paints the visible frame area, the background and each
 * piece over its shadowed border, then puts the control button on a corner of the selected piece.
 * getOutputBitmap repeats the same drawing at export size by rescaling the viewport for the
 * duration of the call. All drawing steps share the inherited tempMatrix, tempSrc, tempDst,
 * tempPath and paint scratch objects, so each step refills them before use.
 */
package cn.garmevio.puzzles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import cn.garmevio.display.CoreView2;
import cn.garmevio.graphics.PuzzlePiece;
import cn.garmevio.tianutils.BitmapUtils2;

@Deprecated
public class PFCore extends CoreView2
{
    /**
     * Length the longer side of a piece has at its minimum scale; addItem divides it by the bitmap
     * size to get minScale.
     */
    public float maxItemSize;
    public int strokeColor;
    /**
     * Border width as a fraction of a piece's scaled longer side; with 1/60, a side shown 600
     * pixels long gets a 10 pixel border.
     */
    public float shadowSizeRatio;
    /**
     * Shadow blur radius as a fraction of that same length; 600 × 0.014583333 gives 8.75 pixels.
     */
    public float shadowBlurRatio;
    public int shadowColor;
    /**
     * Width divided by height of the frame that init fits into the viewport.
     */
    public float aspectRatio = 0.75f;  //默认值3:4

    public PFCore(Context context, int backW, int backH)
    {
        super(context, backW, backH);
        shadowSizeRatio = 1F / 60;
        shadowBlurRatio = 0.014583333F;
        strokeColor = Color.WHITE;
        maxItemSize = 50F;
        shadowColor = 0x70000000;
    }

    @Override
    public void init(InitParams params)
    {
        operateMode = 8;
        float backW = viewport.width;
        // Fit the frame at aspectRatio, trying full width first: a 1080×1920 viewport gives
        // 1080×1440, while a 1080×1200 viewport is too short, so height is clamped to 1200 and
        // width becomes 900.
        float backH = backW / aspectRatio;
        if(backH > viewport.height)
        {
            backH = viewport.height;
            backW = backH * aspectRatio;
        }

        frame.width = (int)backW;
        frame.height = (int)backH;
        frame.centerX = backW / 2F;
        frame.centerY = backH / 2F;
        frame.x = viewport.centerX - frame.centerX;
        frame.y = viewport.centerY - frame.centerY;
        // The frame size was truncated to int, so the scale keeps the lost fraction: the float
        // width over the int width, 1 or slightly above.
        frame.scaleX = backW / frame.width;
        frame.scaleY = backH / frame.height;
        // The parent init is called last, after the frame geometry is complete.
        super.init(params);
    }

    @Override
    protected void drawPreview(Bitmap backImg, int backType)
    {
        Canvas canvas = new Canvas(backImg);
        canvas.setDrawFilter(drawFilter);
        // Clears the whole bitmap to transparent, so the area outside the frame stays empty.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        //画背景图
        getShowMatrix(tempMatrix, frame);
        tempSrc[0] = 0F;
        tempSrc[1] = 0F;
        tempSrc[2] = frame.width;
        tempSrc[3] = 0F;
        tempSrc[4] = frame.width;
        tempSrc[5] = frame.height;
        tempSrc[6] = 0F;
        tempSrc[7] = frame.height;
        // tempDst now holds the frame's screen corners in the order (0,0), (w,0), (w,h), (0,h);
        // indices 0,1 and 4,5 give the clip rectangle.
        tempMatrix.mapPoints(tempDst, tempSrc);

        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFFFFFFFF);
        paint.setXfermode(xfermode);
        // The top-left is clamped to zero and a fractional edge is pushed half a pixel inward,
        // e.g. 12.3 becomes 12.8; the bottom-right is only clamped to the viewport size.
        if(tempDst[0] < 0f)
        {
            tempDst[0] = 0f;
        }
        else if(tempDst[0] != (int)tempDst[0])
        {
            tempDst[0] = tempDst[0] + 0.5f;
        }
        if(tempDst[1] < 0f)
        {
            tempDst[1] = 0f;
        }
        else if(tempDst[1] != (int)tempDst[1])
        {
            tempDst[1] = tempDst[1] + 0.5f;
        }
        if(tempDst[4] > viewport.width)
        {
            tempDst[4] = viewport.width;
        }
        if(tempDst[5] > viewport.height)
        {
            tempDst[5] = viewport.height;
        }
        // Everything drawn below is confined to the visible part of the frame.
        canvas.clipRect(tempDst[0], tempDst[1], tempDst[4], tempDst[5]);

        //画背景色
        canvas.drawColor(bkColor);

        //画原图
        if(mainImage != null)
        {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            getShowMatrix(tempMatrix, mainImage);
            canvas.drawBitmap(mainImage.bitmap, tempMatrix, paint);
        }

        //画items
        int count = items.size();
        PuzzlePiece item;
        // Pieces are drawn in list order, so later pieces cover earlier ones, and each piece's
        // border is drawn just before its bitmap.
        for(int i = 0; i < count; i++)
        {
            item = items.get(i);
            drawItemFrame(canvas, item);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            getShowMatrix(tempMatrix, item);
            canvas.drawBitmap(item.bitmap, tempMatrix, paint);
        }

        //画item
        if(selectedIndex >= 0 && selectedIndex < items.size() && !isMoving && controlButton != null && showControlButton)
        {
            // The button is placed only for a valid selection while nothing is moving and the
            // button is shown.
            item = items.get(selectedIndex);

            //item是否在背景图当中 以及item中心坐标
            float minY, minX, maxY, maxX, centerX, centerY;
            getShowMatrix(tempMatrix, item);
            tempSrc[0] = 0f;
            tempSrc[1] = 0f;
            tempSrc[2] = item.width;
            tempSrc[3] = 0f;
            tempSrc[4] = item.width;
            tempSrc[5] = item.height;
            tempSrc[6] = 0f;
            tempSrc[7] = item.height;
            // tempDst, aliased below as matrixXY, receives the selected piece's screen corners;
            // nothing writes tempDst before they are read, because the frame corners go into the
            // separate oldXY array through a fresh matrix.
            tempMatrix.mapPoints(tempDst, tempSrc);
            float[] matrixXY = this.tempDst;
            float[] oldXY = new float[8];

            tempSrc[0] = 0f;
            tempSrc[1] = 0f;
            tempSrc[2] = frame.width;
            tempSrc[3] = 0f;
            tempSrc[4] = frame.width;
            tempSrc[5] = frame.height;
            tempSrc[6] = 0f;
            tempSrc[7] = frame.height;
            Matrix oMatrix = new Matrix();
            getShowMatrix(oMatrix, frame);
            oMatrix.mapPoints(oldXY, tempSrc);
            // When the frame lies wholly outside the viewport the method returns here and no
            // button is drawn.
            if(oldXY[0] >= viewport.width || oldXY[1] >= viewport.height || oldXY[4] <= 0 || oldXY[5] <= 0)
            {
                return;
            }
            else
            {
                if(oldXY[0] < 0)
                {
                    minX = 0;
                }
                else
                {
                    minX = oldXY[0];
                }

                if(oldXY[1] < 0)
                {
                    minY = 0;
                }
                else
                {
                    minY = oldXY[1];
                }
                if(oldXY[4] > viewport.width)
                {
                    maxX = viewport.width;
                }
                else
                {
                    maxX = oldXY[4];
                }
                if(oldXY[5] > viewport.height)
                {
                    maxY = viewport.height;
                }
                else
                {
                    maxY = oldXY[5];
                }
                // The visible frame area shrinks by the button's centerX and centerY on each side
                // when it has room, so a button centered inside stays on screen; 0..900 with a 96
                // wide button whose centerX is 48 becomes 48..852.
                if(maxX - minX > controlButton.width)
                {
                    minX = minX + controlButton.centerX;
                    maxX = maxX - controlButton.centerX;
                }
                if(maxY - minY > controlButton.height)
                {
                    minY = minY + controlButton.centerY;
                    maxY = maxY - controlButton.centerY;
                }
                centerX = (minX + maxX) / 2;
                centerY = (minY + maxY) / 2;
            }
            // The piece's bottom-right corner is used when it lies strictly inside that area.
            if(matrixXY[4] > minX && matrixXY[4] < maxX && matrixXY[5] > minY && matrixXY[5] < maxY)
            {
                tempSrcPoint[0] = matrixXY[4];
                tempSrcPoint[1] = matrixXY[5];
            }
            else
            {
                // Otherwise the corner nearest the area's center is chosen among top-left,
                // bottom-right and bottom-left; on equal distances bottom-right wins, then
                // bottom-left.
                float b1 = BitmapUtils2.hypot(centerX - matrixXY[0], centerY - matrixXY[1]);
                float b2 = BitmapUtils2.hypot(centerX - matrixXY[4], centerY - matrixXY[5]);
                float b3 = BitmapUtils2.hypot(centerX - matrixXY[6], centerY - matrixXY[7]);
                float b4 = Math.min(Math.min(b1, b2), b3);
                if(b4 == b2)
                {
                    tempSrcPoint[0] = matrixXY[4];
                    tempSrcPoint[1] = matrixXY[5];
                }
                else if(b4 == b3)
                {
                    tempSrcPoint[0] = matrixXY[6];
                    tempSrcPoint[1] = matrixXY[7];
                }
                else
                {
                    tempSrcPoint[0] = matrixXY[0];
                    tempSrcPoint[1] = matrixXY[1];
                }
            }


            // The chosen screen point is turned back into logical coordinates, and the button's
            // top-left is offset by its center so the button sits centered on that corner.
            getLogicPos(tempDstPoint, tempSrcPoint);
            controlButton.x = tempDstPoint[0] - controlButton.centerX;
            controlButton.y = tempDstPoint[1] - controlButton.centerY;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            getButtonMatrix(tempMatrix, controlButton);
            canvas.drawBitmap(controlButton.bitmap, tempMatrix, paint);
        }
    }

    /**
     * Draws a piece's border as a rectangle padded outward from the piece's scaled bounds and
     * rotated by item.degree about its screen center, filled first in shadowColor with a blur and
     * then in strokeColor; the piece bitmap drawn afterwards leaves only the padding band and the
     * outer blur visible.
     */
    protected void drawItemFrame(Canvas canvas, PuzzlePiece item)
    {
        // The draw filter is removed for the two fills and put back at the end.
        canvas.setDrawFilter(null);

        tempMatrix.reset();
        tempSrcPoint[0] = item.x + item.centerX;
        tempSrcPoint[1] = item.y + item.centerY;

        getShowPos(tempDstPoint, tempSrcPoint);
        // Translate so the piece's center lands on its screen position, then scale about that
        // point; rotation is left out so the padding can be added along unrotated axes.
        tempMatrix.postTranslate(tempDstPoint[0] - item.centerX, tempDstPoint[1] - item.centerY);
        tempMatrix.postScale(item.scaleX * viewport.scaleX, item.scaleY * viewport.scaleY, tempDstPoint[0], tempDstPoint[1]);
        tempSrc[0] = 0;
        tempSrc[1] = 0;
        tempSrc[2] = item.width;
        tempSrc[3] = 0;
        tempSrc[4] = item.width;
        tempSrc[5] = item.height;
        tempSrc[6] = 0;
        tempSrc[7] = item.height;
        tempMatrix.mapPoints(tempDst, tempSrc);
        float strokeW;
        // Length used for border and blur: the scaled width when the bitmap is wider, otherwise
        // the scaled height.
        if(item.width > item.height)
        {
            strokeW = (item.width * item.scaleX * viewport.scaleX);
        }
        else
        {
            strokeW = (item.height * item.scaleY * viewport.scaleY);
        }
        float padding = shadowSizeRatio * strokeW;
        float maskSize = strokeW * shadowBlurRatio;
        // Each corner moves outward by padding on both axes, so a 600×400 piece at scale 1 grows
        // into 620×420.
        tempSrc[0] = tempDst[0] - padding;
        tempSrc[1] = tempDst[1] - padding;
        tempSrc[2] = tempDst[2] + padding;
        tempSrc[3] = tempDst[3] - padding;
        tempSrc[4] = tempDst[4] + padding;
        tempSrc[5] = tempDst[5] + padding;
        tempSrc[6] = tempDst[6] - padding;
        tempSrc[7] = tempDst[7] + padding;

        tempMatrix.reset();
        // The padded corners are then rotated about the piece's screen center.
        tempMatrix.postRotate(item.degree, tempDstPoint[0], tempDstPoint[1]);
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
        // SOLID blur keeps the inside of the path filled and blurs only outside it.
        paint.setMaskFilter(new BlurMaskFilter(maskSize, BlurMaskFilter.Blur.SOLID));

        canvas.drawPath(tempPath, paint);

        // The second fill in strokeColor covers the shadow inside the path.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(strokeColor);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);


        canvas.drawPath(tempPath, paint);

        canvas.setDrawFilter(drawFilter);
    }

    @Override
    public void setImage(Object data, Bitmap bk)
    {
        // A new piece replaces any previous main image; a given bitmap is used directly, otherwise
        // the callback builds one at viewport size.
        mainImage = new PuzzlePiece();
        if(bk != null)
        {
            mainImage.bitmap = bk;
        }
        else
        {
            mainImage.bitmap = callback.makeShowImg(data, viewport.width, viewport.height);
        }

        mainImage.width = mainImage.bitmap.getWidth();
        mainImage.height = mainImage.bitmap.getHeight();
        mainImage.centerX = mainImage.width / 2F;
        mainImage.centerY = mainImage.height / 2F;
        // Centered on the frame and scaled per axis to fill exactly its displayed size, so a
        // bitmap of another aspect is stretched: 1800×1800 over a 900×1200 frame gets scales 0.5
        // and about 0.67.
        mainImage.x = frame.x + frame.centerX - mainImage.centerX;
        mainImage.y = frame.y + frame.centerY - mainImage.centerY;
        mainImage.scaleX = frame.width * frame.scaleX / mainImage.width;
        mainImage.scaleY = frame.height * frame.scaleY / mainImage.height;
        mainImage.data = data;
    }

    @Override
    public void setImageItem(PuzzlePiece item)
    {
        // The given piece is used as is, without the fitting that setImage does.
        mainImage = item;
    }

    @Override
    public int addItem(Object data, Bitmap bk)
    {
        int ret = -1;

        // Nothing is added and -1 is returned when getAddableCount() is zero or less.
        if(getAddableCount() > 0)
        {
            PuzzlePiece item = new PuzzlePiece();
            if(bk != null)
            {
                item.bitmap = bk;
            }
            else
            {
                item.bitmap = callback.makeShowItem(data, viewport.width, viewport.height);
            }

            item.width = item.bitmap.getWidth();
            item.height = item.bitmap.getHeight();
            item.centerX = item.width / 2F;
            item.centerY = item.height / 2F;
            // New pieces start centered in the viewport, not in the frame.
            item.x = viewport.width / 2F - item.centerX;
            item.y = viewport.height / 2F - item.centerY;
            item.data = data;
            item.defScale = item.scaleX;
            // maxScale is the smaller axis limit that keeps the piece within twice the viewport: a
            // 500×250 bitmap in a 1080×1920 viewport gets min(4.32, 15.36) = 4.32.
            float w = viewport.width * 2F / item.width;
            float h = viewport.height * 2F / item.height;
            item.maxScale = w > h ? h : w;
            // minScale brings the longer side down to maxItemSize: with 50, the same bitmap gets
            // min(0.1, 0.2) = 0.1, i.e. 50×25.
            w = maxItemSize / item.width;
            h = maxItemSize / item.height;
            item.minScale = w > h ? h : w;
            items.add(item);

            // The new piece's index is the last one in the list.
            ret = items.size() - 1;
        }

        return (ret);
    }

    public void layoutItems()
    {
        if(items != null)
        {
            // PuzzleLayout receives the frame's displayed size and its top-left corner, found by
            // taking half that size off the frame center.
            float w = frame.width * frame.scaleX;
            float h = frame.height * frame.scaleY;
            PuzzleLayout.layout(w, h, frame.x + frame.centerX - (w / 2F), frame.y + frame.centerY - (h / 2F), items, true);
        }
    }

    @Override
    public Bitmap getOutputBitmap(int targetSize)
    {
        //生成合适比例的bitmap，根据背景图
        Bitmap ret;
        float w, h;
        // Fit the frame's aspect into a targetSize square: a 900×1200 frame with targetSize 2048
        // first gives 2048×2730.67, too tall, so the output is 1536×2048.
        float ratio = frame.width / (float)frame.height;
        w = targetSize;
        h = w / ratio;
        if(h > targetSize)
        {
            h = targetSize;
            w = h * ratio;
        }

        // This rewrites viewport scale and position. They are restored before returning, so
        // screen drawing afterwards keeps the screen mapping.
        float oldScaleX = viewport.scaleX;
        float oldScaleY = viewport.scaleY;
        float oldX = viewport.x;
        float oldY = viewport.y;
        // Scale that maps the frame's displayed width onto the output width; drawItemFrame also
        // reads the viewport scale, so borders and shadows grow with the output.
        viewport.scaleX = w / frame.width / frame.scaleX;
        // Both axes share one scale; the next two lines put the frame center on the middle of the
        // output, using the int width and height the bitmap will have.
        viewport.scaleY = viewport.scaleX;
        //计算viewport在bitmap中央位置
        viewport.x = (int)w / 2F - (frame.x + frame.centerX - viewport.centerX) * viewport.scaleX - viewport.centerX;
        viewport.y = (int)h / 2F - (frame.y + frame.centerY - viewport.centerY) * viewport.scaleY - viewport.centerY;

        ret = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        canvas.setDrawFilter(drawFilter);
        // No clip is set here, so bkColor fills the whole output.
        canvas.drawColor(bkColor);

        //画原图
        Bitmap slice;
        if(mainImage != null)
        {
            w = viewport.scaleX * mainImage.scaleX * mainImage.width;
            h = viewport.scaleY * mainImage.scaleY * mainImage.height;
            // The callback renders each slice at the pixel size it will occupy, rounded to
            // nearest, and the slice is recycled right after it is drawn.
            slice = callback.makeOutputImg(mainImage.data, (int)(w + 0.5), (int)(h + 0.5));
            getOutputMatrix(tempMatrix, mainImage, slice);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(slice, tempMatrix, paint);
            slice.recycle();
        }

        //画items
        PuzzlePiece item;
        int count = items.size();
        for(int i = 0; i < count; i++)
        {
            item = items.get(i);
            // Same order as the preview: border and shadow first, then the piece.
            drawItemFrame(canvas, item);
            w = viewport.scaleX * item.scaleX * item.width;
            h = viewport.scaleY * item.scaleY * item.height;
            slice = callback.makeOutputItem(item.data, (int)(w + 0.5), (int)(h + 0.5));
            getOutputMatrix(tempMatrix, item, slice);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(slice, tempMatrix, paint);
            slice.recycle();
        }

        viewport.scaleX = oldScaleX;
        viewport.scaleY = oldScaleY;
        viewport.x = oldX;
        viewport.y = oldY;
        return (ret);
    }
}
