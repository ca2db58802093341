/*
 * Holds one replacement recorded by BaseFragment.queueWithTransition until it is committed on
 * resume; clear() sets the ids to -1 and nulls the references so the spent entry no longer holds
 * the fragment.
 */
package base.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

/**
 * A fragment replacement queued until the owning fragment resumes.
 */

public class PendingTransaction {
    public int containerId;
    public Fragment fragment;
    public int animation;
    public String tag;

    public PendingTransaction(@IdRes int containerRes, Fragment fragment, int transitionDefault, String tag) {
        this.containerId = containerRes;
        this.fragment = fragment;
        this.animation = transitionDefault;
        this.tag = tag;
    }

    public void clear() {
        containerId = -1;
        animation = -1;
        fragment = null;
        tag = null;
    }
}
