/*
 * Collects picker options through the nested Builder into a fresh PickData, then start() creates
 * the launcher and opens the picker for a result. launch() sends the options under the
 * "intent_pick_Data" extra to one of two activities, chosen by the PickData parent-activity flag.
 * The calling activity later receives the result in onActivityResult under the same request code
 * in both cases.
 */
package com.mellarix.pickphotoview.activity;

import android.app.Activity;
import android.content.Intent;

import com.mellarix.pickphotoview.R;
import com.mellarix.pickphotoview.model.PickData;

public class PickLauncher {

    private PickData pickData;
    private Activity activity;

    private PickLauncher(Builder builder) {
        pickData = builder.pickData;
        activity = builder.activity;
    }

    /**
     * Both branches use the same extra key and request code, so the caller handles the result the
     * same way whichever screen opened. Only the parent-activity branch replaces the opening
     * transition with a slide.
     */
    private void launch() {
        if (pickData.isUseParentActivity()) {
            Intent intent = new Intent();
            intent.setClass(activity, PickParentActivity.class);
            intent.putExtra("intent_pick_Data", pickData);
            activity.startActivityForResult(intent, 21793);
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, PickPhotoActivity.class);
            intent.putExtra("intent_pick_Data", pickData);
            activity.startActivityForResult(intent, 21793);
        }

    }

    public static class Builder {
        private PickData pickData;
        private Activity activity;

        public Builder(Activity activity) {
            // Each builder owns its own PickData, so setters on one builder never touch another
            // builder's options. Any option left unset keeps PickData's own default.
            pickData = new PickData();
            this.activity = activity;
        }

        public Builder setMaxCount(int count) {
            pickData.setMaxCount(count);
            return this;
        }

        public Builder setSpanCount(int count) {
            pickData.setSpanCount(count);
            return this;
        }

        public Builder setFullScreen(boolean isFullScreen) {
            pickData.setFullScreen(isFullScreen);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            pickData.setShowCamera(showCamera);
            return this;
        }

        public Builder setToolbarColor(String color) {
            pickData.setToolbarColor(color);
            return this;
        }

        public Builder setIconColor(String color) {
            pickData.setIconColor(color);
            return this;
        }

        public Builder setStatusBarColor(String color){
            pickData.setStatusBarColor(color);
            return this;
        }

        public Builder setCanPreview(boolean canPreview){
            pickData.setCanPreview(canPreview);
            return this;
        }

        private PickLauncher buildLauncher() {
            return new PickLauncher(this);
        }

        /**
         * Setters can be chained in any order before this call. start() passes the PickData as it
         * stands at call time.
         */
        public void start() {
            buildLauncher().launch();
        }
    }
}
