/*
 * Builds a toast from toast_layout, aligned to the bottom of the screen, whose inner linear layout
 * spans the display width minus side margins. The static create method returns the configured
 * toast unshown.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elnenor.missionhall.R;

/**
 * 局部填充的Toast
 */

public class LayoutToast extends Toast {
    public LayoutToast(Context context) {
        super(context);
    }

    /**
     * 创建一个局部填充的吐司
     *
     * @param context
     * @param duration
     * @return
     */
    public static Toast create(Context context, int duration) {

        Toast result = new Toast(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The 32 pixels taken off match the 16-pixel left and right margins set below; on a
        // 1080-pixel-wide display the inner layout gets 1048 pixels.
        int width = wm.getDefaultDisplay().getWidth() - 32;
        View view = inflater.inflate(R.layout.toast_layout, null);

        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, not density-independent units.
        p1.leftMargin = 16;
        p1.rightMargin = 16;
        p1.bottomMargin = 16;
        LinearLayout linearlayout_toast = (LinearLayout) view.findViewById(R.id.linearlayout_toast);
        linearlayout_toast.setLayoutParams(p1);

        result.setView(view);
        //对齐方式，偏移量x，y
        result.setGravity(Gravity.BOTTOM, 0, 0);
        result.setDuration(duration);

        return result;
    }

}
