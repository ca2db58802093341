/*
 * Inflates toast_layout, sizes its root to the screen width in pixels, and shows it at once as a
 * long toast at the bottom of the screen, lifted 16 pixels.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elnenor.missionhall.R;

public class ToastHelper {
    public static void showFullWidthToast(Context context) {
        // 填充自定义的Toast布局
        View root=LayoutInflater.from(context).inflate(R.layout.toast_layout,null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height come from the default display in pixels.
        int width = wm.getDefaultDisplay().getWidth();//得到手机屏幕的宽度
        int hight=wm.getDefaultDisplay().getHeight();//得到手机屏幕的高度
        params.width=width;
        // The params go on the root before it becomes the toast's view, so the toast window is
        // sized from them.
        root.setLayoutParams(params);
        Toast toast = new Toast(context);
        // Gravity BOTTOM with a y offset of 16 lifts the toast 16 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM,0,16);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(root);
        toast.show();


    }
}
