/*
 * Builds a toast that shows the given text in a custom layout, centred on screen. The static
 * create method makes a plain Toast rather than an instance of this class, sets its view, text,
 * gravity and duration, and returns it unshown, so the caller decides when to call show().
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenor.missionhall.R;

/**
 * 居中自定义toast
 */

public class CenterToast extends Toast {

    public CenterToast(Context context) {
        super(context);
    }

    /**
     * 创造一个CenterToast
     *
     * @param context
     * @param tip
     * @param duration
     */
    public static Toast create(Context context, CharSequence tip, int duration) {
        Toast result = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_center_toast, null);
        // The text view is looked up inside the freshly inflated layout, so layout_center_toast
        // must contain textView_CenterToast.
        TextView textView = (TextView) view.findViewById(R.id.textView_CenterToast);
        result.setView(view);
        textView.setText(tip);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.setDuration(duration);
        return result;
    }


}
