/*
 * Builds an alert-style dialog in BaseDialog's one content slot: a vertical root holding a title
 * row, a message area and a bottom button bar. All of it is created in the constructor, with a
 * default title and one default button. The setters change the texts and return the dialog for
 * chaining. addButton first relabels the default button and then appends more, restyling
 * neighbours so only the outermost buttons get rounded bottom corners. Every button dismisses the
 * dialog after calling its listener with the button's position.
 */
package cn.garmevio.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.tianutils.DisplayUtils;

public class MessageDialog extends BaseDialog {
	private static final String TAG = MessageDialog.class.getName();
	public LinearLayout contentContainer, messageArea, buttonBar;
	public TextView messageView;
	private LinearLayout rootLayout;
	
	private TextView titleView;
	
	private boolean buttonsAdded;
	
	private LinearLayout.LayoutParams lpt;
	private int pressedColor = 0xf4f4f4f4;
	
	private MessageDialog self = this;
	private int messageWidth, messageMinHeight;
	
	public MessageDialog(Context context, int width, int minHeight) {
		super(context);
		this.context = context;
		messageWidth = width;
		messageMinHeight = minHeight;
		initLayout();
	}
	
	public MessageDialog(Context context) {
		// Defaults to 80% of the screen width and 5% of the screen height as the message area's
		// width and minimum height.
		this(context, (int)(DisplayUtils.getScreenWidth() * 0.8f), (int)(DisplayUtils.getScreenHeight() * 0.05f));
	}
	
	private void initLayout() {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Uses the base class's one-time content slot, so the root gets the rounded white
		// background.
		addContent(rootLayout);
		
		int titleMargin = DisplayUtils.scalePixel(15);
		lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentContainer = new LinearLayout(context);
		contentContainer.setPadding(titleMargin, DisplayUtils.scalePixel(20), titleMargin, 0);
		rootLayout.addView(contentContainer, lpt);
		
		initTitle("提示");
		
		lpt = new LinearLayout.LayoutParams(messageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageArea = new LinearLayout(context);
		messageArea.setMinimumHeight(messageMinHeight);
		messageArea.setPadding(titleMargin, 0, titleMargin, DisplayUtils.scalePixel(20));
		messageArea.setGravity(Gravity.CENTER);
		rootLayout.addView(messageArea, lpt);
		
		lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView = new TextView(context);
		messageView.setTextSize(18);
		messageView.setMinLines(1);
		messageArea.addView(messageView, lpt);
		
		lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.scalePixel(100));
		buttonBar = new LinearLayout(context);
		// The 1px top padding, the translucent bar background and the 1px left margin given to
		// each later button together show as thin divider lines around the buttons.
		buttonBar.setPadding(0, 1, 0, 0);
		buttonBar.setBackgroundDrawable(createHalfRoundedDrawable(true, 0x1e000000));
		rootLayout.addView(buttonBar, lpt);
		
		addButton("确定", null);
	}
	
	public void setContent(View v) {
		if(contentContainer != null) {
			// Replaces whatever the container held; a null view just empties it.
			contentContainer.removeAllViewsInLayout();
			if(v != null) {
				lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				lpt.gravity = Gravity.CENTER;
				contentContainer.addView(v, lpt);
			}
		}
	}
	
	public void initTitle(String t) {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(20);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
		titleView.setTypeface(tf);
		titleView.setText(t);
		titleView.setMinHeight(DisplayUtils.scalePixel(100));

		setContent(titleView);
	}
	
	public MessageDialog setTitleText(String t) {
		if(titleView != null) {
			titleView.setText(t);
		}
		return self;
	}
	
	public MessageDialog setMessageText(String t) {
		if(messageView != null) {
			messageView.setText(t);
		}
		return self;
	}
	
	public MessageDialog setMessageGravity(int gravity){
		if(messageView != null) {
			messageView.setGravity(gravity);
		}
		return self;
	}
	
	public void setBody(View v) {
		if(rootLayout != null) {
			// Removes the title, message and button bar from the dialog, although the fields still
			// reference those views.
			rootLayout.removeAllViewsInLayout();
			rootLayout.addView(v);
		}
	}
	
	/**
	 * set Button
	 * @param text Button text
	 */
	public MessageDialog addButton(String text, final DialogInterface.OnClickListener listener) {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					// The index comes from the tag set when the button was created: 0 for the
					// first button and the child count for each later one.
					listener.onClick(self, Integer.parseInt(v.getTag().toString()));
				}
				self.dismiss();
			}
		};
		
		int count = buttonBar.getChildCount();
		// The constructor's default button is the only child while buttonsAdded is false, so the
		// first caller's button relabels it instead of adding one. addButton("A") then
		// addButton("B") gives A at index 0 and B at index 1, and the default is gone.
		if(!buttonsAdded && count == 1) {
			buttonsAdded = true;
			TextView tv = (TextView)buttonBar.getChildAt(0);
			tv.setText(text);
			tv.setOnClickListener(click);
		}else {
			// new button
			TextView tv = new TextView(context);
			tv.setTag(count);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(20);
			tv.setTextColor(0xFF00A7FF);
			tv.setText(text);
			tv.setOnClickListener(click);
			lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// A lone button rounds both bottom corners. When a second arrives, the former one
			// rounds only bottom-left; from the third on, the former last becomes square. Each new
			// button rounds only bottom-right.
			if(count < 1) {
				tv.setBackgroundDrawable(createHalfStateDrawable(true, Color.WHITE, pressedColor));
			}else {
				View v = buttonBar.getChildAt(count - 1);
				if(count == 1) {
					v.setBackgroundDrawable(createOppositeStateDrawable(true, Color.WHITE, pressedColor));
				}else {
					v.setBackgroundDrawable(createColorStateDrawable(Color.WHITE, pressedColor));
				}
				lpt.leftMargin = 1;
				tv.setBackgroundDrawable(createOppositeStateDrawable(false, Color.WHITE, pressedColor));
			}
			
			buttonBar.addView(tv, lpt);
		}
		
		return self;
	}

}
