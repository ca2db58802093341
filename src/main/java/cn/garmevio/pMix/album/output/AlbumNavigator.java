/*
 * Process-wide singleton that launches the album screen and relays its lifecycle to a
 * caller-supplied ActivityCallback. start stores the callback and clears the handled flag.
 * checkPermission records the callback's verdict in handled, which notifyStop consults so onStop
 * is skipped after a handled pick. release fires onDestroy and drops the callback.
 */
package cn.garmevio.pMix.album.output;

import android.app.Activity;
import android.content.Intent;

import cn.garmevio.pMix.R;

public class AlbumNavigator {
    private static AlbumNavigator instance;

    private boolean handled;
    private ActivityCallback callback;

    public static AlbumNavigator getInstance() {
        if (instance == null) {
            synchronized (AlbumNavigator.class) {
                if (instance == null) {
                    instance = new AlbumNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * 开启相册
     */
    public void start(Activity activity, ActivityCallback callback) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_up, R.anim.activity_null);

        this.callback = callback;
        handled = false;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * 相册页onResume的时候回调
     */
    public void notifyResume() {
        if (callback != null) {
            callback.onResume();
        }
    }

    /**
     * Without a callback the check passes and handled keeps its value; with one, the result is
     * both stored and returned.
     */
    public boolean checkPermission(String uri, Activity activity) {
        if (callback != null) {
            handled = callback.checkPermission(uri, activity);
            return handled;
        }
        return true;
    }

    /**
     * 相册页finish的时候回调
     */
    public void notifyStop() {
        if (!handled && callback != null) {
            callback.onStop();
        }
    }

    /**
     * 相册页onDestroy的时候回调
     */
    public void release() {
        if (callback != null) {
            callback.onDestroy();
        }
        callback = null;
    }

    /**
     * 获取回调接口
     */
    public ActivityCallback getCallback() {
        return callback;
    }

    /**
     * The default hooks do nothing and allow every permission check, so subclasses override only
     * the hooks they need.
     */
    public static abstract class ActivityCallback {
        public void onResume() {
        }

        public boolean checkPermission(String uri, Activity activity) {
            return true;
        }

        public void onStop() {
        }

        public void onDestroy() {
        }
    }
}
