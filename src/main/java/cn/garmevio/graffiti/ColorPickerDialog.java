/*
 * Shows a hue ring around a disc: touching the ring sets the disc's color, and a touch that starts
 * and ends on the disc hands that color to the caller's listener, then dismisses the dialog. The
 * view keeps its press state in two flags across touch events, and all sizes are fixed pixels.
 */
package cn.garmevio.graffiti;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerDialog extends Dialog {

	public interface OnColorPickedListener {
		void onColorPicked(int color);
	}

	private OnColorPickedListener pickerListener;
	private int initialColor;

	public ColorPickerDialog(Context context, OnColorPickedListener listener, int initColor) {
		super(context);
		pickerListener = listener;
		initialColor = initColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wraps the caller's listener so the dialog closes right after it runs.
		OnColorPickedListener listener = new OnColorPickedListener(){
			@Override
			public void onColorPicked(int color) {
				pickerListener.onColorPicked(color);
				dismiss();
			}
		};
		setContentView(new ColorWheelView(getContext(), listener, initialColor));
		setTitle("Pick a Color");
	}

	private static class ColorWheelView extends View {

		/**
		 * Both the outer ring radius and the offset to the view middle, which makes the view 200
		 * by 200 pixels.
		 */
		private static final int CENTER = 100;
		private static final int SIZE = 100;
		/**
		 * Also the disc radius and the tap radius used in onTouchEvent.
		 */
		private static final int RING_WIDTH = 32;
		private static final float PI_APPROX = 3.1415925f;
		private Paint centerPaint;
		private Paint ringPaint;
		private RectF ringBounds = new RectF();
		private final int[] colors;
		private boolean centerPressed, centerSelected;
		private OnColorPickedListener listener;

		ColorWheelView(Context context, OnColorPickedListener listener, int initialColor) {
			super(context);
			this.listener = listener;
			// Red sits at both ends so the sweep closes without a seam.
			colors = new int[] {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00,
					0xFFFF0000};
			SweepGradient s = new SweepGradient(0, 0, colors, null);
			ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			ringPaint.setShader(s);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(RING_WIDTH);
			centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			centerPaint.setColor(initialColor);
			centerPaint.setStrokeWidth(5);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The stroke is centered on r = 100 - 16 = 84, so the ring covers radii 68 to 100.
			float r = CENTER - ringPaint.getStrokeWidth() * 0.5f;

			canvas.translate(CENTER, CENTER);

			ringBounds.set(-r, -r, r, r);
			canvas.drawOval(ringBounds, ringPaint);
			canvas.drawCircle(0, 0, RING_WIDTH, centerPaint);

			// While pressed, a halo is drawn opaque if the finger is still on the disc and half
			// transparent if not; style and color are restored afterwards since the same paint
			// fills the disc.
			if(centerPressed) {
				int color = centerPaint.getColor();
				centerPaint.setStyle(Paint.Style.STROKE);

				if(this.centerSelected) {
					centerPaint.setAlpha(0xFF);
				} else {
					centerPaint.setAlpha(0x80);
				}
				canvas.drawCircle(0, 0, RING_WIDTH +
						centerPaint.getStrokeWidth(), centerPaint);

				centerPaint.setStyle(Paint.Style.FILL);
				centerPaint.setColor(color);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(CENTER * 2, CENTER * 2);
		}

		private int lerp(int a, int b, float t) {
			return Math.round((b - a) * t) + a;
		}

		private int colorAt(int[] colors, float t) {
			if(t <= 0) {
				return colors[0];
			} else if(t >= 1) {
				return colors[colors.length - 1];
			} else {
				// For example t = 0.25 gives fi = 1.5, i = 1 and frac 0.5, blending magenta and
				// blue into argb(255, 128, 0, 255).
				float fi = t * (colors.length - 1);
				int i = (int) fi;
				float frac = fi - i;
				int a, r, g, b, a1, r1, g1, b1, a2, r2, g2, b2;
				int c1 = colors[i];
				int c2 = colors[i + 1];
				a1 = Color.alpha(c1);
				r1 = Color.red(c1);
				g1 = Color.green(c1);
				b1 = Color.blue(c1);
				a2 = Color.alpha(c2);
				r2 = Color.red(c2);
				g2 = Color.green(c2);
				b2 = Color.blue(c2);
				a = lerp(a1, a2, frac);
				r = lerp(r1, r2, frac);
				g = lerp(g1, g2, frac);
				b = lerp(b1, b2, frac);

				return Color.argb(a, r, g, b);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - CENTER;
			float y = event.getY() - CENTER;
			boolean inCenter = Math.sqrt(x * x + y * y) <= RING_WIDTH;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					centerPressed = inCenter;
					if(inCenter){
						centerSelected = true;
						invalidate();
						break;
					}
					// 按下点不在中心时, 与移动一样取环上的颜色
				case MotionEvent.ACTION_MOVE:
					// A press that began on the disc only toggles the halo state; no color is
					// sampled.
					if (centerPressed) {
						if (centerSelected != inCenter) {
							centerSelected = inCenter;
							invalidate();
						}
					} else {
						// A touch straight below the center gives PI/2 and unit 0.25; angles above
						// the center are negative and are shifted up by a full turn.
						float angle = (float) Math.atan2(y, x);
						// need to turn angle [-PI ... PI] into unit [0....1]
						float unit = angle / (2 * PI_APPROX);
						if (unit < 0) {
							unit += 1;
						}
						centerPaint.setColor(colorAt(colors, unit));
						invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
					// Reports only when the press began on the disc and also ends on it, so
					// sliding off cancels the pick.
					if (centerPressed) {
						if (inCenter) {
							listener.onColorPicked(centerPaint.getColor());
						}
						centerPressed = false;
						invalidate();
					}
					break;
			}
			// Consumes every event so MOVE and UP keep arriving.
			return true;
		}
	}
}
