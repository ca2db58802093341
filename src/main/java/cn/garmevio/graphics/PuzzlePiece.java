package cn.garmevio.graphics;

import android.graphics.Bitmap;

/**
 * A layer: a bitmap of width x height placed at (x, y), scaled by scaleX/scaleY and rotated by
 * degree around its centre (x + centerX, y + centerY). data is what the bitmap was made from.
 * The display views also use it for the view and frame shapes and the control buttons.
 */
public class PuzzlePiece
{
	public Bitmap bitmap;
	public Object data;
	public int width;
	public int height;
	public float x;
	public float y;
	public float centerX;
	public float centerY;
	public float scaleX = 1;
	public float scaleY = 1;
	public float degree;
	public float defScale = 1;
	public float minScale = 0;
	public float maxScale = Float.MAX_VALUE;

	public PuzzlePiece copy()
	{
		PuzzlePiece piece = new PuzzlePiece();
		piece.set(this);
		return piece;
	}

	public void set(PuzzlePiece src)
	{
		bitmap = src.bitmap;
		data = src.data;
		width = src.width;
		height = src.height;
		x = src.x;
		y = src.y;
		centerX = src.centerX;
		centerY = src.centerY;
		scaleX = src.scaleX;
		scaleY = src.scaleY;
		degree = src.degree;
		defScale = src.defScale;
		minScale = src.minScale;
		maxScale = src.maxScale;
	}
}
