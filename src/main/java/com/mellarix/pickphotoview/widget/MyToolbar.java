/*
 * Builds both icons in code as 48 dp square ImageViews with quarter-size padding, pinned to the
 * start and end edges and centred vertically. setIconColor stores the colour and tints the left
 * icon at once. The right icon takes the colour only when setRightIcon is called, so setIconColor
 * must come first for the right icon to be tinted.
 */
package com.mellarix.pickphotoview.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Picker title bar: an icon button at each end. Icons set with setLeftIcon/setRightIcon are tinted
 * with the icon colour; setRightIconDefault keeps the icon's own colours.
 */
public class MyToolbar extends FrameLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    /**
     * Opaque white until setIconColor is called.
     */
    private int iconColor = 0xFFFFFFFF;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 3 this gives 144 px squares with 36 px padding on each side, leaving a 72 px
        // area for the icon.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = size / 4;
        leftIcon = new ImageView(context);
        leftIcon.setPadding(padding, padding, padding, padding);
        addView(leftIcon, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        rightIcon = new ImageView(context);
        rightIcon.setPadding(padding, padding, padding, padding);
        addView(rightIcon, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setIconColor(int color) {
        iconColor = color;
        leftIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setLeftLayoutOnClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void setRightIconDefault(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.clearColorFilter();
    }

    public void setRightLayoutOnClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
