/*
 * Holds picker options with their defaults: up to 9 picks, 3 columns, camera and preview on, and a
 * dark toolbar and status bar with white icons. It is Serializable so it can travel in an Intent
 * extra, as PickPhotoFragment does when opening the preview.
 */
package com.mellarix.pickphotoview.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Picker options, passed to the picker as the "intent_pick_Data" extra. Colours are given as
 * "#RRGGBB" strings and read back as colour ints.
 */
public class PickData implements Serializable {

    private int maxCount = 9;
    /**
     * Column count of the picker grid; PickPhotoFragment uses it for both the GridLayoutManager
     * and the spacing decoration.
     */
    private int spanCount = 3;
    private boolean fullScreen;
    private boolean showCamera = true;
    private String toolbarColor = "#303030";
    private String iconColor = "#FFFFFF";
    private String statusBarColor = "#303030";
    private boolean canPreview = true;
    private boolean lightStatusBar;
    private boolean useParentActivity = true;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * Colours are parsed on every read. A malformed string given to a setter is therefore rejected
     * only here, when Color.parseColor throws IllegalArgumentException.
     */
    public int getToolbarColor() {
        return Color.parseColor(toolbarColor);
    }

    public void setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getIconColor() {
        return Color.parseColor(iconColor);
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public int getStatusBarColor() {
        return Color.parseColor(statusBarColor);
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public boolean isCanPreview() {
        return canPreview;
    }

    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    /**
     * lightStatusBar and useParentActivity have no setter in this class, so they keep their
     * defaults, false and true.
     */
    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public boolean isUseParentActivity() {
        return useParentActivity;
    }
}
