/*
 * Fills a vertical LinearLayout with one TextView per option string and turns touches on that
 * layout into a selected index. setItems must run before bind, because bind builds the rows from
 * the stored list and then installs the touch handler. A null list leaves the layout's existing
 * children in place. The singleton keeps the activity, layout and listener until release clears
 * them, and selectItem recolours whatever children the layout holds.
 */
package cn.garmevio.pMix.user.output.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.pMix.R;

import java.util.List;

public class OptionTabBar {

    private static OptionTabBar instance;
    private Activity activity;
    private LinearLayout container;
    private List<String> options;
    private OptionSelectListener listener;

    public static OptionTabBar getInstance() {
        if (instance == null) {
            synchronized (OptionTabBar.class) {
                if (instance == null) {
                    instance = new OptionTabBar();
                }
            }
        }
        return instance;
    }

    private OptionTabBar() {
    }

    public void bind(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        buildOptions();
        bindTouch();
    }

    public void setItems(List<String> options) {
        this.options = options;
    }

    public void selectItem(int position) {
        // Negative positions fall back to the first row; a position past the last child highlights
        // no row, because no index matches it.
        position = position < 0 ? 0 : position;
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) container.getChildAt(i);
            if (i == position) {
                view.setTextColor(Color.parseColor("#1c94f0"));
            } else {
                view.setTextColor(Color.parseColor("#eeeeee"));
            }
        }
    }

    public void release() {
        listener = null;
        activity = null;
        container = null;
    }

    private void buildOptions() {
        if (options != null) {
            container.removeAllViews();
            // Each row's view id is its index, and row 0 is highlighted once building finishes.
            for (int i = 0; i < options.size(); i++) {
                TextView view = createOption(i, options.get(i));
                container.addView(view);
            }
            selectItem(0);
        }
    }

    private void bindTouch() {
        container.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // 按触点高度换算出选项下标
                    if (container.getChildCount() == 0) {
                        break;
                    }
                    // The row is found by dividing the touch height by the first row's height,
                    // which assumes all rows are the same height. For rows 44px tall, a touch at y
                    // = 100 gives index 2. Results outside the row range are ignored.
                    int index = (int) (event.getY() / container.getChildAt(0).getHeight());
                    if (index >= 0 && index < container.getChildCount()) {
                        selectItem(index);
                        if (listener != null) {
                            listener.onOptionSelected(index);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning true for every action, including ACTION_DOWN, keeps the MOVE and UP events
            // coming to this listener. The listener therefore fires on every move that lands in a
            // row, not only on release.
            return true;
        });
    }

    private TextView createOption(int id, String value) {
        TextView view = new TextView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.xx_44)));
        view.setTextColor(Color.parseColor("#eeeeee"));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12f);
        view.setText(value);
        view.setId(id);
        return view;
    }

    public void setOptionItemListener(OptionSelectListener selectListener) {
        listener = selectListener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(int index);
    }
}
