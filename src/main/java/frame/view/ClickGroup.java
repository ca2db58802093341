/*
 * Linear layout that reports clicks on its direct children, identified by index, to a single
 * OnItemClickListener.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class ClickGroup extends LinearLayout {
	protected Context context;
	private OnItemClickListener itemClickListener;

	public ClickGroup(Context context) {
		this(context, null);
	}

	public ClickGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClickGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Listeners are rebound on every size change, replacing any listener a child had; a child
		// added without a size change gets none until the next change.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childAt = getChildAt(i);
			int position = i;
			bindClickListener(childAt, position);
		}
	}

	private void bindClickListener(View v, final int position) {
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The boolean that the listener returns is not used.
					itemClickListener.onItemClick(v, position);
					Log.e("fuck", "onListener : "+position);
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemClickListener {
		boolean onItemClick(View view, int position);
	}
}
