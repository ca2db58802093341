/*
 * Holds the data of a jump tagged backAndOpen: the page class to go back to, the page class to
 * open, a parameter map and an animator holder.
 */
package cn.garmevio.framework2.data;

import android.content.Context;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.PageSpec;

import java.util.HashMap;

public class BackAndOpenJump extends SiteJump {
	public Class<? extends PageSpec> backClass;
	public Class<? extends PageSpec> openClass;
	public HashMap<String, Object> params;
	public AnimatorHolder animator;

	/**
	 * Sets only the tag; every other field, context included, stays null until assigned.
	 */
	public BackAndOpenJump() {
		super(SiteJumpType.backAndOpen);
	}

	public BackAndOpenJump(Context $context, Class<? extends PageSpec> back_class, Class<? extends PageSpec> open_class, HashMap<String, Object> new_params, AnimatorHolder new_animator) {
		super(SiteJumpType.backAndOpen);
		this.context = $context;
		this.backClass = back_class;
		this.openClass = open_class;
		this.params = new_params;
		this.animator = new_animator;
	}
}
