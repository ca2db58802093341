/*
 * Builds a full-screen-styled dialog whose one piece of content sits centered in a vertical
 * LinearLayout on a white rounded-rectangle background. It also offers helpers that build rounded
 * and pressed-state background drawables for subclasses. The layout exists from the constructor,
 * so content can be added before the dialog is shown, and onCreate then installs it as the window
 * content without a title. All corner shapes share one cornerRadius, which is read each time a
 * drawable is built.
 */
package cn.garmevio.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.garmevio.pocolibs.R;

public class BaseDialog extends Dialog {
	protected Context context;
	private LinearLayout contentLayout;
	private BaseDialog self = this;
	protected DialogInterface.OnClickListener clickListener;
	protected boolean contentAdded;
	private boolean cancelable;
	
	/**
	 * Radius for every corner this class rounds. setCornerRadius affects only drawables built
	 * after the call, and the content background is built when content is first added.
	 */
	private int cornerRadius = 15;
	
	public BaseDialog(Context context) {
		super(context, R.style.Fullscreen_Dialog);
		this.context = context;
		initLayout();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which is why it comes first
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// -2 is WRAP_CONTENT, so the content keeps its own size and is centered in the window.
		FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(-2, -2);
		lpt.gravity = Gravity.CENTER;
		
		this.setContentView(contentLayout, lpt);
		
		this.setCanceledOnTouchOutside(false);
	}
	
	
	//init
	private void initLayout() {
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
	}

	
	public final void addContentWithParams(View v, LinearLayout.LayoutParams lpt) {
		// Only the first call adds a view and later calls are ignored, so a subclass that calls
		// addContent in its constructor takes the one slot.
		if(!contentAdded && contentLayout != null) {
			contentLayout.addView(v, lpt);
			contentLayout.setBackgroundDrawable(createRoundedDrawable(Color.WHITE));
			contentAdded = true;
		}
	}
	
	public final void addContent(View v) {
		LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(-2, -2);
		addContentWithParams(v, lpt);
	}
	
	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}
	
	
	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}
	
	/**
	 *  Create RectShape background resource
	 */
	public final ShapeDrawable createCornerDrawable(boolean topLeft, boolean topRight,
			boolean bottomRight, boolean bottomLeft, int color) {
		// Radii are x/y pairs per corner in RoundRectShape order: top-left, top-right,
		// bottom-right, bottom-left, and unselected corners stay 0. With the default 15,
		// createHalfRoundedDrawable(true, c) yields {0,0,0,0,15,15,15,15}.
		float[] array = new float[8];
		if(topLeft) {
			array[0] = cornerRadius;
			array[1] = cornerRadius;
		}
		if(topRight) {
			array[2] = cornerRadius;
			array[3] = cornerRadius;
		}
		if(bottomRight) {
			array[4] = cornerRadius;
			array[5] = cornerRadius;
		}
		if(bottomLeft) {
			array[6] = cornerRadius;
			array[7] = cornerRadius;
		}
		
		RoundRectShape rr = new RoundRectShape(array, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(color);
		drawable.getPaint().setAntiAlias(true);
		drawable.getPaint().setDither(true);
		drawable.getPaint().setStyle(Paint.Style.FILL);
		
		return drawable;
	}
	
	/**
	 *  Create Rect background resource
	 */
	public final ShapeDrawable createRoundedDrawable(int color) {
		return createCornerDrawable(true, true, true, true, color);
	}
	
	/**
	 *  Create HalfRect background resource
	 */
	public ShapeDrawable createHalfRoundedDrawable(boolean isBottom, int color) {
		if(isBottom) {
			return createCornerDrawable(false, false, true, true, color);
		}
		return createCornerDrawable(true, true, false, false, color);
	}
	
	/**
	 * Create State background resource
	 */
	public final StateListDrawable createStateDrawable(boolean topLeft, boolean topRight,
			boolean bottomRight, boolean bottomLeft, int stateBackground, int pressedBackground) {
		StateListDrawable drawable = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, and a pressed view is also
		// enabled, so the pressed entry must come before the enabled one or it would never show.
		drawable.addState(new int[]{ android.R.attr.state_pressed }, createCornerDrawable(topLeft, topRight, bottomRight, bottomLeft, pressedBackground));
		drawable.addState(new int[]{ android.R.attr.state_enabled }, createCornerDrawable(topLeft, topRight, bottomRight, bottomLeft, stateBackground));
		return drawable;
	}
	
	public final StateListDrawable createColorStateDrawable(int stateBackground, int pressedBackground) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{ android.R.attr.state_pressed }, new ColorDrawable(pressedBackground));
		drawable.addState(new int[]{ android.R.attr.state_enabled }, new ColorDrawable(stateBackground));
		return drawable;
	}
	
	/**
	 * Create HalfRect StateDrawable background resource
	 */
	public final StateListDrawable createHalfStateDrawable(boolean isBottom, int stateBackground, int pressedBackground) {
		// isBottom true rounds only the two bottom corners; false rounds only the two top ones.
		return createStateDrawable(!isBottom, !isBottom, isBottom, isBottom, stateBackground, pressedBackground);
	}
	
	/**
	 * Create 2side StateDrawable background resource
	 */
	public final StateListDrawable createOppositeStateDrawable(boolean isLeft, int stateBackground, int pressedBackground) {
		// Rounds a single bottom corner, bottom-left when isLeft is true and bottom-right
		// otherwise, as used for the outer buttons of a row.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{ android.R.attr.state_pressed }, createCornerDrawable(false, false, !isLeft, isLeft, pressedBackground));
		drawable.addState(new int[]{ android.R.attr.state_enabled }, createCornerDrawable(false, false, !isLeft, isLeft, stateBackground));
		
		return drawable;
	}
	
}
