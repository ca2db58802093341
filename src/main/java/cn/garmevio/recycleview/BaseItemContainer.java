/*
 * Lays out a group view followed by a row of item views built from one ExpandableItem, and
 * animates its own width between a collapsed and an expanded size. Its measured width is always
 * currentWidth, which the ValueAnimator moves between collapsedWidth and expandedWidth, requesting
 * layout on each frame. bindData must run before expand or setState(true), since both read
 * data.positions. Item views are built only by expand, and are removed when a collapse finishes,
 * on setState(false) or on rebinding. expanded is flipped before the animator starts, so the start
 * and end listeners act on the new state.
 */
package cn.garmevio.recycleview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemContainer extends LinearLayout{
    private static final String TAG = "BaseItemContainer";
    protected ItemStyle style;
    public BaseGroup group;
    public List<BaseItem> items;
    private BaseExAdapter.ExpandableItem data;
    protected int collapsedWidth;
    protected int expandedWidth;
    protected int currentWidth;

    /**
     * Read once in initViews, so changing it only affects containers created afterwards.
     */
    public static int animDuration = 200;
    protected ValueAnimator animator;

    public boolean expanded = false;
    public boolean animating = false;

    public BaseItemContainer(Context context, ItemStyle style) {
        super(context);
        this.style = style;
        initViews();
    }

    protected void initViews() {
        items = new ArrayList<>();

        LayoutParams params = new LayoutParams(style.marginStart, style.marginEnd);
        params.gravity = Gravity.CENTER;
        group = createGroup();
        addView(group,params);

        collapsedWidth = style.marginStart;
        expandedWidth = collapsedWidth;
        currentWidth   = collapsedWidth;

        animator = new ValueAnimator();
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if(expanded){
                    group.onShow();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if(!expanded) {
                    removeItems();
                    group.onHide();
                }
                // The progress callback is one-shot: it must be set before each animation and is
                // dropped when that animation ends or is cancelled.
                animationCallBack = null;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(animationCallBack != null){
                    animationCallBack.onProgress(animation.getAnimatedFraction());
                }
                currentWidth = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
    }



    public void bindData(BaseExAdapter.ExpandableItem data, int position){
        removeItems();

        this.data = data;

        // Items cover positions 1 onward, each taking itemWidth plus a leading itemSpacing, and
        // the first and last items add their extra margins, matching the params that expand
        // builds. Example: collapsedWidth 50, four positions, itemWidth 100, itemSpacing 10,
        // firstExtraMargin 5 and lastMargin 8 give 50 + 3 × 110 + 5 + 8 = 393.
        expandedWidth = collapsedWidth + (data.positions.length - 1) * (style.itemWidth + style.itemSpacing) + style.firstExtraMargin + style.lastMargin;
        group.bindData(data,position);
    }

    public void setState(boolean expanded){
        this.expanded = expanded;

        // Cancelling a running animation fires onAnimationEnd, which clears animating; without
        // this, expand below would skip building items.
        animator.cancel();
        if(expanded) {
            group.onShow();
            expand();
            currentWidth = expandedWidth;
        }else{
            group.onHide();
            removeItems();
            currentWidth = collapsedWidth;
        }
        requestLayout();
    }


    public void expand(){
        if(!animating) {
            // Rebuilds from scratch so repeated calls never duplicate item views; index 0 of
            // positions belongs to the group and gets no item.
            removeItems();
            LayoutParams params;
            for (int i=1; i<data.positions.length; i++) {
                BaseItem item = createItem();
                item.bindData(data,i);

                params = new LayoutParams(style.itemWidth,style.itemHeight);
                params.gravity = Gravity.CENTER;
                params.leftMargin = style.itemSpacing;
                params.leftMargin = style.itemSpacing;
                if(i == 1) {
                    params.leftMargin = style.itemSpacing + style.firstExtraMargin;
                }
                if(i == data.positions.length - 1) {
                    params.rightMargin = style.lastMargin;
                }
                addView(item,params);
                items.add(item);
            }
        }
    }

    public void removeItems(){
        for(int i=0;i<items.size();i++){
            removeView(items.get(i));
        }
        items.clear();
    }


    public void collapse() {
        if(expanded) {
            expanded = !expanded;
            if (animating) {
                // Reversing mid-animation sends the width back from its current value instead of
                // jumping to collapsedWidth.
                animator.reverse();
            } else {
                animator.setIntValues(expandedWidth,collapsedWidth);
                animator.start();
            }
        }
    }


    /**
     * Only starts the width animation and, through the start listener, group.onShow; it does not
     * build item views itself.
     */
    public void expandAnimated() {
        if(!expanded) {
            expanded = !expanded;
            if(animating){
                animator.reverse();
            }else {
                animator.setIntValues(collapsedWidth,expandedWidth);
                animator.start();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to currentWidth whatever the parent offers; height follows the parent's
        // spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }


    public abstract BaseGroup createGroup();

    public abstract BaseItem createItem();

    public void deselectAll() {
        group.onDeselect();
        for (int i=0; i<items.size(); i++) {
            items.get(i).onDeselect();
        }
    }

    public BaseItem selectItem(int position) {
        BaseItem item = null;
        group.onSelect();
        // Positions count the group as 0, so the item list index is position - 1; for example,
        // position 2 selects items[1]. Position 0 or one past the end selects no item and returns
        // null, while the group is still selected.
        position = position - 1;
        for (int i=0; i<items.size(); i++) {
            if (position == i) {
                items.get(i).onSelect();
                item = items.get(i);
            } else {
                items.get(i).onDeselect();
            }
        }
        return item;
    }

    private AnimationCallBack animationCallBack;

    public void setAnimationCallBack(AnimationCallBack animationCallBack) {
        this.animationCallBack = animationCallBack;
    }

    public interface AnimationCallBack{
        void onProgress(float progress);
    }
}
