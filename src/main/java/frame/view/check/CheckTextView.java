/*
 * A text view whose text color follows a checked flag, using two colors read from the first two
 * entries of the CheckTextView styleable. Each constructor loads the colors and applies the
 * initial unchecked state, so setCheck later only picks one of the two stored colors.
 */
package frame.view.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.garmevio.pMix.R;

/**
 * Description: 选中后字体颜色改变
 */
public class CheckTextView extends AppCompatTextView {
	private boolean checked;
	private int checkedColor;
	private int uncheckedColor;

	public CheckTextView(Context context) {
		super(context);

		initAttrs(context, null);
	}

	public CheckTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public CheckTextView(Context context, @Nullable AttributeSet attrs, int
			defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, @Nullable AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckTextView);
		// A missing attribute falls back to -1, and setCheck applies that value like any other
		// color.
		checkedColor = typedArray.getColor(0, -1);
		uncheckedColor = typedArray.getColor(1, -1);
		typedArray.recycle();

		setCheck(checked);
	}

	public void setCheck(boolean check) {
		checked = check;
		if (check) {
			setTextColor(checkedColor);
		} else {
			setTextColor(uncheckedColor);
		}
	}

	public boolean isChecked() {
		return checked;
	}
}
