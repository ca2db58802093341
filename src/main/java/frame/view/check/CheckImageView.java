/*
 * An image view with a checked flag that swaps between two drawables, read from the first two
 * entries of the CheckImageView styleable. Every constructor reads them and then applies the flag,
 * which starts false, so a new view shows its unchecked drawable when one is set.
 */
package frame.view.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.garmevio.pMix.R;

public class CheckImageView extends AppCompatImageView {
	private int checkedResId;
	private int uncheckedResId;

	private boolean checked;

	public CheckImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public CheckImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, @Nullable AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
		checkedResId = typedArray.getResourceId(0, 0);
		uncheckedResId = typedArray.getResourceId(1, 0);
		typedArray.recycle();

		setCheck(checked);
	}

	/**
	 * Stores the flag first, then swaps the drawable. A state whose resource id is 0 leaves the
	 * image as it is: setCheck(true) with no checked drawable keeps showing the previous image.
	 */
	public void setCheck(boolean check) {
		checked = check;
		if (check && checkedResId != 0) {
			setImageResource(checkedResId);
		} else if (!check && uncheckedResId != 0) {
			setImageResource(uncheckedResId);
		}
	}

	public boolean isChecked() {
		return checked;
	}

	public CheckImageView(Context context, @Nullable AttributeSet attrs, int
			defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}
}
