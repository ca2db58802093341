/*
 * Keeps the page dots beside the vertical pager in step with it. bind takes the container and page
 * count, looks up the arrow and dot views inside it and rebuilds one dot per page, hiding the
 * whole container when there is at most one page. updatePointer then enables only the dot for the
 * current page. The container and view references last until release.
 */
package cn.garmevio.pMix.main.output.assist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;

public class PointerAssist {
    private static final String TAG = "PointerAssist";

    private static PointerAssist instance;
    private ViewGroup container;
    private int pageCount;
    private ImageView upArrow;
    private LinearLayout pointLayout;
    private ImageView downArrow;

    public static PointerAssist getInstance() {
        if (instance == null) {
            synchronized (PointerAssist.class) {
                if (instance == null) {
                    instance = new PointerAssist();
                }
            }
        }
        return instance;
    }

    private PointerAssist() {
    }

    /**
     * Must run before updatePointer for each new page count, because it recreates the dots that
     * updatePointer indexes.
     */
    public void bind(ViewGroup container, int size) {
        this.container = container;
        pageCount = size;
        buildPoints(pageCount);

        // With 0 or 1 pages the indicator is hidden, and updatePointer also does nothing for those
        // counts.
        container.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Enables exactly one dot, e.g. position 1 of 3 pages gives disabled, enabled, disabled; the
     * select_point background shows whatever look it defines for these states.
     */
    public void updatePointer(int position) {
        if (pageCount > 1) {
            Logger2.debug(TAG, "updatePointer: position = " + position +
                    " size = " + pageCount +
                    " size = " + pointLayout.getChildCount());

            for (int i = 0; i < pageCount; i++) {
                if (i == position) {
                    pointLayout.getChildAt(i).setEnabled(true);
                } else {
                    pointLayout.getChildAt(i).setEnabled(false);
                }

            }
        }
    }

    /**
     * pageCount is kept, so bind must run again before updatePointer is used.
     */
    public void release() {
        container = null;
        upArrow = null;
        pointLayout = null;
        downArrow = null;
    }

    /**
     * The views are looked up again on every bind, so a new container replaces the old one's
     * references.
     */
    private void buildPoints(int size) {
        upArrow = (ImageView) container.findViewById(R.id.iv_up_arrow);
        pointLayout = (LinearLayout) container.findViewById(R.id.ll_point);
        downArrow = (ImageView) container.findViewById(R.id.iv_down_arrow);

        //清空上次动态添加的点
        pointLayout.removeAllViews();
        //根据viewpager的条目个数，动态的添加点
        for (int i = 0; i < size; i++) {
            View view = createPointView();
            pointLayout.addView(view);
        }
    }

    /**
     * Each dot wraps its content with equal top and bottom margins taken from the same dimension
     * resource.
     */
    private View createPointView() {
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) container.getContext().getResources()
                .getDimension(R.dimen.xx_10);
        params.topMargin = (int) container.getContext().getResources().getDimension(
                R.dimen.xx_10);
        ImageView view = new ImageView(container.getContext());
        view.setBackgroundResource(R.drawable.select_point);
        view.setLayoutParams(params);
        return view;
    }

}
