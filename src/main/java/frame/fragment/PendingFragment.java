/*
 * Holds the container, fragment, animation type and back stack tag of a replacement that
 * BaseFragment commits later; clear drops the fragment reference once it is committed.
 */
package frame.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;

public class PendingFragment {
	public int containerId;
	public Fragment fragment;
	public int animType;
	public String tag;

	public PendingFragment(@IdRes int containerId, Fragment fragment, int animType, String tag) {
		this.containerId = containerId;
		this.fragment = fragment;
		this.animType = animType;
		this.tag = tag;
	}

	public void clear(){
		containerId = -1;
		fragment = null;
		animType = -1;
		tag = null;
	}
}
