/*
 * A medium-weight text view that turns a click into a selection request: the click handler asks
 * the registered listener whether the item at the stored position should become selected, keeps
 * the answer in selected, then redraws.
 */
package frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import frame.view.pingfang.TextViewMedium;

public class ChoseTextView extends TextViewMedium {

    protected boolean selected = false;
    protected OnChoseListener listener;
    /**
     * Index passed to onChoose; it stays 0 until setPosition is called.
     */
    protected int position = 0;

    public ChoseTextView(Context context) {
        this(context, null);
    }

    public ChoseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClick();
    }

    protected void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener decides the new state; with no listener the state is left as it
                    // was, but the view is still redrawn.
                    selected = listener.onChoose(position);
                }
                invalidate();
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedState(boolean isSelected, boolean isAnim) {
        selected = isSelected;
        invalidate();
    }

    public void clearSelection() {
    }

    public void setChoseTextViewListener(OnChoseListener listener) {
        this.listener = listener;
    }

    public interface OnChoseListener {

        boolean onChoose(int position);

        boolean onCheckChanged(int position, boolean selected);

        boolean onCheckRequested(int position, boolean selected);

    }


}
