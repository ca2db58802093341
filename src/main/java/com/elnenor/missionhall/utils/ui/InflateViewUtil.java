/*
 * Inflates with a null root, so the attributes on the layout's root are not applied until a parent
 * sets LayoutParams.
 */
package com.elnenor.missionhall.utils.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates a layout without a parent.
 */
public class InflateViewUtil {
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
